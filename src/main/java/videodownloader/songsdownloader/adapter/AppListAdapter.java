/*
 * Backs a ListView with one row per entry in three parallel lists of links, names and image URLs.
 * getView inflates a logo-and-name row once and then reuses it through a view holder stored as the
 * view's tag. It fills in the name and hands the image URL to Glide, with the launcher icon as the
 * placeholder. The links only set the row count here.
 */
package videodownloader.songsdownloader.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videodownloader.songsdownloader.R;

public class AppListAdapter extends BaseAdapter {
    ArrayList<String> links = new ArrayList<String>();
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> imageUrls = new ArrayList<String>();
    private Activity activity;
    private static LayoutInflater inflater=null;
    SparseBooleanArray checkedStates;

    /**
     * The three lists are kept by reference, not copied, and must line up by index. getCount uses
     * links.size(), so names and imageUrls need at least that many entries or getView throws
     * IndexOutOfBoundsException.
     */
    public AppListAdapter ( Activity a , ArrayList<String> mlinks, ArrayList<String> mImageUrl, ArrayList<String> mNames) {
        activity = a;
        links = mlinks;
        names = mNames;
        imageUrls = mImageUrl;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedStates = new SparseBooleanArray(links.size());
    }
    public int getCount() {
        return links.size();
    }
    /**
     * Returns the position itself rather than a list element, so callers get the row index back.
     */
    public Object getItem(int position) {
        return position;
    }
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppListViewHolder holder ;
        View vi = convertView;
        // A recycled row already carries its holder as its tag, so the findViewById lookups run
        // only for newly inflated rows.
        if (convertView == null) {
            vi = LayoutInflater.from(activity).inflate(R.layout.list_appstore, parent, false);
            holder = new AppListViewHolder();
            holder.logo = (ImageView) vi.findViewById(R.id.imglogo);
            holder.name= (TextView) vi.findViewById(R.id.txtname);
            vi.setTag(holder);
        } else {
            holder = (AppListViewHolder) vi.getTag();
        }

        holder.name.setText(names.get(position));
        // Selecting the name lets it scroll when the row layout uses marquee ellipsizing, since a
        // marquee only runs on a selected view.
        holder.name.setSelected(true);
        Glide.with(activity).load(imageUrls.get(position)).placeholder(R.mipmap.ic_launcher).c().into(holder.logo);

        System.gc();
        return vi;
    }


    static class AppListViewHolder {
        public ImageView logo;
        public TextView name;
    }

}
