// Stand-in for the player library's player factory: makes an f_2 player.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.i.c;

public class g_2 {
    public static f_2 a(Context context, c trackSelector, c_2 loadControl) {
        return new f_2(context);
    }
}
