/*
 * Takes a required song name and an optional artist, sends them as query parameters in a POST to
 * AppConfig.searchUrl, and reads title, artist, download link and image from the JSON reply. A
 * progress dialog is shown before the request and dismissed by whichever listener handles the
 * outcome. A usable reply opens Resultsong with the four values as extras and sets resultOpened.
 * An empty or "500" download value shows an alert, and a network error shows a toast.
 */
package videodownloader.songsdownloader.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import videodownloader.songsdownloader.AppConfig;
import videodownloader.songsdownloader.R;
import videodownloader.songsdownloader.Resultsong;

public class SongSearch extends AppCompatActivity {

    private LinearLayout formLayout;
    private TextInputEditText songInput;
    private TextInputEditText artistInput;
    /**
     * Set to true when Resultsong is opened; this class never resets it.
     */
    public static boolean resultOpened=false;


    private Button searchButton;
    private final int requestCode=100;
    ProgressDialog progressDialog;
    RelativeLayout rootLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    ImageView backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_search);

        backButton=(ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rootLayout = (RelativeLayout)findViewById(R.id.relativeLayout5);


        formLayout = (LinearLayout)findViewById(R.id.relativeLayout1);
        songInput = (TextInputEditText)findViewById(R.id.songNameEDT);
        artistInput = (TextInputEditText)findViewById(R.id.artistNameEDT);


        searchButton = (Button) findViewById(R.id.button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the song name is checked; an empty artist is sent as an empty artist
                // parameter.
                if (TextUtils.isEmpty(songInput.getText())){
                    Toast.makeText(SongSearch.this, "Song Name Required!", Toast.LENGTH_SHORT).show();
                }else{
                    // Uri.encode already percent-encodes spaces in both inputs, so the replaceAll
                    // below only changes spaces elsewhere in the URL, such as in searchUrl.
                    String url = AppConfig.searchUrl + "?song="+
                            Uri.encode(songInput.getText().toString())+"&lang=ANY&artist="+
                            Uri.encode(artistInput.getText().toString())+"&authz=YOUR_AUTHZ_KEY";

                    String finalurl = url.replaceAll(" ","%20");
                    // The field holds the latest dialog so both listeners can dismiss it.
                    progressDialog = new ProgressDialog(SongSearch.this);
                    progressDialog.setTitle("Loading...");
                    progressDialog.setMessage("Please wait..");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                    // The body is null, so all parameters travel in the URL; Volley delivers the
                    // reply or error to the listeners on the main thread.
                    Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, finalurl, null, new SearchResponseListener(), new SearchErrorListener());
                    // Timeout argument 0, one retry, and a backoff multiplier of 1.0.
                    request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
                    // A new request queue is created for each search.
                    Volley.newRequestQueue(SongSearch.this).add(request);


                }
            }
        });



    }

    /**
     * Dismisses the progress dialog and asks the user to try again.
     */
    class SearchErrorListener implements Response.ErrorListener {
        @Override
        @SuppressLint("WrongConstant")
        public void onErrorResponse(VolleyError error) {
            progressDialog.dismiss();

            Toast.makeText(SongSearch.this, "Try again or try after some Time!", Toast.LENGTH_SHORT).show();
        }

    }

    class SearchResponseListener implements Response.Listener<JSONObject> {

        /**
         * Empty handler; pressing the button only closes the dialog.
         */
        class ContactUsListener implements DialogInterface.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialog, int id) {
            }
        }

        /**
         * Closes the dialog without sending the request again; the user must tap search once more.
         */
        class RetryListener implements DialogInterface.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }


        @Override
        public final void onResponse(JSONObject response) {
            // optString gives "" for a missing key, so a reply without "download" takes the error
            // branch.
            String songTitle        = response.optString("title");
            String songArtist       = response.optString("artist");
            String songDownloadURL  = response.optString("download");
            String songImage        = response.optString("img");

            // "500" in the download field and an empty one are both treated as a failed search.
            if (songDownloadURL.equals("500")|| songDownloadURL.equals("")){
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(SongSearch.this);
                builder.setMessage("There is some problem, you can retry or contact us for Bug Report!")
                        .setCancelable(false)
                        .setPositiveButton("Contact Us", new ContactUsListener())
                        .setNegativeButton("Retry!", new RetryListener());
                builder.create().show();
            }else{
                resultOpened = true;
                Intent intent = new Intent(SongSearch.this, Resultsong.class);
                intent.putExtra("artist", songArtist);
                intent.putExtra("title", songTitle);
                intent.putExtra("image", songImage);
                intent.putExtra("downloaded", songDownloadURL);
                startActivity(intent);


                // The dialog is dismissed only after the result screen has been started.
                progressDialog.dismiss();
            }


        }
    }
}
