/*
 * Makes a blocking HTTP call to AppConfig.serverUrl plus "/" plus path, as a GET unless post is
 * set. It hands the status code and body text to exactly one of the listener's two callbacks, on
 * the caller's thread. Errors never escape: an IOException becomes a callback with the exception's
 * message as the response.
 */
package videodownloader.songsdownloader.prefs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import videodownloader.songsdownloader.AppConfig;

/**
 * Sends one request under AppConfig.serverUrl and waits for the answer, so callers run it on their
 * own thread. A 2xx answer goes to onSuccess; any other status, or no answer (-1), to onFailure.
 */
public class HttpRequester {
    public interface ResponseListener {
        void onSuccess(int statusCode, String response);

        void onFailure(int statusCode, String response);
    }

    public static void send(String body, String path, boolean post, ResponseListener listener) {
        // -1 survives only when the exception struck before any status was read, such as a refused
        // connection, and it then selects onFailure.
        int statusCode = -1;
        String response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.serverUrl + "/" + path).openConnection();
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            statusCode = connection.getResponseCode();
            // A status of 400 or above keeps its body in the error stream, and getInputStream
            // would throw for it.
            InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream can return null when the server sent no body; that case becomes an
            // empty string instead of an exception.
            response = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A null message becomes the text "null".
            response = String.valueOf(e.getMessage());
        }
        // Only 200 to 299 count as success, so a 3xx status reaching here, or -1, goes to
        // onFailure.
        if (statusCode >= 200 && statusCode < 300) {
            listener.onSuccess(statusCode, response);
        } else {
            listener.onFailure(statusCode, response);
        }
    }
}
