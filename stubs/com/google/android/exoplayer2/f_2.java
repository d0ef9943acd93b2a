// Stand-in for the player library's player: hands on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.g.c;
import com.google.android.exoplayer2.g.l;
import com.google.android.exoplayer2.i.g;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class f_2 {
    /** Listener; states: 1 idle, 2 buffering, 3 ready, 4 ended. */
    public interface a {
        void c(boolean isLoading);
        void a(q playbackParameters);
        void a(l trackGroups, g trackSelections);
        void a(x timeline, Object manifest);
        void a(boolean playWhenReady, int state);
        void f();
        void a(e_2 error);
    }

    private final Context context;
    private final MediaPlayer player = new MediaPlayer();
    private final List<a> listeners = new ArrayList<>();
    private boolean playWhenReady, prepared;
    private long duration, position;

    f_2(Context context) {
        this.context = context;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            report(3);
            if (playWhenReady) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> report(4));
        player.setOnErrorListener((mp, what, extra) -> {
            fail(new IOException("MediaPlayer error " + what + ", " + extra));
            return true;
        });
    }

    public void a(a listener) {
        listeners.add(listener);
    }

    public void a(c source) {
        try {
            player.setDataSource(context, source.uri);
            player.prepareAsync();
            report(2);
        } catch (Exception e) {
            fail(e);
        }
    }

    public void a(boolean play) {
        playWhenReady = play;
        if (prepared && play) {
            player.start();
        } else if (prepared) {
            player.pause();
        }
    }

    public void a(long positionMs) {
        if (prepared) {
            player.seekTo((int) positionMs);
        }
    }

    public long f() {
        if (prepared) {
            duration = player.getDuration();
        }
        return duration;
    }

    public long g() {
        if (prepared) {
            position = player.getCurrentPosition();
        }
        return position;
    }

    public void d() {
        f();
        g();
        prepared = false;
        player.release();
    }

    private void report(int state) {
        for (a listener : listeners) {
            listener.a(playWhenReady, state);
        }
    }

    private void fail(Exception cause) {
        prepared = false;
        for (a listener : listeners) {
            listener.a(new e_2(cause));
        }
    }
}
