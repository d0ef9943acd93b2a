// Stand-in for the image library's request: fetches a URL off the main thread and shows it in an ImageView.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class RequestBuilder {
    private String url;
    private int placeholder;

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    /** Shown at once, and kept if the load fails. */
    public RequestBuilder placeholder(int placeholderRes) {
        placeholder = placeholderRes;
        return this;
    }

    /** A display option; the image is left as decoded. */
    public RequestBuilder b() {
        return this;
    }

    /** A display option; the image is left as decoded. */
    public RequestBuilder c() {
        return this;
    }

    public void into(ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        Handler main = new Handler(Looper.getMainLooper());
        // Each call starts a plain thread with no cache and no resizing, and does not cancel an
        // earlier load into the same view, unlike the library.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    main.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (IOException e) {
                // The placeholder stays.
            }
        }).start();
    }
}
