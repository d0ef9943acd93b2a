/*
 * Replaces MediaScannerConnection.scanFile so each path goes straight to the callback on the
 * calling thread, always with the same fixed content uri; context and mime types are ignored. A
 * null callback throws here.
 */
package videodownloader.songsdownloader;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the platform media scanner's part, which Robolectric's shadow leaves out: each scanned path
 * is reported back with a content uri.
 */
@Implements(MediaScannerConnection.class)
public class ScanningShadow {
    public static final Uri SCANNED = Uri.parse("content://media/external/audio/media/1");

    @Implementation
    public static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            callback.onScanCompleted(path, SCANNED);
        }
    }
}
