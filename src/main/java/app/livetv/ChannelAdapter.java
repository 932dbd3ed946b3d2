package app.livetv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

public final class ChannelAdapter extends RecyclerView.Adapter {

    @Override
    public int a() {
        throw null;
        }

    @Override
    public RecyclerView.ViewHolder h(ViewGroup parent) {
        View view;
        // The TV layout is chosen when isTvDevice reports a TV. Both layouts must contain
        // chan_name, because ItemClickSupport calls setSelected on it without a null check.
        if (HomeActivity.isTvDevice(null, 0)) {
            view = LayoutInflater.from(null).inflate(R.layout.text_item_live_tv_channels_tv1, parent, false);
        }else{
            view = LayoutInflater.from(null).inflate(R.layout.text_item_live_tv_channels, parent, false);
        }
        return new ChannelViewHolder(view);
    }

    @Override
    public void g(RecyclerView.ViewHolder holder, int position) {
        final ChannelViewHolder itemController = (ChannelViewHolder) holder;

        try {
            // binding always fails here; the error is only logged
            throw null;
        }catch(Exception e){e.printStackTrace();}
    }

    public final class ChannelViewHolder extends RecyclerView.ViewHolder {

        /**
         * The holder looks up logo, name, number, timeshift and favourite views. It stores none of
         * them in fields.
         */
        public ChannelViewHolder(View view) {
            super(view);

            ImageView logoView = (ImageView) view.findViewById(R.id.chan_logo);
            TextView nameView = (TextView) view.findViewById(R.id.chan_name);
            TextView numberView = (TextView) view.findViewById(R.id.chan_number);
            ImageView timeShiftView = (ImageView) view.findViewById(R.id.timeshift_clock);
            ImageView favIcon = (ImageView) view.findViewById(R.id.fav_icon);

        }
    }
}
