/*
 * Feeds a Vector of strings to a settings grid, inflating a fresh setting_list_grid view for each
 * cell and setting its text. The layout inflater is obtained from the SettingActivity in the
 * constructor and kept in a static field used by getView.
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

public final class SettingGridAdapter extends BaseAdapter{

	public SettingActivity activity; 
	/**
	 * Static: every new adapter overwrites it, and all instances of this class share the latest
	 * one.
	 */
	public static LayoutInflater inflater=null;
	public Vector<String> items;
	 
	public SettingGridAdapter(SettingActivity mainActivity, Vector<String> items) {

		activity = mainActivity;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the string shown in the cell.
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
		// A new view is inflated on every call and convertView is ignored; with a null parent, the
		// root's layout parameters from the XML are not applied.
		vi = inflater.inflate(R.layout.setting_list_grid, null);

		TextView txtView = (TextView) vi.findViewById(R.id.textViewsetting);

		// An out-of-range position throws, since there is no try here.
		txtView.setText(items.get(position));
		return vi;
	}
}
