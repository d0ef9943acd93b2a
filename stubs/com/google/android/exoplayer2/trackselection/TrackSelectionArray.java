// Stand-in for the player library's track selections, used only in listener signatures.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
