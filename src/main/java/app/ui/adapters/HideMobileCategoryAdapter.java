/*
 * A phone variant of HideCategoryAdapter that shows each category as a name plus a lock or allow
 * icon instead of a checkbox. It reuses the parent's items, store and table and only replaces row
 * building.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import app.handlers.AppConfig;
import database.CategoryBlockStore;
import dallafen.popsci.shtvbum.R;

/**
 * Category rows of HideMobileCatActivity: the category name and an icon whose content
 * description tells the state, "allowit" (allow_pic) while shown, "lockit" (lock_pic) while its
 * key (AppConfig.playlistKey + name) is in the block table.
 */
public final class HideMobileCategoryAdapter extends HideCategoryAdapter {

    public HideMobileCategoryAdapter(Context context, Vector<String> items, CategoryBlockStore store, String table) {
        super(context, items, store, table);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated each time and convertView is ignored, so the icon always matches
        // the store at the moment the row is built.
        View vi = inflater.inflate(R.layout.hide_mobile_cat_list_item, parent, false);
        TextView catName = (TextView) vi.findViewById(R.id.cat_name);
        ImageView catImg = (ImageView) vi.findViewById(R.id.cat_img);
        catName.setText(items.get(position));
        // Read from the store each time, since the click listener changes it directly.
        if (store.listTable(table).contains(AppConfig.playlistKey + items.get(position))) {
            catImg.setBackgroundResource(R.drawable.lock_pic);
            // Each branch sets the drawable and the content description together, so the picture
            // and the state marker never disagree.
            catImg.setContentDescription("lockit");
        } else {
            catImg.setBackgroundResource(R.drawable.allow_pic);
            catImg.setContentDescription("allowit");
        }
        return vi;
    }
}
