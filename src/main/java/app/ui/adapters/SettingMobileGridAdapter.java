/*
 * Supplies the settings grid on mobile: each cell is a freshly inflated setting_list_grid_mobile
 * view whose text comes from the string Vector. The inflater comes from the SettingActivity passed
 * to the constructor and is stored in a static field that getView reads.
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

public final class SettingMobileGridAdapter extends BaseAdapter {

    /**
     * Static and overwritten by each construction, so all instances use the inflater from the most
     * recently created adapter.
     */
    public static LayoutInflater inflater = null;
    public Vector<String> items;
    public SettingActivity activity;

    public SettingMobileGridAdapter(SettingActivity mainActivity, Vector<String> items) {

        activity = mainActivity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        // The cell count is the Vector's size at the time of the call; a null Vector throws.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, boxed as an Integer, rather than the item string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = null;
        // Inflates a new cell on each call without reusing convertView; the null parent means the
        // layout's root parameters are dropped.
        vi = inflater.inflate(R.layout.setting_list_grid_mobile, null);

        TextView txtView = (TextView) vi.findViewById(R.id.textViewsetting);

        // No bounds check: an out-of-range position throws from the Vector.
        txtView.setText(items.get(position));
        return vi;
    }
}
