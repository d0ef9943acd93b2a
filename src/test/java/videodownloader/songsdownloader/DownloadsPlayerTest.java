/*
 * Robolectric tests for the song list and player that Mycreartion and the MyDownload fragment
 * share. Before each test, five empty files go into DownloadAnySong on external storage, and
 * SongLoader's titles are recorded in its order. Every assertion indexes that list, so the tests
 * follow SongLoader's order rather than fixing one. Host.start supplies a 60 000 ms length for
 * every opened file, and the seek, clamp and end-of-song timings below are computed from it.
 * checkPlayer holds the rules both screens must follow.
 */
package videodownloader.songsdownloader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import videodownloader.songsdownloader.activity.Mycreartion;
import videodownloader.songsdownloader.fragment.MyDownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ScanningShadow is installed for every test here; the share test compares its SCANNED value with
 * the stream that the share intent carries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanningShadow.class)
public class DownloadsPlayerTest {
    private final List<String> titles = new ArrayList<>();

    @Before
    public void saveSongs() throws IOException {
        // Needed for the media length provider, even though these tests make no requests.
        Host.start();
        File folder = new File(Environment.getExternalStorageDirectory(), "DownloadAnySong");
        folder.mkdirs();
        // These are empty files; their length comes from Host's provider. The loader is expected
        // to yield One, Two and Three, leaving out notes.txt and Mixed.Mp3.
        for (String name : new String[] {"One.mp3", "Two.M4A", "Three.mp4", "notes.txt", "Mixed.Mp3"}) {
            new File(folder, name).createNewFile();
        }
        for (HashMap<String, String> song : new SongLoader().getSongs()) {
            titles.add(song.get("songTitle"));
        }
    }

    @Test
    public void songLoaderKeepsLowerAndUpperCaseAudioAndDropsTheExtension() {
        assertEquals(3, titles.size());
        assertTrue(titles.containsAll(List.of("One", "Two", "Three")));
    }

