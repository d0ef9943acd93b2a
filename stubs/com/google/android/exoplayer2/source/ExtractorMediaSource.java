// Stand-in for the player library's media source: holds the Uri the player opens.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ExtractorMediaSource {
    public final Uri uri;

    /**
     * Keeps only the uri; the factories, the handler and the listener are ignored.
     */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory, Object handler, Object listener) {
        this.uri = uri;
    }
}
