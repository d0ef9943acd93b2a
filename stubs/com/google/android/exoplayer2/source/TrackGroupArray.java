// Stand-in for the player library's track groups, used only in listener signatures.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
