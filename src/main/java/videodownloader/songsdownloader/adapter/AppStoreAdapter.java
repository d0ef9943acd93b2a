/*
 * Shows store entries in a RecyclerView, one per link, each with a name and a Glide-loaded logo,
 * and opens the entry's link when it is tapped. onCreateViewHolder delegates to newViewHolder to
 * inflate the splash row layout. onBindViewHolder casts the generic holder and delegates to
 * bindItem, which sets the text, image and click listener. Links, names and image URLs must share
 * indices, and links decides the item count.
 */
package videodownloader.songsdownloader.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import videodownloader.songsdownloader.R;

public class AppStoreAdapter extends RecyclerView.Adapter  {
    ArrayList<String> links = new ArrayList<String>();
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> imageUrls = new ArrayList<String>();
    private Activity activity;
    private static LayoutInflater inflater=null;
    SparseBooleanArray checkedStates;

    /**
     * The lists are kept by reference. No inflater is fetched here, because rows are inflated from
     * the parent's context in newViewHolder.
     */
    public AppStoreAdapter ( Activity a , ArrayList<String> mlinks, ArrayList<String> mImageUrl, ArrayList<String> mNames) {
        activity = a;
        links = mlinks;
        names = mNames;
        imageUrls = mImageUrl;
        checkedStates = new SparseBooleanArray(links.size());
    }

    @Override
    public int getItemCount() {
        return links.size();
    }


    public AppStoreViewHolder newViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_appstore_splash, viewGroup, false);
        return new AppStoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder adaptersviewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates AppStoreViewHolder
        // instances; any other holder type would throw ClassCastException here.
        final AppStoreViewHolder customViewHolder = (AppStoreViewHolder) adaptersviewHolder ;
        bindItem(customViewHolder, i);
    }

    /**
     * Each bind sets a new click listener, replacing the one left by the row's previous item, and
     * that listener captures this position as a final value.
     */
    public void bindItem(AppStoreViewHolder holder , final int position){
        holder.name.setText(names.get(position));
        holder.name.setSelected(true);
        Glide.with(activity).load(imageUrls.get(position)).placeholder(R.mipmap.ic_launcher).c().into(holder.logo);

        // Opens the item's link, usually a store page
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any string is parsed into a Uri, and ACTION_VIEW is resolved by whichever
                // installed app handles that scheme.
                Uri uri = Uri.parse(links.get(position));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        System.gc();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }


    public class AppStoreViewHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public TextView name;
        /**
         * getAdapterPosition() is read while the holder is being constructed, before any binding,
         * so this field holds RecyclerView.NO_POSITION (-1) and is not updated later. bindItem
         * uses its own position argument instead.
         */
        public int position=getAdapterPosition();
        public AppStoreViewHolder( View view) {
            super(view);
            this.logo = (ImageView) view.findViewById(R.id.imglogo);
            this.name= (TextView) view.findViewById(R.id.txtname);
        }
    }

}
