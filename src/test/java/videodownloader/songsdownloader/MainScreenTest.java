/*
 * One Robolectric walk through NAVIGATION. It swaps Home and MyDownload, opens WebActivity, and
 * goes back to the exit screen. Once NAVIGATION resumes, the promoted row shows the apps that the
 * exit screen fetched.
 */
package videodownloader.songsdownloader;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import videodownloader.songsdownloader.fragment.Home;
import videodownloader.songsdownloader.fragment.MyDownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void swapsSearchAndDownloadsOpensTheWebAndShowsTheExitScreensApps() throws Exception {
        Host.start();
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<NAVIGATION> controller = Robolectric.buildActivity(NAVIGATION.class).setup();
        NAVIGATION main = controller.get();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof Home);
        main.findViewById(R.id.btn_downloads).performClick();
        // Idles so the asynchronous fragment commit lands.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof MyDownload);
        main.findViewById(R.id.btn_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof Home);
        main.findViewById(R.id.btn_web).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(Back_Activity.class.getName(), exit.getComponent().getClassName());
        // Cleared so the wait below sees only the lists the new exit screen fills.
        Back_Activity.app1Names.clear();
        // Built from the very intent that back produced.
        Robolectric.buildActivity(Back_Activity.class, exit).setup();
        // Four names make up the server's first row.
        Host.waitFor(() -> Back_Activity.app1Names.size() == 4);

        // The row is bound only in onResume, so a pause and resume is what makes the fetched apps
        // appear.
        controller.pause().resume();
        ViewGroup apps = main.findViewById(R.id.app_store_list);
        assertEquals(4, apps.getChildCount());
        // The third item must open the third link of the same static list.
        apps.getChildAt(2).performClick();
        assertEquals(Back_Activity.app1Links.get(2), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
