// Stand-in for the player library's extractors factory: MediaPlayer picks the format itself.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
