/*
 * Fills the fixed text_item49 row with a ChannelLogoItem's logo and name. Each row is inflated
 * once and its two child views are cached in a ChannelLogoViewHolder tag, then reused when the
 * list recycles the row. Logos load through Glide, with the placefinal2 drawable standing in when
 * there is no URL.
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

import models.ChannelLogoItem;
import dallafen.popsci.shtvbum.R;

public final class ChannelLogoAdapter extends ArrayAdapter<ChannelLogoItem> {
    public Vector<ChannelLogoItem> items;
    public Context context;
    public int layoutRes;

    /**
     * The Vector is raw, so nothing checks its element type here; a non-ChannelLogoItem element
     * throws a ClassCastException when getView reads it.
     */
    public ChannelLogoAdapter(Context context, Vector channels) {
        super(context, R.layout.text_item49, channels);
        new Vector<>();
        this.layoutRes = R.layout.text_item49;
        this.context = context;
        this.items = channels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelLogoViewHolder holder;

        if (convertView == null) {
            // Инфлатим только один раз
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutRes, parent, false);

            holder = new ChannelLogoViewHolder();
            holder.logoView = convertView.findViewById(R.id.chan_logo);
            holder.nameView = convertView.findViewById(R.id.chan_name);

            convertView.setTag(holder);
        } else {
            holder = (ChannelLogoViewHolder) convertView.getTag();
        }

        ChannelLogoItem channel = items.get(position);

        try {
            // The "" prefix turns a null name into the text "null" instead of failing; the catch
            // covers a missing chan_name view.
            holder.nameView.setText(""+channel.name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Empty URL shows the placeholder; a null URL throws and is caught, leaving the
            // recycled image in place.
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

        return convertView;
    }

    // Оптимизированный ViewHolder
    public static final class ChannelLogoViewHolder {
        public ImageView logoView;
        public TextView nameView;
    }


}
