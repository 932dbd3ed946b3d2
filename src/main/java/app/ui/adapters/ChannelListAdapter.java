/*
 * Turns a Vector of CatchupChannel records into list rows that show a logo, a name, a number and a
 * favourite marker. When the list supplies no recycled view, getView inflates the layout given to
 * the constructor and caches its four child views in a ChannelViewHolder stored as the row's tag;
 * recycled rows take the holder back from the tag. Logos load through Glide, with a drawable
 * placeholder. The favourite icon is driven by the shared SessionState.favouriteNames list, while
 * the store is only checked for null.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Vector;

import app.handlers.SessionState;
import db.FavoriteStore;
import models.CatchupChannel;
import dallafen.popsci.shtvbum.R;

public final class ChannelListAdapter extends ArrayAdapter<CatchupChannel> {
    public Vector<CatchupChannel> channels;
    public Context context;
    public int layoutRes;

    /**
     * Static, so every new adapter replaces the instance that all instances see; getView only
     * tests it for null.
     */
    public static FavoriteStore favoriteStore;

    public ChannelListAdapter(Context context, int resource, Vector<CatchupChannel> channels) {
        super(context, resource, channels);
        new Vector<>();
        this.layoutRes = resource;
        this.context = context;
        this.channels = channels;

        favoriteStore = new FavoriteStore(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;

        if (convertView == null) {
            // Инфлатим только один раз
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutRes, parent, false);

            holder = new ChannelViewHolder();
            holder.logoView = convertView.findViewById(R.id.chan_logo);
            holder.nameView = convertView.findViewById(R.id.chan_name);
            holder.numberView = convertView.findViewById(R.id.chan_number);
            holder.favIcon = convertView.findViewById(R.id.fav_icon);

            // The holder is kept as the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        CatchupChannel channel = channels.get(position);

        holder.nameView.setText(channel.name);
        // Concatenating with "" hands setText a String whatever type number has, so an int is
        // never read as a string resource id.
        holder.numberView.setText("" + channel.number);

        try {
            // An empty URL loads the placeholder drawable directly; a null logoUrl throws inside
            // the try, and the catch leaves whatever image the recycled view already had.
            if (channel.logoUrl.isEmpty()) {
                Glide.with(context)
                        .load(R.drawable.placefinal2)
                        .into(holder.logoView);
            } else {
                Glide.with(context)
                        .load(channel.logoUrl)
                        .placeholder(R.drawable.placefinal2)
                        .into(holder.logoView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isAdult = channel.adultFlag.equals("0");
        // The icon is shown only when this channel's name is in SessionState.favouriteNames, so
        // channels with equal names share the marker; both branches set visibility because
        // recycled rows keep the last state.
        if (favoriteStore == null || SessionState.favouriteNames == null || SessionState.favouriteNames.isEmpty() || !SessionState.favouriteNames.contains(channel.name)) {
            // не показывать
            holder.favIcon.setVisibility(View.GONE);
        } else {
            // показывать
            holder.favIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    // Оптимизированный ViewHolder
    public static final class ChannelViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public TextView numberView;
        public ImageView favIcon;
    }


}
