/*
 * Adapts a vector of category names to list rows, inflating text_item_mobile_cat views and reusing
 * recycled ones through a view holder kept in each view's tag. Every row shows the name at its
 * position.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Vector;

import dallafen.popsci.shtvbum.R;

/**
 * Category rows of the phone live player: one name a row from SessionState.categoryNames(), so
 * row 0 is Favourites, row 1 Recents and row n >= 2 the category n - 2. maxLines caps the lines a
 * long name may wrap to.
 */
public final class CategoryAdapter extends ArrayAdapter<String> {
    public Vector<String> items;
    public Context context;
    public int layoutRes;
    public int maxLines;

    public CategoryAdapter(Context context, Vector<String> names, int maxLines) {
        super(context, R.layout.text_item_mobile_cat, names);
        this.layoutRes = R.layout.text_item_mobile_cat;
        this.context = context;
        this.items = names;
        this.maxLines = maxLines;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;

        if (convertView == null) {
            // The context must be an Activity, because the cast to reach its inflater throws
            // otherwise.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutRes, parent, false);

            holder = new CategoryViewHolder();
            holder.nameView = convertView.findViewById(R.id.cat_name);
            // maxLines is applied only when a row is first inflated, so a recycled row keeps the
            // limit it was built with.
            holder.nameView.setMaxLines(maxLines);

            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        // An out-of-range position throws here and is only logged, so the recycled row keeps its
        // previous text.
        try {
            holder.nameView.setText(items.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public static final class CategoryViewHolder {
        public TextView nameView;
    }
}
