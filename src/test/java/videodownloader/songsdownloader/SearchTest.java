/*
 * Robolectric tests of the two search screens: NAVIGATION, which needs only a song name, and
 * SongSearch, which takes a song and an artist. Each test clicks the search button and then polls
 * with Host.waitFor, because the answer arrives asynchronously, for a toast, a dialog or a started
 * activity. A started intent's extras carry the found title, artist, image and download path.
 * ResultsongTest also uses waitForStart.
 */
package videodownloader.songsdownloader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import videodownloader.songsdownloader.activity.SongSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Test
    public void homeNeedsASongNameAndOpensTheFoundSong() throws Exception {
        String base = Host.start();
        NAVIGATION main = Robolectric.buildActivity(NAVIGATION.class).setup().get();
        main.findViewById(R.id.button).performClick();
        // An empty name is refused with a toast, and nothing is started.
        assertEquals("Song Name Required!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ((TextView) main.findViewById(R.id.songNameEDT)).setText("sample");
        main.findViewById(R.id.button).performClick();
        Intent result = waitForStart(main);
        assertEquals(Resultsong.class.getName(), result.getComponent().getClassName());
        assertEquals("Sample Song", result.getStringExtra("title"));
        assertEquals("Sample Artist", result.getStringExtra("artist"));
        assertEquals("", result.getStringExtra("image"));
        assertEquals(base + "/files/Sample%20Artist%20-%20Sample%20Song.m4a", result.getStringExtra("downloaded"));

        ((TextView) main.findViewById(R.id.songNameEDT)).setText("me & you");
        main.findViewById(R.id.button).performClick();
        assertEquals("Me & You", waitForStart(main).getStringExtra("title"));
    }

    @Test
    public void songSearchOffersRetryWhenNothingIsFoundAndOpensAFoundSong() throws Exception {
        Host.start();
        SongSearch search = Robolectric.buildActivity(SongSearch.class).setup().get();
        ((TextView) search.findViewById(R.id.songNameEDT)).setText("sample song");
        ((TextView) search.findViewById(R.id.artistNameEDT)).setText("nobody");
        search.findViewById(R.id.button).performClick();
        // Waits until the latest dialog is no longer the progress dialog, meaning the search has
        // answered.
        Host.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("There is some problem, you can retry or contact us for Bug Report!", shadowOf(retry).getMessage());
        assertNull(shadowOf(search).getNextStartedActivity());
        // The negative button must close the retry dialog before the second search.
        retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.waitFor(() -> !retry.isShowing());

        // Cleared so the final assertion proves that this search set the static flag.
        SongSearch.resultOpened = false;
        ((TextView) search.findViewById(R.id.artistNameEDT)).setText("sample artist");
        search.findViewById(R.id.button).performClick();
        Intent result = waitForStart(search);
        assertEquals(Resultsong.class.getName(), result.getComponent().getClassName());
        assertEquals("Sample Song", result.getStringExtra("title"));
        assertTrue(SongSearch.resultOpened);
    }

    @Test
    public void aFailedRequestAsksToTryAgain() throws Exception {
        // Pointing the static search address at a missing path makes the request fail.
        AppConfig.searchUrl = Host.start() + "/missing";
        SongSearch search = Robolectric.buildActivity(SongSearch.class).setup().get();
        ((TextView) search.findViewById(R.id.songNameEDT)).setText("sample");
        search.findViewById(R.id.button).performClick();
        Host.waitFor(() -> "Try again or try after some Time!".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be dismissed after the failure.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /**
     * getNextStartedActivity consumes the recorded start, so the lambda keeps the intent in the
     * array and returns it once Host.waitFor sees a non-null value.
     */
    static Intent waitForStart(android.app.Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        Host.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
