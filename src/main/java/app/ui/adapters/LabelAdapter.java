/*
 * Fills single-label rows from a Vector of LabelItem, using the layout passed to the constructor.
 * The label view is found once per inflated row and kept in a LabelViewHolder tag for recycled
 * rows.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Vector;

import models.LabelItem;
import dallafen.popsci.shtvbum.R;

public final class LabelAdapter extends ArrayAdapter<LabelItem> {
    public Vector<LabelItem> items;
    public Context context;
    public int layoutRes;

    /**
     * The layout passed as resource must contain R.id.label, and context must be an Activity,
     * since getView casts it.
     */
    public LabelAdapter(Context context, int resource, Vector<LabelItem> channels) {
        super(context, resource, channels);
        new Vector<>();
        this.layoutRes = resource;
        this.context = context;
        this.items = channels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelViewHolder holder;

        if (convertView == null) {
            // Инфлатим только один раз
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutRes, parent, false);

            holder = new LabelViewHolder();
            holder.labelView = convertView.findViewById(R.id.label);

            convertView.setTag(holder);
        } else {
            holder = (LabelViewHolder) convertView.getTag();
        }

        LabelItem channel = items.get(position);

        // No try here: a null item or a missing label view throws out of getView.
        holder.labelView.setText(channel.label);

        return convertView;
    }

    // Оптимизированный ViewHolder
    public static final class LabelViewHolder {
        public TextView labelView;
    }
}
