/*
 * Volley listener bound to one channel when the request is made. onResponse parses the JSON,
 * rebuilds activity.epgList in reply order and refreshes the short EPG list, then fills the now
 * and next labels and the progress bar from the first two entries. It writes the activity's fields
 * directly, so it relies on Volley delivering responses on the main thread.
 */
package app.handlers;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import dallafen.popsci.shtvbum.ExoMobileChannelsActivity2;
import models.Channel;
import models.EpgEntry;

/**
 * Applies a short-EPG reply (get_short_epg, "epg_listings") to the phone player: the whole list
 * goes to the short EPG, the first listing is the current programme (title, time range and
 * progress) and the second the next one. A reply for a channel that is no longer the current one
 * is dropped.
 */
public final class ExoEpgResponseListener implements Response.Listener<String> {
    public final ExoMobileChannelsActivity2 activity;
    /**
     * Compared by identity with currentChannel when the reply arrives, so a channel switch in
     * between makes the reply stale.
     */
    public final Channel channel;

    public ExoEpgResponseListener(ExoMobileChannelsActivity2 activity, Channel channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final void onResponse(String response) {
        try {
            if (this.channel != this.activity.currentChannel) {
                Log.d("ExoEpgResponseListener", "reply for an earlier channel dropped");
                return;
            }
            JSONArray listings = new JSONObject(response).getJSONArray("epg_listings");
            // The list is cleared only after the JSON has parsed, so a reply without epg_listings
            // throws first and leaves the old listings in place.
            this.activity.epgList.clear();
            for (int i = 0; i < listings.length(); i++) {
                // Listings without readable times parse to null and are left out.
                EpgEntry entry = EpgEntry.parse(listings.getJSONObject(i), this.activity.timeParser);
                if (entry != null) {
                    this.activity.epgList.add(entry);
                }
            }
            // Notifying once after the loop refreshes the short EPG list in a single pass.
            this.activity.shortEpgAdapter.notifyDataSetChanged();
            this.activity.shortEpgList.invalidate();

            String currentTitle = "";
            String nextTitle = "";
            if (this.activity.epgList.size() > 0) {
                EpgEntry current = this.activity.epgList.get(0);
                // These are stored on the activity and feed the time label set below.
                this.activity.nowStart = current.startTime;
                this.activity.nowEnd = current.endTime;
                currentTitle = current.title;
                ExoMobileChannelsActivity2.updateProgress(this.activity, current);
            } else {
                // With no listings, the bar resets to zero and currentTitle stays empty.
                this.activity.progressBar.setProgress(0);
            }
            if (this.activity.epgList.size() > 1) {
                EpgEntry next = this.activity.epgList.get(1);
                this.activity.nextStart = next.startTime;
                this.activity.nextEnd = next.endTime;
                nextTitle = next.title;
            }
            // Times stay blank when there is no such listing; loadEpg cleared them.
            this.activity.channelFullProgram.setText(currentTitle);
            // Example: a nowStart of "20:00" and a nowEnd of "21:00" give "20:00 - 21:00", and a
            // null nowStart gives an empty label.
            this.activity.currentProgramTime.setText(this.activity.nowStart != null
                    ? this.activity.nowStart + " - " + this.activity.nowEnd : "");
            this.activity.channelNextProgram.setText(nextTitle);
            this.activity.nextProgramTime.setText(this.activity.nextStart != null
                    ? this.activity.nextStart + " - " + this.activity.nextEnd : "");
        } catch (Exception e) {
            // Any failure is only logged, and work done before it, such as clearing epgList, is
            // not undone.
            e.printStackTrace();
        }
    }
}
