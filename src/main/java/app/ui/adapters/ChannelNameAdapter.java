/*
 * Lists CatchupChannel entries in the text_item49 row, writing the channel number and name into
 * one text view and loading the logo with Glide. The first call for a row inflates the layout and
 * caches the logo and name views in a ChannelNameViewHolder tag; later calls for a recycled row
 * reuse that holder.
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

import models.CatchupChannel;
import dallafen.popsci.shtvbum.R;

/**
 * Same text_item49 row as ChannelLogoAdapter, but for CatchupChannel and showing the number before
 * the name.
 */
public final class ChannelNameAdapter extends ArrayAdapter<CatchupChannel> {
    public Vector<CatchupChannel> items;
    public Context context;
    public int layoutRes;

    /**
     * Raw Vector: its elements must be CatchupChannel, or the read in getView throws a
     * ClassCastException.
     */
    public ChannelNameAdapter(Context context, Vector channels) {
        super(context, R.layout.text_item49, channels);
        new Vector<>();
        this.layoutRes = R.layout.text_item49;
        this.context = context;
        this.items = channels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelNameViewHolder holder;

        if (convertView == null) {
            // Инфлатим только один раз
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutRes, parent, false);

            holder = new ChannelNameViewHolder();
            holder.logoView = convertView.findViewById(R.id.chan_logo);
            holder.nameView = convertView.findViewById(R.id.chan_name);

            convertView.setTag(holder);
        } else {
            holder = (ChannelNameViewHolder) convertView.getTag();
        }

        CatchupChannel channel = items.get(position);

        try {
            // Number, two spaces, then name: number 5 and name "News" give "5  News", and a null
            // name gives "5  null".
            holder.nameView.setText(channel.number+"  "+channel.name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null logoUrl throws here and is caught, so the row keeps its previous image.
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

        // equals is called on adultFlag outside any try, so a null flag throws a
        // NullPointerException out of getView.
        boolean isAdult = channel.adultFlag.equals("0");

        return convertView;
    }

    // Оптимизированный ViewHolder
    public static final class ChannelNameViewHolder {
        public ImageView logoView;
        public TextView nameView;
    }


}
