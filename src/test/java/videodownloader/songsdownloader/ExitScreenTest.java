/*
 * Robolectric tests for Back_Activity, the exit screen, using either the local replacement server
 * or a cache preset in PrefsManager. The screen keeps its first row in static lists. Each test
 * clears app1Names and reads its first name to tell which source filled the screen: "Sample App 1"
 * means the server, "Cached 0" means the cache. Tests choose the source through
 * AppConfig.serverUrl, pointing it at a missing path when only the cache should be used.
 */
package videodownloader.songsdownloader;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import videodownloader.songsdownloader.prefs.PrefsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
    private String base;

    @Before
    public void start() throws Exception {
        base = Host.start();
        // app1Names is static and keeps entries from earlier tests; clearing it lets firstApp tell
        // which source filled this screen.
        Back_Activity.app1Names.clear();
    }

    private static Back_Activity open() {
        return Robolectric.buildActivity(Back_Activity.class).setup().get();
    }

    private static HorizontalListView row(Back_Activity exit, int id) {
        return exit.findViewById(id);
    }

    /** An exit screen whose cache holds the given number of apps, saved at the given time. */
    private Back_Activity openCached(int apps, String savedAt) throws Exception {
        // Builds the cache as a JSON object whose data array holds name, link and icon entries,
        // stored under exit_json, with the save time under time_of_get_app_EXIT.
        JSONArray data = new JSONArray();
        for (int i = 0; i < apps; i++) {
            data.put(new JSONObject().put("application_name", "Cached " + i).put("application_link", "https://cached/" + i).put("icon", i + ".png"));
        }
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("exit_json", new JSONObject().put("data", data).toString());
        prefs.putString("time_of_get_app_EXIT", savedAt);
        return open();
    }

    private static String hoursAgo(int hours) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, -hours);
        // Uses the dd-MM-yyyy HH:mm:ss format stored with the cache; negative hours give a time in
        // the future.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(time.getTime());
    }

    @Test
    public void fetchesTheAppsFillsNineRowsOpensATappedAppAndShowsANativeAd() throws Exception {
        Back_Activity exit = open();
        // The fetch runs on another thread, so the main looper is pumped until the ninth row has
        // an adapter.
        Host.waitFor(() -> row(exit, R.id.app_list9).getAdapter() != null);
        // The server's answer gives four apps to each row, across all nine rows.
        assertEquals(4, row(exit, R.id.app_list1).getAdapter().getCount());
        assertEquals(4, row(exit, R.id.app_list8).getAdapter().getCount());
        assertEquals(4, row(exit, R.id.app_list9).getAdapter().getCount());
        assertEquals("Sample App 1", firstApp());
        // One child in the container means one native ad view was added.
        assertEquals(1, ((LinearLayout) exit.findViewById(R.id.native_ad_container)).getChildCount());

        // Row 2, position 1 is the sixth app overall: rows fill four at a time, so 4 + 1 gives
        // index 5, which is app6.
        row(exit, R.id.app_list2).performItemClick(null, 1, 1);
        Intent app = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app6", app.getDataString());

        // With the server at a missing path, the second screen can show Sample App 1 only by
        // reusing the answer the first screen saved.
        AppConfig.serverUrl = base + "/missing";
        Back_Activity.app1Names.clear();
        Back_Activity again = open();
        assertEquals("the fresh answer is reused", "Sample App 1", firstApp());
        assertEquals(4, row(again, R.id.app_list9).getAdapter().getCount());
    }

    @Test
    public void aFreshOrUnreadableTimeUsesTheCacheAStaleOrFutureOneFetchesAgain() throws Exception {
        AppConfig.serverUrl = base + "/missing";
        // With 40 cached apps, rows 1 to 8 take 32 and the ninth takes the remaining 8. A time 5
        // hours old counts as fresh.
        assertEquals(8, row(openCached(40, hoursAgo(5)), R.id.app_list9).getAdapter().getCount());
        assertEquals("Cached 0", firstApp());
        Back_Activity.app1Names.clear();
        // A time that cannot be parsed still leads to the cache.
        openCached(40, "not a time");
        assertEquals("Cached 0", firstApp());

        AppConfig.serverUrl = base;
        // A time 6 hours old, or 2 hours in the future, makes the screen fetch the server's apps
        // despite the cache.
        openCached(40, hoursAgo(6));
        Host.waitFor(() -> "Sample App 1".equals(firstApp()));
        Back_Activity.app1Names.clear();
        openCached(40, hoursAgo(-2));
        Host.waitFor(() -> "Sample App 1".equals(firstApp()));
    }

    @Test
    public void anEmptyAnswerIsNotRequestedAgain() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 gets a free port. The handler counts requests and answers 200 with no body
        // (length -1).
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            AppConfig.serverUrl = "http://127.0.0.1:" + empty.getAddress().getPort();
            open();
            Host.waitFor(() -> requests.get() > 0);
            // Gives any repeated request time to arrive before counting; exactly one request must
            // have been made.
            Thread.sleep(500);
            assertEquals(1, requests.get());
        } finally {
            empty.stop(0);
        }
    }

    private static String firstApp() {
        return Back_Activity.app1Names.isEmpty() ? null : Back_Activity.app1Names.get(0);
    }

    @Test
    public void eightRowsNeedThirtyTwoAppsAndTheNinthTakesTheRest() throws Exception {
        AppConfig.serverUrl = base + "/missing";
        // 32 apps fill rows 1 to 8 exactly and leave the ninth with an empty adapter. 31 apps are
        // too few, so no row gets an adapter, not even the first.
        Back_Activity exact = openCached(32, hoursAgo(1));
        assertEquals(4, row(exact, R.id.app_list8).getAdapter().getCount());
        assertEquals(0, row(exact, R.id.app_list9).getAdapter().getCount());
        Back_Activity few = openCached(31, hoursAgo(1));
        assertNull(row(few, R.id.app_list1).getAdapter());
    }

    @Test
    public void backShowsTheExitDialogWithAnAdYesOpensTheDeveloperPageNoExits() throws Exception {
        // 36 apps and a fresh time keep this test on the cache.
        Back_Activity exit = openCached(36, hoursAgo(1));
        exit.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // One child in the placeholder means the dialog's ad view was inserted.
        assertEquals(1, ((FrameLayout) dialog.findViewById(R.id.fl_adplaceholder)).getChildCount());

        // Yes opens the developer page but leaves the dialog open and the screen running.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals(AppConfig.developerUrl, shadowOf(exit).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
        assertFalse(exit.isFinishing());

        // A SecurityManager whose checkExit throws turns System.exit into an exception the test
        // can catch. checkPermission allows everything else, including removing the manager in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.btn_no).performClick();
            fail("NO did not exit");
        } catch (SecurityException e) {
            // Status 0 shows that a normal exit was requested.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The activity is finishing although the exit was blocked, so finish ran before the exit
        // call.
        assertTrue(exit.isFinishing());
    }
}
