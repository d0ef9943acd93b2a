// Stand-in for the player library's playback parameters, used only in listener signatures.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
