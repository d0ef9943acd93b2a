// Stand-in for the player library's track selector options: nothing to set.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
