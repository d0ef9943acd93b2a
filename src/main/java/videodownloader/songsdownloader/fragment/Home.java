/*
 * Holds a song-name and artist search form that sends the query to the configured search URL with
 * Volley and opens Resultsong with the details it gets back. The click handler checks that a song
 * name was typed, builds the query URL, shows a progress dialog and queues one JsonObjectRequest.
 * ResponseListener and ErrorListener share the progressDialog and context fields with the click
 * handler, and each of them dismisses the dialog. A reply whose download value is empty or "500"
 * brings up an error dialog instead of opening Resultsong.
 */
package videodownloader.songsdownloader.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

public class Home extends Fragment {
    public Home() {
    }

    private ImageButton searchButton;
    private TextInputEditText songNameInput;
    private TextInputEditText artistInput;
    private LinearLayout contentLayout;
    ProgressDialog progressDialog;
    RelativeLayout rootLayout;
    Context context;
    private final int requestCode = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // This needs a non-null container. Its context is then used for the toasts, dialogs,
        // request queue and result intent.
        context = container.getContext();
        rootLayout = (RelativeLayout)rootView.findViewById(R.id.relativeLayout5);
        contentLayout = (LinearLayout)rootView.findViewById(R.id.relativeLayout1);
        songNameInput = (TextInputEditText) rootView.findViewById(R.id.songNameEDT);
        artistInput = (TextInputEditText) rootView.findViewById(R.id.artistNameEDT);

        searchButton = (ImageButton) rootView.findViewById(R.id.button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the song name is required, so an empty artist is sent as an empty artist
                // value.
                if(TextUtils.isEmpty(songNameInput.getText())) {
                    Toast.makeText(context, "Song Name Required!", Toast.LENGTH_SHORT).show();
                } else {
                    // lang is always ANY and the artist parameter is always present, e.g. song
                    // "abc" with no artist gives searchUrl?song=abc&lang=ANY&artist=&authz=...
                    String fullUrl = AppConfig.searchUrl + "?song=" + Uri.encode(songNameInput.getText().toString()) +
                            "&lang=ANY&artist=" + Uri.encode(artistInput.getText().toString()) + "&authz=YOUR_AUTH_KEY";
                    // Both names are encoded, so "&", "#" or "=" in them stay part of the value and
                    // "hello world" becomes "hello%20world".
                    String trimmedUrl = fullUrl.replaceAll(" ", "%20");
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setTitle("Loading...");
                    progressDialog.setMessage("Please wait..");
                    // Touches outside the dialog do not close it, so it stays up until one of the
                    // listeners dismisses it.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    // POST request with no retries
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, trimmedUrl, null, new ResponseListener(), new ErrorListener());
                    // The arguments are the initial timeout in milliseconds, the maximum number of
                    // retries and the backoff multiplier.
                    request.setRetryPolicy(new DefaultRetryPolicy(0,1,1));
                    // A new request queue is built on every search rather than being shared
                    // between searches.
                    Volley.newRequestQueue(context).add(request);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Every Volley failure, whether a network error, a timeout or an error status, arrives here.
     */
    class ErrorListener implements Response.ErrorListener {


        @SuppressLint("WrongConstant")
        @Override
        public void onErrorResponse(VolleyError error) {
            progressDialog.dismiss();
            Toast.makeText(context,"Try again or try after some Time!",Toast.LENGTH_SHORT).show();
        }
    }

    class ResponseListener implements Response.Listener<JSONObject> {

        @Override
        public final void onResponse(JSONObject response) {
            // optString returns an empty string for a missing key, so a reply without a download
            // field falls into the error branch below.
            String title = response.optString("title");
            String artist = response.optString("artist");
            String download = response.optString("download");
            String image = response.optString("img");
            // A download value of "500" or an empty value leads to a dialog that cannot be
            // cancelled with back and offers only its two buttons.
            if(download.equals("500") || download.equals("")) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("There is some problem, you can retry or contact us for Bug Report!")
                        .setCancelable(false)
                        .setPositiveButton("Contact Us", new ContactUsListener())
                        .setNegativeButton("Retry!", new RetryListener());
                AlertDialog alert = builder.create();
                alert.show();
            } else  {
                // The four values go to Resultsong under the keys artist, title, image and
                // downloaded, and the progress dialog is closed after startActivity returns.
                Intent intent = new Intent(context, Resultsong.class);
                intent.putExtra("artist", artist);
                intent.putExtra("title", title);
                intent.putExtra("image", image);
                intent.putExtra("downloaded", download);
                context.startActivity(intent);
                progressDialog.dismiss();
            }

        }

        class ContactUsListener implements DialogInterface.OnClickListener {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        }

        /**
         * Retry only cancels the dialog, so a new search starts when the button is tapped again.
         */
        class RetryListener implements DialogInterface.OnClickListener {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }
    }


}
