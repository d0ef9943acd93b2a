/*
 * Backs the downloads ListView with one row per saved file, showing a title plus share and delete
 * buttons. Each button first asks for confirmation in an AlertDialog. Sharing runs the file
 * through MediaScannerConnection and, once the scan yields a content Uri, opens a chooser with an
 * ACTION_SEND intent. Deleting removes the file from storage and its path from the list, then
 * restarts the Mycreartion activity.
 */
package videodownloader.songsdownloader.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import videodownloader.songsdownloader.AppConfig;
import videodownloader.songsdownloader.R;
import videodownloader.songsdownloader.activity.Mycreartion;

public class PlaylistAdapter extends BaseAdapter {
    List songs;
    ArrayList<String> titles = new ArrayList<String>();
    Context context;
    ArrayList<String > paths = new ArrayList<String>();
    // Scans the file so it gets a content uri, then offers it to share apps
    public void shareSong(String body, String name) {
        // The path is passed as the only entry of the scan list. No MIME types are given, so the
        // scanner works the type out from the file extension.
        String[] fileList = new String[] {name};
        MediaScannerConnection.scanFile(context, fileList, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_TEXT, body);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        Context c = context;
                        c.startActivity(Intent.createChooser(share, "Share Video"));
                    }
                });
    }
    /**
     * titles and paths are the caller's own list objects, so the removal from paths in the delete
     * handler changes the caller's list too.
     */
    public PlaylistAdapter(Context context,List songs, ArrayList<String> titles, ArrayList<String> paths) {
        this.songs = songs;
        this.titles = titles;
        this.context = context;
        this.paths = paths;
    }
    /**
     * The row count comes from songs, while getView reads titles and paths by the same position.
     * All three must therefore have at least this many entries.
     */
    @Override
    public int getCount() {
        return songs.size();
    }
    @Override
    public Object getItem(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View vi = convertView ;
        PlaylistViewHolder holder;
        // A new row is inflated without a parent, so the layout root's own layout params are not
        // applied. The holder is attached by setTag at the end, which covers both branches.
        if (vi == null) {
            vi = LayoutInflater.from(context).inflate(R.layout.playlist_item, null);
            holder = new PlaylistViewHolder();
            holder.title = (TextView) vi.findViewById(R.id.songTitle);
            holder.share = (ImageView) vi.findViewById(R.id.share);
            holder.delete = (ImageView) vi.findViewById(R.id.delete);

        } else {
            holder = (PlaylistViewHolder) vi.getTag();
        }


        holder.title.setText(titles.get(position));

        // Listeners are set again on every bind, replacing those of whatever item this recycled
        // row showed before. Each listener captures position as a final value.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setTitle("Confirm Share...");
                builder1.setMessage("Are you sure you want Share this?");

                builder1.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The share text joins the app name and store URL from AppConfig,
                                // and the file path at this row is what gets scanned and attached.
                                shareSong( AppConfig.appName + " Created By : " + AppConfig.playStoreUrl, paths.get(position));
                            }
                        });

                builder1.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder1.show();
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setTitle("Confirm Delete...");
                builder1.setMessage("Are you sure you want delete this?");

                builder1.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The suppressed warning on getView refers to the ignored delete()
                                // result here. The path is removed from the list below in either
                                // case.
                                File fileDelete = new File(paths.get(position));
                                if (fileDelete.exists() ) {
                                    fileDelete.delete();
                                }
                                paths.remove(position);
                                // The toast fires when this removal empties the list, e.g.
                                // deleting the only file leaves paths with 0 entries.
                                if((paths.size() == 0)){
                                    Toast.makeText(context,"No Songs Found..",Toast.LENGTH_LONG).show();
                                }
                                notifyDataSetChanged();
                                // The host activity is replaced by a fresh Mycreartion and then
                                // finished. The cast requires the adapter's context to be an
                                // Activity.
                                context.startActivity(new Intent(context, Mycreartion.class));
                                ((Activity) context).finish();
                            }
                        });

                builder1.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder1.show();
            }
        });
        vi.setTag(holder);

        System.gc();
        return vi;
    }

    class PlaylistViewHolder {
        TextView title;
        ImageView share, delete;


    }
}
