/*
 * Supplies the rows of a RecyclerView of live TV channels. Each row shows a channel's logo, name
 * and number, a favourite mark and a timeshift mark. The layout depends on
 * HomeActivity.isTvDevice. Binding reads the shared LiveTvData.favouriteNames set and the global
 * AppConfig.reArrangeMode, so a row reflects those values only as of its last bind.
 */
package app.livetv;

import android.app.UiModeManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Vector;

import app.handlers.AppConfig;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

import helpers.LiveTvData;

import models.ChannelEntry;

public final class ChannelAdapter extends RecyclerView.Adapter {
    public Context context;
    public Vector<ChannelEntry> channels;
    public UiModeManager uiModeManager;
    public int densityDpi;

    /**
     * The channel vector is held by reference. The click and focus handlers elsewhere index the
     * activity's channel list by the same adapter positions.
     */
    public ChannelAdapter(Context context, Vector<ChannelEntry> channels, UiModeManager uiModeManager, int densityDpi) {
        this.context = context;
        this.channels = channels;
        this.uiModeManager = uiModeManager;
        this.densityDpi = densityDpi;
    }

    @Override
    public int getItemCount() {
        return channels.size();
        }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The TV layout is chosen for each created holder. Both layouts must supply all five views
        // the holder looks up, or binding throws into its catch.
        if (HomeActivity.isTvDevice(uiModeManager, densityDpi)) {
            view = LayoutInflater.from(context).inflate(R.layout.text_item_live_tv_channels_tv1, parent, false);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.text_item_live_tv_channels, parent, false);
        }
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChannelViewHolder itemController = (ChannelViewHolder) holder;

        try {
            // The entry is read once and reused for every view below.
            ChannelEntry channel = channels.get(position);
            itemController.nameView.setText(channel.name);
            // The number is set as text. For example, number "7" shows as 7.
            itemController.numberView.setText(channel.number);
            // The favourite mark follows the names refreshFavouriteState loads
            itemController.favIcon.setVisibility(LiveTvData.favouriteNames.contains(channel.name) ? View.VISIBLE : View.GONE);
            // Channels the panel keeps an archive of (catch-up) carry the timeshift mark
            itemController.timeShiftView.setVisibility("1".equals(channel.tvArchive) ? View.VISIBLE : View.GONE);
            // Activation mirrors the global rearrange flag, so every row that is rebound while
            // that flag is set is shown activated.
            itemController.itemView.setActivated(AppConfig.reArrangeMode);
            // A missing or empty logo loads the placeholder drawable directly. That way a recycled
            // row never keeps the previous channel's image.
            if (channel.logo == null || channel.logo.isEmpty()) {
                Glide.with(context).load(R.drawable.placefinal2).into(itemController.logoView);
            } else {
                // The placeholder shows while the URL loads, and again if the load fails.
                Glide.with(context).load(channel.logo).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2)
                        .into(itemController.logoView);
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * The holder caches the five child views that onBindViewHolder fills for each position.
     */
    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public TextView numberView;
        public ImageView timeShiftView;
        public ImageView favIcon;

        /**
         * The holder keeps the logo, name, number, timeshift and favourite views for binding.
         */
        public ChannelViewHolder(View view) {
            super(view);

            logoView = (ImageView) view.findViewById(R.id.chan_logo);
            nameView = (TextView) view.findViewById(R.id.chan_name);
            numberView = (TextView) view.findViewById(R.id.chan_number);
            timeShiftView = (ImageView) view.findViewById(R.id.timeshift_clock);
            favIcon = (ImageView) view.findViewById(R.id.fav_icon);

        }
    }
}
