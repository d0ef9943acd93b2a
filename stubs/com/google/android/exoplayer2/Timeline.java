// Stand-in for the player library's timeline, used only in listener signatures.
package com.google.android.exoplayer2;

public class Timeline {
}
