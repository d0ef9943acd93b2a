/*
 * A Robolectric shadow installed on DownloadManager. enqueue does the whole download
 * synchronously: it copies the request's URI into the destination file before returning the id.
 * query wraps the stored rows. Tests steer it through two static fields, which they set before the
 * action that enqueues or queries.
 */
package videodownloader.songsdownloader;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Plays the platform DownloadManager's part, which Robolectric's shadow leaves out: an enqueued
 * request is fetched into its destination and reported complete with its size (a failed one with
 * the platform's unknown size, -1), and the size columns read as ints, as the platform's cursor
 * reads them.
 */
@Implements(DownloadManager.class)
public class DownloadingShadow extends ShadowDownloadManager {
    /** Queries that still read STATUS_RUNNING, as the platform may after the last byte. */
    static int runningPasses;
    /** Set to cancel the next download from the notification: its row is removed at once. */
    static boolean cancelNext;

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        // The superclass records the request and assigns the id, so the row exists before the copy
        // starts and remove below can find it.
        long id = super.enqueue(request);
        // The request's ShadowRequest carries its destination, its URI and the status fields that
        // query rows report.
        ShadowRequest download = Shadow.extract(request);
        File destination = new File(download.getDestination().getPath());
        // Any URL scheme the JDK can open works here; with the test host this is an http request
        // to the local server.
        try (InputStream in = new URL(download.getUri().toString()).openStream()) {
            // REPLACE_EXISTING lets a repeated download of the same name overwrite the file. The
            // returned byte count becomes both totals, so a 2048-byte catalogue file reports 2048
            // of 2048.
            long size = Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            download.setTotalSize(size);
            download.setBytesSoFar(size);
            download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (IOException e) {
            // bytesSoFar keeps its previous value; only the total and the status mark the failure.
            download.setTotalSize(-1);
            download.setStatus(DownloadManager.STATUS_FAILED);
        }
        // The flag is one-shot. The removal happens after the copy, so the file stays on disk
        // although its row is gone.
        if (cancelNext) {
            cancelNext = false;
            remove(id);
        }
        return id;
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        // Each query uses up one pass. With runningPasses at 2, the first two queries report
        // STATUS_RUNNING and the third reports the real status; the counter never drops below 0.
        boolean running = runningPasses > 0;
        runningPasses = Math.max(0, runningPasses - 1);
        return new CursorWrapper(super.query(query)) {
            @Override
            public int getInt(int column) {
                if (column == getColumnIndex(DownloadManager.COLUMN_STATUS)) {
                    return running ? DownloadManager.STATUS_RUNNING : super.getInt(column);
                }
                // Every other column read as int goes through getLong, so the long size columns
                // are narrowed to int.
                return (int) getLong(column);
            }
        };
    }
}
