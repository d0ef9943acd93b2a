/*
 * Shared setup that tests call first. The first call writes three 2048-byte files into a temporary
 * catalogue and starts ReplacementServer on it. Every call then points AppConfig's three URLs at
 * that server and installs a media info provider. waitFor lets tests pump the main looper while
 * background requests complete.
 */
package videodownloader.songsdownloader;

import com.sun.net.httpserver.HttpServer;

import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for a run here: the replacement server on a free loopback port with a
 * three-song catalogue, AppConfig pointed at it, and a length for every file the media player opens.
 */
public final class Host {
    /**
     * Created once and never stopped, so later calls reuse the same port.
     */
    static HttpServer server;

    public static String start() throws IOException {
        if (server == null) {
            File catalogue = Files.createTempDirectory("catalogue").toFile();
            Files.write(new File(catalogue, "Sample Artist - Sample Song.m4a").toPath(), new byte[2048]);
            Files.write(new File(catalogue, "Another Artist - Me Too.m4a").toPath(), new byte[2048]);
            Files.write(new File(catalogue, "Sample Artist - Me & You.m4a").toPath(), new byte[2048]);
            // Port 0 lets the system choose a free port, which is read back below.
            server = ReplacementServer.start(0, catalogue);
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Reset on every call, because tests point serverUrl elsewhere.
        AppConfig.serverUrl = base;
        AppConfig.blogUrl = base + "/";
        AppConfig.searchUrl = base + "/api";
        // Every data source reports a 60 000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return base;
    }

    /** Runs the main looper until the work of other threads makes done true, for up to 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 400 rounds with a 25 ms sleep make the 10 s limit.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        // One last check after the final sleep; if it is still false, the test fails with "timed
        // out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
