/*
 * Supplies the rows of a RecyclerView of live TV categories. Each row shows one category name from
 * the vector and is activated while AppConfig.reArrangeMode is set. The row layout is chosen for
 * each created holder from HomeActivity.isTvDevice, so TV and other devices get different item
 * layouts over the same binding code.
 */
package app.livetv;

import android.app.UiModeManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Vector;

import app.handlers.AppConfig;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

import models.CategoryEntry;

public final class CategoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public Vector<CategoryEntry> categories;
    public UiModeManager uiModeManager;
    public int densityDpi;

    /**
     * The vector is kept by reference, so getItemCount reads its current size and changes the
     * caller makes to it show up once the adapter is notified.
     */
    public CategoryAdapter(Context context, Vector<CategoryEntry> categories, UiModeManager uiModeManager, int densityDpi) {
        this.context = context;
        this.categories = categories;
        this.uiModeManager = uiModeManager;
        this.densityDpi = densityDpi;
    }

    @Override
    public int getItemCount() {
        return categories.size();
        }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The device check runs for every holder created. The holder looks up cat_name in
        // whichever layout is inflated.
        if (HomeActivity.isTvDevice(uiModeManager, densityDpi)) {
            view = LayoutInflater.from(context).inflate(R.layout.text_item_live_tv_cat_tv1, parent, false);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.text_item_live_tv_cat, parent, false);
        }
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryViewHolder itemController = (CategoryViewHolder) holder;

        // Any exception while binding, such as a position past the end of the vector, is printed,
        // and the row keeps the text it had before.
        try {
            // The name is also the key ItemClickSupport looks the category up by. In rearrange
            // mode the rows are activated, which marks the focused one as the row being moved.
            itemController.nameView.setText(categories.get(position).name);
            itemController.itemView.setActivated(AppConfig.reArrangeMode);
        }catch(Exception e){e.printStackTrace();}
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public CategoryViewHolder(View view) {
            super(view);

            // The name view is found once here, so binding does not search the view tree again.
            nameView = (TextView) view.findViewById(R.id.cat_name);
            LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
        }
    }
}
