/*
 * A list adapter that turns category names into checkbox rows reflecting whether each category is
 * blocked, querying the CategoryBlockStore table for every row it builds. Subclasses reuse
 * inflater, items, store and table and only change how a row looks.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.Vector;

import app.handlers.AppConfig;
import database.CategoryBlockStore;
import dallafen.popsci.shtvbum.R;

/**
 * Category rows of HideCatActivity: a checkbox titled with the category name, checked while the
 * category is shown, unchecked while its key (AppConfig.playlistKey + name) is in the block table.
 */
public class HideCategoryAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Vector<String> items;
    public CategoryBlockStore store;
    public String table;

    public HideCategoryAdapter(Context context, Vector<String> items, CategoryBlockStore store, String table) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.store = store;
        this.table = table;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the name, so callers read the name from items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so a row never carries
        // state left over from recycling; the ViewHolder lint warning is suppressed for this
        // reason.
        View vi = inflater.inflate(R.layout.hide_cat_list_item, parent, false);
        CheckBox checkBox = (CheckBox) vi.findViewById(R.id.cat_checkbox);
        checkBox.setText(items.get(position));
        // Read from the store each time, since the click listeners change it directly.
        checkBox.setChecked(!store.listTable(table).contains(AppConfig.playlistKey + items.get(position)));
        return vi;
    }
}
