/*
 * Toggles the activity's currentChannel in the favourites table named favKey, which the activity's
 * channelStore keeps, then swaps the favourite button's label, shows a short toast and refreshes
 * the visible channel list. Membership is decided by channel name, both for the check and for the
 * removal, so every stored entry sharing that name is dropped together. Any exception is printed
 * and swallowed, so a click never brings the player down.
 */
package helpers;

import android.view.View;
import android.widget.Toast;

import java.util.Vector;

import dallafen.popsci.shtvbum.R;
import dallafen.popsci.shtvbum.TvBoxModernExoTvPlayerActivity;

import models.ChannelEntry;

/**
 * Adds the playing channel to the favourites table, or takes it out when it is already there
 * (matched by name, as playChannel does for the button label), and turns the button label.
 */
public final class FavouriteClickListener implements View.OnClickListener {
    public final TvBoxModernExoTvPlayerActivity activity;
    public final String favKey;

    public FavouriteClickListener(TvBoxModernExoTvPlayerActivity activity, String favKey) {
        this.activity = activity;
        this.favKey = favKey;
    }

    @Override
    public final void onClick(View view) {
        try {
            ChannelEntry channel = activity.currentChannel;
            // Nothing happens until a channel is playing and the store exists.
            if (channel == null || activity.channelStore == null) {
                return;
            }
            if (activity.channelStore.getChannelNames(favKey).contains(channel.name)) {
                // The table is rewritten without the channel, keeping the order of the others
                Vector<ChannelEntry> kept = new Vector<>();
                for (ChannelEntry entry : activity.channelStore.getChannels(favKey)) {
                    if (!entry.name.equals(channel.name)) {
                        kept.add(entry);
                    }
                }
                // The whole table is deleted before the kept entries are inserted, which leaves
                // exactly the kept list; in the other order the delete would wipe the kept entries
                // too.
                activity.channelStore.deleteChannels(favKey);
                activity.channelStore.insertChannels(kept, favKey);
                activity.favouriteButton.setText(activity.getResources().getString(R.string.add_to_favourite));
                Toast.makeText(activity, activity.getResources().getString(R.string.removed_from_favourites),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The add path appends only this channel and leaves the existing entries
                // untouched.
                activity.channelStore.addChannel(channel, favKey);
                activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                Toast.makeText(activity, activity.getResources().getString(R.string.added_to_favourites),
                        Toast.LENGTH_SHORT).show();
            }
            // The favourites list on screen is rebuilt; any other list only redraws its marks
            if (activity.favouriteMode) {
                activity.reloadFavourites();
            } else {
                activity.refreshFavouriteState("yes");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
