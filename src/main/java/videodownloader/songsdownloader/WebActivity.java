/*
 * Shows the blog page from AppConfig in a full-screen WebView with JavaScript enabled, keeping web
 * links inside the view and passing links with other schemes to other apps.
 */
package videodownloader.songsdownloader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class WebActivity extends AppCompatActivity {

    private WebView webView;
    @Override
    public void onBackPressed() {
        // finish closes the screen directly, so back never steps through the WebView's page
        // history.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView =  (WebView)findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webView.getSettings();
        // Pages may run scripts and open windows without a user tap.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Each load error shows its description in a toast.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links stay in the WebView; any other scheme goes to another app
                // through an ACTION_VIEW intent, and is dropped when no app handles it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    WebActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
        });
        // Loading starts only after the client is set, so the first page's links and errors
        // already go through it.
        webView.loadUrl(AppConfig.blogUrl);
    }
}