    @Test
    public void mycreartionPlaysATappedSongWithWrapAroundClampsAndSeek() {
        Mycreartion activity = Robolectric.buildActivity(Mycreartion.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // no_down is hidden because the folder holds songs.
        assertEquals(View.GONE, root.findViewById(R.id.no_down).getVisibility());
        // The private mediaPlayer field is read by reflection, so the checks use the real player
        // state rather than the icon alone.
        checkPlayer(root, ReflectionHelpers.getField(activity, "mediaPlayer"), activity);
        assertEquals(View.VISIBLE, root.findViewById(R.id.relativeLayout3).getVisibility());
    }

    @Test
    public void myDownloadPlaysTheFirstSongAtOnceThenLikeMycreartion() {
        NAVIGATION main = Robolectric.buildActivity(NAVIGATION.class).setup().get();
        main.findViewById(R.id.btn_downloads).performClick();
        // The fragment replace is committed asynchronously; idling runs it so that
        // findFragmentById finds MyDownload.
        shadowOf(Looper.getMainLooper()).idle();
        MyDownload fragment = (MyDownload) main.getFragmentManager().findFragmentById(R.id.container);
        View root = fragment.getView();
        // Before any tap, MyDownload already shows the first loaded title.
        assertEquals(titles.get(0), text(root, R.id.DownloadFramTextView1));
        checkPlayer(root, ReflectionHelpers.getField(fragment, "mediaPlayer"), fragment);
    }

    /** The two screens share the player's views and rules; listener is the seek bar's. */
    private void checkPlayer(View root, MediaPlayer player, SeekBar.OnSeekBarChangeListener listener) {
        ListView list = root.findViewById(R.id.downloadFragmentListView);
        assertEquals(3, list.getAdapter().getCount());
        // With three songs, last is 2. Next from 2 must wrap to 0, and previous from 0 must wrap
        // back to 2.
        int last = titles.size() - 1;
        list.performItemClick(null, last, last);
        assertEquals(titles.get(last), text(root, R.id.DownloadFramTextView1));
        assertTrue(player.isPlaying());
        root.findViewById(R.id.DownloadFragNextSong).performClick();
        assertEquals(titles.get(0), text(root, R.id.DownloadFramTextView1));
        root.findViewById(R.id.DownloadFragPreviousSong).performClick();
        assertEquals(titles.get(last), text(root, R.id.DownloadFramTextView1));

        ImageView playPause = root.findViewById(R.id.DownloadFragPlayPauseSong);
        playPause.performClick();
        assertFalse(player.isPlaying());
        // While paused, the button shows ic_play; the icon is checked by its resource id.
        assertEquals(R.drawable.ic_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(player.isPlaying());

        // The player stays paused from here on, so the position does not move while the looper
        // idles between seeks.
        playPause.performClick();
        player.seekTo(58000);
        // The step forward and back is 5000 ms, clamped to the 60 000 ms length: 58 000 + 5000
        // stops at 60 000, 3000 − 5000 stops at 0, and 0 + 5000 gives 5000.
        assertEquals(60000, positionAfter(player, root.findViewById(R.id.DownloadFragLittleFastSong)));
        player.seekTo(3000);
        assertEquals(0, positionAfter(player, root.findViewById(R.id.DownloadFragLittlePreviousSong)));
        assertEquals(5000, positionAfter(player, root.findViewById(R.id.DownloadFragLittleFastSong)));

        SeekBar seekBar = root.findViewById(R.id.downloadFragmentSeekBar1);
        // The listener seeks on stop-tracking; progress 50 must map to half of 60 000, which is 30
        // 000 ms.
        seekBar.setProgress(50);
        listener.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, player.getCurrentPosition());
    }

    @Test
    public void theEndOfASongRepeatsThenShufflesThenAdvancesWithWrapAround() {
        Mycreartion activity = Robolectric.buildActivity(Mycreartion.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        int last = titles.size() - 1;
        ((ListView) root.findViewById(R.id.downloadFragmentListView)).performItemClick(null, last, last);

        // With repeat on, the same title stays after the song ends.
        root.findViewById(R.id.DownloadFragPlayAgainBtn1).performClick();
        assertEquals("Repeat is ON", ShadowToast.getTextOfLatestToast());
        endSong();
        assertEquals(titles.get(last), text(root, R.id.DownloadFramTextView1));

        // Pressing shuffle must switch repeat off, so the next repeat press reports ON again. The
        // shuffle press after that reports ON, which shows that the repeat press switched shuffle
        // off.
        root.findViewById(R.id.DownloadFragShuffleBtn1).performClick();
        root.findViewById(R.id.DownloadFragPlayAgainBtn1).performClick();
        assertEquals("shuffle switched repeat off", "Repeat is ON", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.DownloadFragShuffleBtn1).performClick();
        assertEquals("repeat switched shuffle off", "Shuffle is ON", ShadowToast.getTextOfLatestToast());
        endSong();
        // Under shuffle the next title can be any of the three, so only membership is checked.
        assertTrue(titles.contains(text(root, R.id.DownloadFramTextView1)));

        root.findViewById(R.id.DownloadFragShuffleBtn1).performClick();
        assertEquals("Shuffle is OFF", ShadowToast.getTextOfLatestToast());
        ListView list = root.findViewById(R.id.downloadFragmentListView);
        // With neither mode on, the end of song 0 moves to song 1, and the end of the last song
        // wraps to 0.
        list.performItemClick(null, 0, 0);
        endSong();
        assertEquals(titles.get(1), text(root, R.id.DownloadFramTextView1));
        list.performItemClick(null, last, last);
        endSong();
        assertEquals(titles.get(0), text(root, R.id.DownloadFramTextView1));
    }

    @Test
    public void shareSendsTheScannedSongAndDeleteRemovesItAfterYes() {
        Mycreartion activity = Robolectric.buildActivity(Mycreartion.class).setup().get();
        ListView list = activity.findViewById(R.id.downloadFragmentListView);
        // The row view is built straight from the adapter, so its share and delete buttons run the
        // adapter's listeners without the list laying out.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.share).performClick();
        // Share asks first; the positive answer starts a chooser that wraps the ACTION_SEND
        // intent.
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(AppConfig.appName + " Created By : " + AppConfig.playStoreUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(ScanningShadow.SCANNED, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // The path is taken before deleting: row 0's file in SongLoader's order.
        File song = new File(new SongLoader().getSongs().get(0).get("songPath"));
        row.findViewById(R.id.delete).performClick();
        // No keeps both the file and the screen.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(song.exists());
        assertFalse(activity.isFinishing());

        row.findViewById(R.id.delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(song.exists());
        // Yes deletes the file, then starts a new Mycreartion and finishes this one.
        assertEquals(Mycreartion.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Idling before the click settles pending player work; idling after it runs whatever the click
     * posted before the position is read.
     */
    private static int positionAfter(MediaPlayer player, View button) {
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return player.getCurrentPosition();
    }

    /**
     * Clicks a button of the latest AlertDialog and checks that the answer also dismissed it.
     */
    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static void endSong() {
        // 60 500 ms is Host's 60 000 ms length plus 500 ms, so the playing song completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60500));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
