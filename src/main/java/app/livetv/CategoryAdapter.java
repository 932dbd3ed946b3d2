package app.livetv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

public final class CategoryAdapter extends RecyclerView.Adapter {

    @Override
    public int a() {
        throw null;
        }

    @Override
    public RecyclerView.ViewHolder h(ViewGroup parent) {
        View view;
        // The TV layout is chosen when isTvDevice reports a TV. Both layouts must contain
        // cat_name, because ItemClickSupport reads it unchecked on focus.
        if (HomeActivity.isTvDevice(null, 0)) {
            view = LayoutInflater.from(null).inflate(R.layout.text_item_live_tv_cat_tv1, parent, false);
        }else{
            view = LayoutInflater.from(null).inflate(R.layout.text_item_live_tv_cat, parent, false);
        }
        return new CategoryViewHolder(view);
    }

    @Override
    public void g(RecyclerView.ViewHolder holder, int position) {
        final CategoryViewHolder itemController = (CategoryViewHolder) holder;

        try {
            // binding always fails here; the error is only logged
            throw null;
        }catch(Exception e){e.printStackTrace();}
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        /**
         * nameView is kept on the holder, and the main layout is looked up by id.
         */
        public CategoryViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.cat_name);
            LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
        }
    }
}
