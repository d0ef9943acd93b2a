// Stand-in for the player library's load control options: nothing to set.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
