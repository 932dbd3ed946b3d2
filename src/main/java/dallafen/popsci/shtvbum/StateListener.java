/*
 * Waits until the live-TV category list has stopped moving, then loads the channels of the
 * category the focus rests on. run() compares the current time with activity.categoryMoveTime and
 * posts activity.stateListener again while the last move is recent. Once the list has settled, it
 * reads the category from LiveTvData and fills activity.channels through one of the activity's
 * loaders. It shares categoryMoveTime and categoryLoaded with TvBoxModernExoTvPlayerActivity, so a
 * later move reloads only once categoryLoaded is false again.
 */
package dallafen.popsci.shtvbum;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import app.handlers.AppConfig;

import helpers.LiveTvData;

import models.CategoryEntry;

/**
 * Loads the channels of the category the focus rests on. ItemClickSupport posts it on each focus
 * change of the category list; like shortEpgLoadTask it waits until 700 ms pass with no further move,
 * re-polling every 100 ms, so scrolling through the categories loads only the last one. Adult
 * categories are not loaded here: their list stays empty until a click opens the PIN dialog.
 */
public final class StateListener implements Runnable {
    public final TvBoxModernExoTvPlayerActivity activity;

    public StateListener(TvBoxModernExoTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Example: a move at 10 000 ms and a run at 10 500 ms gives 500 <= 700, so it polls
            // again at 10 600 and 10 700 (700 still waits); the run at 10 800 goes on to load.
            if (SystemClock.uptimeMillis() - activity.categoryMoveTime <= 700L) {
                // Polling again stops once categoryLoaded is set, so a run queued after a finished
                // load does nothing more.
                if (!activity.categoryLoaded) {
                    new Handler().postDelayed(activity.stateListener, 100L);
                }
                return;
            }
            // Set before the focus check, so pending polls stop even when the focus has left the
            // list and nothing loads.
            activity.categoryLoaded = true;
            activity.sampleImage.setVisibility(View.GONE);
            // A row can take the focus for a moment while the channel list lays out again; only a
            // category the focus still rests on is loaded.
            if (!activity.categoryList.hasFocus()) {
                return;
            }

            // activity.currentCategory picks the entry; no entry, or one without a name, leaves
            // the previous channel list as it is.
            CategoryEntry category = LiveTvData.findCategory(activity.currentCategory);
            if (category == null || category.name == null) {
                return;
            }
            Log.d("StateListener", "load category: " + category.name);
            activity.currentCategoryId = category.id;
            activity.currentCategoryName = category.name;
            // Favourite and History are matched by exact, case-sensitive name and have their own
            // loaders; favouriteMode is true only for the Favourite list.
            if (category.name.equals("Favourite")) {
                activity.favouriteMode = true;
                activity.reloadFavourites();
            } else if (category.name.equals("History")) {
                activity.favouriteMode = false;
                activity.loadHistory();
            } else {
                activity.favouriteMode = false;
                // Lower-cased once so the marker checks below match any case; a name holding any
                // marker leaves channels empty.
                String name = category.name.toLowerCase();
                if (!name.contains("adults") && !name.contains("adult") && !name.contains("xxx")
                        && !name.contains("18+") && !name.contains("porn")) {
                    // The key is the playlist key, an underscore and the category id with its
                    // spaces removed, e.g. id "1 2" gives playlistKey + "_12".
                    activity.loadChannelsForCategory(AppConfig.playlistKey + "_"
                            + category.id.replace(" ", "").trim(), true);
                } else {
                    activity.channels.clear();
                    activity.channelAdapter.notifyDataSetChanged();
                    activity.channelList.invalidate();
                }
            }

            // Runs after whichever loader was chosen and reads what it put in channels; with an
            // empty list selectedChannel keeps its old value and the counter shows (1 / 0).
            if (!activity.channels.isEmpty()) {
                activity.selectedChannel = activity.channels.get(0);
            }
            activity.channelsCount = activity.channels.size();
            if (activity.channelsCountView != null) {
                activity.channelsCountView.setText("(1 / " + activity.channelsCount + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
