/*
 * Parses a short-EPG JSON reply for one channel and pushes it into the player activity. The
 * activity's epgEntries list is rebuilt, the now-playing title, description and progress are set
 * from the first listing, the matching adapter is told to refresh, and the channel's
 * currentProgram is updated. Any parse or view failure is caught and printed, and the activity
 * keeps whatever it already showed.
 */
package app.handlers;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import models.ChannelEntry;
import models.EpgEntry;
import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.TvBoxModernExoTvPlayerActivity;

public final class EpgResponseListener implements Response.Listener<String> {
    public final TvBoxModernExoTvPlayerActivity activity;
    /**
     * Channel whose current program this reply describes. It is passed to the seek-progress update
     * and receives currentProgram at the end.
     */
    public final ChannelEntry epgInfo;

    public EpgResponseListener(TvBoxModernExoTvPlayerActivity tvBoxModernExoTvPlayerActivity, ChannelEntry channelEntry) {
        this.activity = tvBoxModernExoTvPlayerActivity;
        this.epgInfo = channelEntry;
    }

    @Override
    public final void onResponse(String response) {
        try {
            // A reply without an epg_listings array throws here, before epgEntries is cleared, so
            // the old list stays.
            JSONArray listings = new JSONObject(response).getJSONArray("epg_listings");
            this.activity.epgEntries.clear();
            // Empty listings blank the title, progress, description and the channel's
            // currentProgram, then refresh the list view and stop.
            if (listings.length() == 0) {
                this.activity.currentProgramTitle = "";
                this.activity.programTitleView.setText("");
                if (this.activity.progressBar != null) {
                    this.activity.progressBar.setProgress(0);
                }
                this.activity.programDescView.setText("");
                // TV devices notify shortEpgAdapterWide and other devices notify shortEpgAdapter.
                (HomeActivity.isTvDevice(this.activity.uiModeManager, this.activity.displayMetrics.densityDpi)
                        ? this.activity.shortEpgAdapterWide : this.activity.shortEpgAdapter).notifyDataSetChanged();
                this.activity.shortEpgList.invalidate();
                this.epgInfo.currentProgram = "";
                return;
            }
            // i <= 1 caps the list at two entries. Listings that parse to null are skipped. If
            // the first is null, the header texts keep their earlier values.
            for (int i = 0; i < listings.length() && i <= 1; i++) {
                EpgEntry entry = EpgEntry.parse(listings.getJSONObject(i), this.activity.timeParserEnglish);
                if (entry != null) {
                    this.activity.epgEntries.add(entry);
                    if (i == 0) {
                        // Start and end are joined by " - ", and five spaces separate them from
                        // the title.
                        this.activity.nowProgramLine = entry.startTime + " - " + entry.endTime + "     " + entry.title;
                        this.activity.nowProgramDescription = entry.description;
                        this.activity.currentProgramTitle = entry.title;
                        // Progress for the first entry is handed to the activity's static helper
                        // together with this channel.
                        TvBoxModernExoTvPlayerActivity.updateSeekProgressForChannel(this.activity, entry, this.epgInfo);
                    }
                }
            }
            (HomeActivity.isTvDevice(this.activity.uiModeManager, this.activity.displayMetrics.densityDpi)
                    ? this.activity.shortEpgAdapterWide : this.activity.shortEpgAdapter).notifyDataSetChanged();
            this.activity.shortEpgList.invalidate();
            // If nowProgramLine has never been set, the title and progress are reset to empty and
            // zero instead.
            if (this.activity.programTitleView != null && this.activity.nowProgramLine != null) {
                this.activity.programTitleView.setText(this.activity.nowProgramLine);
            } else {
                this.activity.currentProgramTitle = "";
                this.activity.programTitleView.setText("");
                if (this.activity.progressBar != null) {
                    this.activity.progressBar.setProgress(0);
                }
            }
            if (this.activity.programDescView != null && this.activity.nowProgramDescription != null) {
                this.activity.programDescView.setText(this.activity.nowProgramDescription);
            } else {
                this.activity.programDescView.setText("");
            }
            // currentProgram takes currentProgramTitle, which is the first listing's title when that
            // listing parsed.
            try {
                if (this.epgInfo != null) {
                    this.epgInfo.currentProgram = this.activity.currentProgramTitle;
                    Log.d("TvBoxModernExoTvPlay", "onResponse: " + this.epgInfo.name + " " + this.activity.currentProgramTitle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // A JSON error inside the loop lands here after epgEntries was cleared, so the list
            // can be left empty or partly filled.
            e.printStackTrace();
        }
    }
}
