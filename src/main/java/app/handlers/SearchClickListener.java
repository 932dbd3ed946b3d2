package app.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import models.Channel;
import models.ChannelCategory;
import dallafen.popsci.shtvbum.ExoMobileChannelsActivity2;
import dallafen.popsci.shtvbum.R;

/**
 * Rebuilds the activity's filtered channel list from the typed text, keeping only channels in
 * unlocked categories.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final ExoMobileChannelsActivity2 activity;
    public final EditText searchText;
    public final Dialog dialog;

    public SearchClickListener(final ExoMobileChannelsActivity2 activity, EditText searchText, Dialog dialog) {
        this.activity = activity;
        this.searchText = searchText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // When the text is blank, only the no-text toast is shown; the dialog stays open and
        // the list is unchanged.
        if (this.searchText != null && this.searchText.getText().toString().trim().isEmpty()) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.no_text_found_to_search), Toast.LENGTH_SHORT).show();
        } else {
            if (this.dialog.isShowing())
                this.dialog.dismiss();
            String query = this.searchText.getText().toString();
            try {
                // An empty query leaves channelList and the adapter untouched, so the
                // previous results stay on screen.
                if (query.length() != 0) {
                    // Each search starts from all channels, not from the results of the last
                    // search.
                    this.activity.channelList.clear();
                    HashMap categories = ChannelCategory.byId;
                    // With no categories loaded the list ends up empty, but the adapter is still
                    // notified.
                    if (categories != null && categories.size() > 0) {
                        // keep channels of categories that are not locked whose name contains the query
                        for (Channel channel : Channels.all) {
                            // Channels whose category id has no entry in byId are left out.
                            ChannelCategory category = ChannelCategory.byId.get(channel.categoryId);
                            if (category != null) {
                                String categoryName = category.name;
                                // Both sides are lowercased, so query "new" matches a channel
                                // named "News".
                                if (categoryName != null && !this.activity.isAdultChannel(categoryName)
                                        && channel.name.toLowerCase().contains(query.toLowerCase())) {
                                    this.activity.channelList.add(channel);
                                }
                            }
                        }
                    }
                    this.activity.channelAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
