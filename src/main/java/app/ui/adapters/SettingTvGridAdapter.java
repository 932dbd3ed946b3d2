/*
 * Backs the TV settings grid, inflating setting_list_grid_tv for every cell and writing the
 * matching string from the Vector into its text view. The inflater is fetched from the given
 * SettingActivity when the adapter is built and kept in a static field that getView uses.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

import dallafen.popsci.shtvbum.R;
import dallafen.popsci.shtvbum.SettingActivity;

public final class SettingTvGridAdapter extends BaseAdapter {

    /**
     * Static field replaced whenever an adapter is built, so every instance inflates with the most
     * recent activity's inflater.
     */
    public static LayoutInflater inflater = null;
    public Vector<String> items;
    public SettingActivity activity;

    public SettingTvGridAdapter(SettingActivity mainActivity, Vector<String> items) {

        activity = mainActivity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer; callers wanting the label must index items
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = null;
        // Every call creates a new view, leaving convertView unused; a null parent means the XML
        // root's layout parameters are not applied.
        vi = inflater.inflate(R.layout.setting_list_grid_tv, null);

        TextView txtView = (TextView) vi.findViewById(R.id.textViewsetting);

        // An out-of-range position or a missing textViewsetting view throws, since nothing here
        // catches it.
        txtView.setText(items.get(position));
        return vi;
    }
}
