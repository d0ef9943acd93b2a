// Stand-in for the HTTP queue library's queue: runs each request on its own thread with HttpURLConnection.
package com.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.a.a.n;
import com.a.a.u;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class k {
    /** The queue. */
    public static k a(Context context) {
        return new k();
    }

    /** Sends the request; the listeners hear back on the main thread. */
    public void a(n<?> request) {
        new Thread(() -> run(request)).start();
    }

    private static <T> void run(n<T> request) {
        Handler main = new Handler(Looper.getMainLooper());
        Exception failure = null;
        for (int attempt = 0; attempt <= request.policy.retries; attempt++) {
            try {
                T response = request.parse(fetch(request));
                main.post(() -> request.listener.a(response));
                return;
            } catch (Exception e) {
                failure = e;
            }
        }
        u error = new u(failure);
        main.post(() -> request.errorListener.a(error));
    }

    private static String fetch(n<?> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(request.policy.timeoutMs);
            connection.setReadTimeout(request.policy.timeoutMs);
            if (request.method == 1) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
