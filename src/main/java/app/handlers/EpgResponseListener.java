package app.handlers;

import android.util.Log;
import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import models.ChannelEntry;
import models.EpgEntry;
import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.TvBoxModernExoTvPlayerActivity;

/**
 * Applies a channel's short EPG reply to the player screen. At most the first two listings are
 * kept, and the first is shown as the current programme.
 */
public final class EpgResponseListener implements Response.Listener<String> {
    public final TvBoxModernExoTvPlayerActivity activity;
    public final ChannelEntry epgInfo;

    public EpgResponseListener(TvBoxModernExoTvPlayerActivity tvBoxModernExoTvPlayerActivity, ChannelEntry channelEntry) {
        this.activity = tvBoxModernExoTvPlayerActivity;
        this.epgInfo = channelEntry;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(String str) {
        try {
            JSONArray jSONArray = new JSONObject(str).getJSONArray("epg_listings");
            // Entries are cleared as soon as epg_listings parses, so the previous channel's
            // entries never stay behind.
            this.activity.epgEntries.clear();
            // With no listings, the title, description and progress are blanked and the channel's
            // currentProgram becomes "".
            if (jSONArray.length() == 0) {
                this.activity.currentProgramTitle = "";
                this.activity.programTitleView.setText("");
                TvBoxModernExoTvPlayerActivity tvBoxModernExoTvPlayerActivity = this.activity;
                if (tvBoxModernExoTvPlayerActivity.progressBar != null) {
                    tvBoxModernExoTvPlayerActivity.progressBar.setProgress(0);
                }
                this.activity.programDescView.setText("");
                // TV devices notify shortEpgAdapterWide and other devices notify shortEpgAdapter.
                TvBoxModernExoTvPlayerActivity tvBoxModernExoTvPlayerActivity2 = this.activity;
                (HomeActivity.isTvDevice(tvBoxModernExoTvPlayerActivity2.uiModeManager, tvBoxModernExoTvPlayerActivity2.displayMetrics.densityDpi)
                        ? this.activity.shortEpgAdapterWide : this.activity.shortEpgAdapter).notifyDataSetChanged();
                this.activity.shortEpgList.invalidate();
                this.epgInfo.currentProgram = "";
                return;
            }
            // i5 <= 1 caps the list at two entries. Listings that parse to null are skipped. If
            // the first is null, the header texts keep their earlier values.
            for (int i5 = 0; i5 < jSONArray.length() && i5 <= 1; i5++) {
                EpgEntry epgEntryB = EpgEntry.parse(jSONArray.getJSONObject(i5), this.activity.timeParserEnglish);
                if (epgEntryB != null) {
                    this.activity.epgEntries.add(epgEntryB);
                    if (i5 == 0) {
                        // Example: start "20:00", end "21:00" and title "News" give "20:00 - 21:00
                        // News", with five spaces before the title.
                        this.activity.nowProgramLine = epgEntryB.startTime + " - " + epgEntryB.endTime + "     " + epgEntryB.title;
                        this.activity.nowProgramDescription = epgEntryB.description;
                        this.activity.currentProgramTitle = epgEntryB.title;
                        TvBoxModernExoTvPlayerActivity.updateSeekProgressForChannel(this.activity, epgEntryB, this.epgInfo);
                    }
                }
            }
            TvBoxModernExoTvPlayerActivity tvBoxModernExoTvPlayerActivity4 = this.activity;
            (HomeActivity.isTvDevice(tvBoxModernExoTvPlayerActivity4.uiModeManager, tvBoxModernExoTvPlayerActivity4.displayMetrics.densityDpi)
                    ? this.activity.shortEpgAdapterWide : this.activity.shortEpgAdapter).notifyDataSetChanged();
            this.activity.shortEpgList.invalidate();
            TvBoxModernExoTvPlayerActivity tvBoxModernExoTvPlayerActivity5 = this.activity;
            TextView textView = tvBoxModernExoTvPlayerActivity5.programTitleView;
            if (textView != null && tvBoxModernExoTvPlayerActivity5.nowProgramLine != null) {
                textView.setText(this.activity.nowProgramLine);
            } else {
                this.activity.currentProgramTitle = "";
                this.activity.programTitleView.setText("");
                TvBoxModernExoTvPlayerActivity tvBoxModernExoTvPlayerActivity6 = this.activity;
                if (tvBoxModernExoTvPlayerActivity6.progressBar != null) {
                    tvBoxModernExoTvPlayerActivity6.progressBar.setProgress(0);
                }
            }
            TvBoxModernExoTvPlayerActivity tvBoxModernExoTvPlayerActivity7 = this.activity;
            TextView textView2 = tvBoxModernExoTvPlayerActivity7.programDescView;
            if (textView2 != null && tvBoxModernExoTvPlayerActivity7.nowProgramDescription != null) {
                textView2.setText(this.activity.nowProgramDescription);
            } else {
                this.activity.programDescView.setText("");
            }
            // currentProgram takes currentProgramTitle, which is the first listing's title when that
            // listing parsed.
            try {
                ChannelEntry channelEntry = this.epgInfo;
                if (channelEntry != null) {
                    channelEntry.currentProgram = this.activity.currentProgramTitle;
                    Log.d("TvBoxModernExoTvPlay", "onResponse: " + this.epgInfo.name + " " + this.activity.currentProgramTitle);
                }
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        } catch (Exception e6) {
            e6.printStackTrace();
        }
    }
}
