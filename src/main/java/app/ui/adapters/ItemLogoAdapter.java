/*
 * Shows Channel items in the text_item49 row, with the number and name in one text view and a logo
 * requested through Picasso. Each row is inflated once, and its logo and name views are cached in
 * an ItemViewHolder tag that later calls for a recycled row reuse.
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Vector;

import models.Channel;
import dallafen.popsci.shtvbum.R;

/**
 * Same text_item49 row and number-name text as ChannelNameAdapter, for Channel items, with
 * logos requested through Picasso.
 */
public final class ItemLogoAdapter extends ArrayAdapter<Channel> {
    public Vector<Channel> items;
    public Context context;
    public int layoutRes;

    /**
     * Raw Vector: its elements must be Channel, or reading one in getView throws a
     * ClassCastException.
     */
    public ItemLogoAdapter(Context context, Vector channels) {
        super(context, R.layout.text_item49, channels);
        new Vector<>();
        this.layoutRes = R.layout.text_item49;
        this.context = context;
        this.items = channels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        if (convertView == null) {
            // Инфлатим только один раз
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutRes, parent, false);

            holder = new ItemViewHolder();
            holder.logoView = convertView.findViewById(R.id.chan_logo);
            holder.nameView = convertView.findViewById(R.id.chan_name);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        Channel channel = items.get(position);

        try {
            // number, two spaces, name: 12 and "Sport" give "12  Sport"; a null name gives "12
            // null".
            holder.nameView.setText(channel.number+"  "+channel.name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (channel.logoUrl.isEmpty()) {
                // An empty URL loads the placeholder drawable itself; a null callback means no
                // success or error hook.
                Picasso.with(context)
                        .load(R.drawable.placefinal2)
                        .into(holder.logoView, null);
            } else {
                // The placeholder is set on the same RequestCreator before into starts the
                // request, so the drawable shows while the URL loads.
                RequestCreator requestBuilder = Picasso.with(context).load(channel.logoUrl);
                requestBuilder.placeholder(R.drawable.placefinal2);
                requestBuilder.into(holder.logoView, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    // Оптимизированный ViewHolder
    public static final class ItemViewHolder {
        public ImageView logoView;
        public TextView nameView;
    }


}
