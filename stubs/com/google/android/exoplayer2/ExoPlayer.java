// Stand-in for the player library's player: hands on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    public interface EventListener {
        void onLoadingChanged(boolean isLoading);
        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);
        void onTimelineChanged(Timeline timeline, Object manifest);
        void onPlayerStateChanged(boolean playWhenReady, int state);
        void onPositionDiscontinuity();
        void onPlayerError(ExoPlaybackException error);
    }

    private final Context context;
    private final MediaPlayer player = new MediaPlayer();
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady, prepared;
    private long duration, position;

    ExoPlayer(Context context) {
        this.context = context;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            report(STATE_READY);
            if (playWhenReady) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> report(STATE_ENDED));
        player.setOnErrorListener((mp, what, extra) -> {
            fail(new IOException("MediaPlayer error " + what + ", " + extra));
            return true;
        });
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(ExtractorMediaSource source) {
        try {
            player.setDataSource(context, source.uri);
            player.prepareAsync();
            report(STATE_BUFFERING);
        } catch (Exception e) {
            fail(e);
        }
    }

    /**
     * Reports no state change, whereas the library's player notifies onPlayerStateChanged when
     * playWhenReady changes.
     */
    public void setPlayWhenReady(boolean play) {
        playWhenReady = play;
        if (prepared && play) {
            player.start();
        } else if (prepared) {
            player.pause();
        }
    }

    /**
     * Before preparation the seek is dropped, whereas the library keeps it and starts playback
     * from there.
     */
    public void seekTo(long positionMs) {
        if (prepared) {
            player.seekTo((int) positionMs);
        }
    }

    /**
     * Gives 0 until prepared, where the library gives C.TIME_UNSET for an unknown duration.
     */
    public long getDuration() {
        if (prepared) {
            duration = player.getDuration();
        }
        return duration;
    }

    public long getCurrentPosition() {
        if (prepared) {
            position = player.getCurrentPosition();
        }
        return position;
    }

    public void release() {
        getDuration();
        getCurrentPosition();
        prepared = false;
        player.release();
    }

    private void report(int state) {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void fail(Exception cause) {
        prepared = false;
        for (EventListener listener : listeners) {
            listener.onPlayerError(new ExoPlaybackException(cause));
        }
    }
}
