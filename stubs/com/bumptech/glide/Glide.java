// Stand-in for the image library's entry point: hands out a RequestBuilder.
package com.bumptech.glide;

import android.app.Activity;

public class Glide {
    /**
     * The activity is ignored, so loads are not tied to its lifecycle as the library's are.
     */
    public static RequestBuilder with(Activity activity) {
        return new RequestBuilder();
    }
}
