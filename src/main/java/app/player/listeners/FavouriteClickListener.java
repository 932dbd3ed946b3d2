/*
 * Toggles whether the host activity's current channel is a favourite, using stored keys made of
 * AppConfig.playlistKey followed by the channel name. Inside the favourites category a click
 * removes the channel and rebuilds the on-screen list from the remaining stored keys. Elsewhere it
 * adds or removes by membership and then calls updateFavourites. The activity's channel list, its
 * adapter and the shared SessionState.favouriteNames are changed together so they stay in step.
 */
package app.player.listeners;

import android.view.View;
import android.widget.Toast;

import models.ChannelLogoItem;

import dallafen.popsci.shtvbum.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import dallafen.popsci.shtvbum.R;

import app.handlers.SessionState;
import app.handlers.AppConfig;

/**
 * Handles favourite clicking in player view.
 */
public final class FavouriteClickListener implements View.OnClickListener {

    /** Host activity. */
    public final M3uTvBoxExoNormalTvPlayerActivity activity;

    public FavouriteClickListener(M3uTvBoxExoNormalTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // With no channel playing there is no key to build, so the click does nothing.
            if (activity.currentChannel == null) {
                return;
            }
            // In the favourites category a click always removes the channel, and the list is
            // rebuilt; this branch returns before updateFavourites is called.
            if (activity.inFavouritesCategory) {
                activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                M3uTvBoxExoNormalTvPlayerActivity.favourites.remove(AppConfig.playlistKey + activity.currentChannel.name);
                activity.channelList.clear();
                SessionState.favouriteNames.clear();
                // Rebuild the displayed list from the stored favourites
                for (String key : M3uTvBoxExoNormalTvPlayerActivity.favourites.getAll()) {
                    // Only keys of the current playlist count, and stripping the prefix gives the
                    // channel name: prefix "P" and key "PNews" give "News". Names with no entry in
                    // ChannelLogoItem.channelsByName are skipped.
                    if (key.startsWith(AppConfig.playlistKey)) {
                        if (ChannelLogoItem.channelsByName.get(key.substring(AppConfig.playlistKey.length())) != null) {
                            activity.channelList.add(ChannelLogoItem.channelsByName.get(key.substring(AppConfig.playlistKey.length())));
                            SessionState.favouriteNames.add(ChannelLogoItem.channelsByName.get(key.substring(AppConfig.playlistKey.length())).name);
                        }
                    }
                }
                // The adapter is told only after the list is refilled, so the view shows the new
                // contents.
                activity.channelAdapter.notifyDataSetChanged();
                activity.channelListView.invalidate();
                activity.channelContainer.clearFocus();
                // The message is the channel name directly followed by the resource text.
                Toast.makeText(activity.getBaseContext(), activity.currentChannel.name + activity.getResources().getString(R.string.removed_from_favourites), Toast.LENGTH_LONG).show();
                return;
            }
            // Membership of the full key decides the toggle: if the key is present, it is removed
            // and the label switches to add; if it is absent, it is added and the label switches
            // to remove.
            if (M3uTvBoxExoNormalTvPlayerActivity.favourites.getAll().contains(AppConfig.playlistKey + activity.currentChannel.name)) {
                M3uTvBoxExoNormalTvPlayerActivity.favourites.remove(AppConfig.playlistKey + activity.currentChannel.name);
                activity.favouriteButton.setText(activity.getResources().getString(R.string.add_to_favourite));
                Toast.makeText(activity.getBaseContext(), activity.currentChannel.name + activity.getResources().getString(R.string.removed_from_favourites), Toast.LENGTH_LONG).show();
            } else {
                M3uTvBoxExoNormalTvPlayerActivity.favourites.add(AppConfig.playlistKey + activity.currentChannel.name);
                activity.favouriteButton.setText(activity.getResources().getString(R.string.remove_from_favourites));
                Toast.makeText(activity.getBaseContext(), activity.currentChannel.name + activity.getResources().getString(R.string.added_to_favourites), Toast.LENGTH_LONG).show();
            }
            // Only the add/remove path outside the favourites category reaches this call, passing
            // "yes".
            activity.updateFavourites("yes");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
