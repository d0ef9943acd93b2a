// Stand-in for the image library's entry point: hands out an e_2 request.
package com.bumptech.glide;

import android.app.Activity;

public class Glide {
    public static e_2 with(Activity activity) {
        return e_2.a(activity);
    }
}
