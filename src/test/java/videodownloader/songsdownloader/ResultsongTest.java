/*
 * Robolectric tests for the Resultsong screen. Each test builds the screen from an intent that
 * carries a title, an artist, an empty image and a download path under the base that Host.start
 * returns. The tests move the main looper's clock by hand to check several things: the preview
 * player's duration, position text and seek bar, the play icon and spinning disk, the download
 * that opens Mycreartion, the interstitial timer, and the clean-up when the screen is left.
 * Resultsong.downloadComplete, SongSearch.resultOpened and DownloadingShadow's fields are static,
 * so a test that reads one sets it first.
 */
package videodownloader.songsdownloader;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import videodownloader.songsdownloader.activity.Mycreartion;
import videodownloader.songsdownloader.activity.SongSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadingShadow.class)
public class ResultsongTest {
    /**
     * Appended unchanged after "/files/" in the download path, so its spaces stay as %20.
     */
    private static final String SAMPLE = "Sample%20Artist%20-%20Sample%20Song.m4a";

    /**
     * setup takes the activity through create, start and resume, so its player and resume timers
     * are already scheduled when this returns. The controller is handed back so a test can later
     * pause, stop and destroy the screen.
     */
    private static ActivityController<Resultsong> start(String base, String file) {
        Intent found = new Intent(RuntimeEnvironment.getApplication(), Resultsong.class)
                .putExtra("title", "Sample Song").putExtra("artist", "Sample Artist").putExtra("image", "")
                .putExtra("downloaded", base + "/files/" + file);
        return Robolectric.buildActivity(Resultsong.class, found).setup();
    }

    private Resultsong open(String base) {
        return start(base, SAMPLE).get();
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due, so playback
     * and ad timers are stepped without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the resource id the drawable was created from, so the play and pause icons can be
     * compared as R.drawable ids.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void previewPlaysPausesAndRewindsAtTheEnd() throws Exception {
        Resultsong result = open(Host.start());
        assertEquals("Sample Song", text(result, R.id.title12));
        assertEquals("Sample Artist", text(result, R.id.artist12));
        ImageView play = result.findViewById(R.id.playBtn);
        View disk = result.findViewById(R.id.imageTx);
        // Gives the player time to prepare, after which the total is expected as 1:00.
        idle(300);
        assertEquals("1:00", text(result, R.id.totalDuration));

        play.performClick();
        assertEquals(R.drawable.ic_pause, icon(play));
        assertNotNull(disk.getAnimation());
        // After 30.5 seconds of playback the clock shows 0:30 and the seek bar 50, as 30 of 60
        // seconds is 50 percent.
        idle(30500);
        assertEquals("0:30", text(result, R.id.currentDuration));
        assertEquals(50, ((SeekBar) result.findViewById(R.id.exo_progress)).getProgress());

        play.performClick();
        assertEquals(R.drawable.ic_play, icon(play));
        assertNull(disk.getAnimation());
        // Five paused seconds must leave the clock at 0:30.
        idle(5000);
        assertEquals("0:30", text(result, R.id.currentDuration));

        play.performClick();
        // The remaining 30 seconds reach the end; the icon and disk must then reset and the
        // position rewind to 0:00.
        idle(30000);
        assertEquals(R.drawable.ic_play, icon(play));
        assertNull(disk.getAnimation());
        assertEquals("0:00", text(result, R.id.currentDuration));
    }

    @Test
    public void downloadSavesTheSongShowsItInMycreartionAndRefusesASecondCopy() throws Exception {
        Resultsong result = open(Host.start());
        // Cleared first, so the final check proves that this download set the static flag.
        Resultsong.downloadComplete = false;
        DownloadingShadow.runningPasses = 1;
        result.findViewById(R.id.downloadBtn).performClick();
        // The download completes asynchronously, so this polls until a started activity is
        // recorded.
        Intent opened = SearchTest.waitForStart(result);
        assertEquals(Mycreartion.class.getName(), opened.getComponent().getClassName());
        // After a short wait and a drained looper, no second start may be recorded: completion
        // opens Mycreartion only once.
        Thread.sleep(100);
        idle(0);
        assertNull("opened once", shadowOf(result).getNextStartedActivity());
        File saved = new File(Environment.getExternalStorageDirectory(), "DownloadAnySong/Sample Song.m4a");
        assertEquals(2048, saved.length());
        assertEquals("100%", text(result, R.id.myTextProgress));
        assertEquals(View.VISIBLE, result.findViewById(R.id.check_mark).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.pro).getVisibility());
        assertTrue(Resultsong.downloadComplete);

        // The intent that Resultsong sent is replayed to build Mycreartion; its list must hold
        // exactly the one saved song, matching SongLoader's first entry.
        Mycreartion downloads = Robolectric.buildActivity(Mycreartion.class, opened).setup().get();
        ListView list = downloads.findViewById(R.id.downloadFragmentListView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(saved.getPath(), new SongLoader().getSongs().get(0).get("songPath"));

        // A second click on the same song must be refused with a toast and must hide the download
        // button.
        result.findViewById(R.id.downloadBtn).performClick();
        assertEquals("Song Already Downloaded!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, result.findViewById(R.id.downloadBtn).getVisibility());
    }

    @Test
    public void aFailedOrCancelledDownloadEndsItsPollingWithoutACrash() throws Exception {
        String base = Host.start();
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // JUnit does not see exceptions thrown on background threads, so this handler records them
        // for the assertion below; finally restores the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // This path is expected to fail to download.
            Resultsong failed = start(base, "missing.m4a").get();
            failed.findViewById(R.id.downloadBtn).performClick();
            Thread.sleep(300);
            idle(0);
            Thread.sleep(100);
            // An idle main looper shows that no progress poll was rescheduled after the failure.
            assertTrue("nothing is polled after the failure", shadowOf(Looper.getMainLooper()).isIdle());

            // Marks the next download for cancellation; the 300 ms wait gives its polling time to
            // run and to throw, if it would.
            DownloadingShadow.cancelNext = true;
            open(base).findViewById(R.id.downloadBtn).performClick();
            Thread.sleep(300);
            assertNull(crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void interstitialShowsFourSecondsAfterResumeWhileTheResultIsFresh() throws Exception {
        // True stands for a freshly opened result. The ad is due four seconds after resume, so the
        // flag must still be set at 3.9 s and cleared by 4.1 s.
        SongSearch.resultOpened = true;
        open(Host.start());
        idle(3900);
        assertTrue(SongSearch.resultOpened);
        idle(200);
        assertFalse(SongSearch.resultOpened);
    }

    @Test
    public void leavingTheResultStopsItsProgressLoopAndItsAd() throws Exception {
        SongSearch.resultOpened = true;
        ActivityController<Resultsong> left = start(Host.start(), SAMPLE);
        idle(300);
        left.pause().stop().destroy();
        // Five more seconds pass after destroy. The flag must stay set (no ad was shown), and
        // getNextScheduledTaskTime returning Duration.ZERO means no task is left on the main
        // looper.
        idle(5000);
        assertTrue("no ad after leaving", SongSearch.resultOpened);
        assertEquals("no progress loop after leaving", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
