// Stand-in for the player library's playback error.
package com.google.android.exoplayer2;

public class e_2 extends Exception {
    public e_2(Throwable cause) {
        super(cause);
    }
}
