/*
 * Robolectric test of WebActivity. The activity loads the base address from Host.start in its
 * WebView. Its WebViewClient keeps addresses under that base inside the view and sends other
 * schemes out as ACTION_VIEW intents; it still reports a link as handled when no app can open it.
 * Back finishes the activity.
 */
package videodownloader.songsdownloader;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Test
    public void loadsTheBlogKeepsWebLinksAndSendsOthersOut() throws Exception {
        String base = Host.start();
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView view = web.findViewById(R.id.wvPrivacyPolicy);
        ShadowWebView shadow = shadowOf(view);
        assertEquals(base + "/", shadow.getLastLoadedUrl());

        // Returning false lets the WebView load the page itself, and no activity is started.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, base + "/page"));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "mailto:contact@example.com"));
        Intent out = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("mailto:contact@example.com", out.getDataString());
        // From here startActivity throws when no activity resolves the intent, so the next call
        // checks that the client catches that failure.
        shadowOf(web.getApplication()).checkActivities(true);
        assertTrue("no app handles it", shadow.getWebViewClient().shouldOverrideUrlLoading(view, "mailto:contact@example.com"));
        assertFalse(web.isFinishing());

        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
