/*
 * Turns a short EPG reply into at most two EpgEntry objects and hands them to showNowNext.
 * showNowNext stores them on the activity, fills the overlay's text views, updates the progress
 * bar and notifies the short EPG list. Parsing goes through the overridable parse method, so a
 * subclass changes only how one programme is read. showNowNext is static and takes all its inputs
 * as arguments, so it depends on no instance state.
 */
package helpers;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

import dallafen.popsci.shtvbum.TvBoxModernExoTvPlayerActivity;

import models.ChannelEntry;
import models.EpgEntry;

/**
 * Applies the short EPG reply of the playing channel on API 26 and up: the now and next
 * programmes of the full screen overlay. Times are read with java.time as in
 * ShortEpgResponseListener; EpgLegacyResponseListener does the same below API 26.
 */
public class EpgNewerResponseListener implements Response.Listener<String> {
    public final TvBoxModernExoTvPlayerActivity activity;
    /**
     * The channel this reply belongs to; showNowNext writes the current programme title onto it.
     * It may be null.
     */
    public final ChannelEntry channel;

    public EpgNewerResponseListener(TvBoxModernExoTvPlayerActivity activity, ChannelEntry channel) {
        this.activity = activity;
        this.channel = channel;
    }

    /**
     * Keeps the first two programmes in epgEntries (which epgRefreshTask watches) and shows them:
     * nowTitle to nowEnd hold the title, start and end of the current programme, nextTitle to nextEnd
     * those of the next one.
     */
    public static void showNowNext(TvBoxModernExoTvPlayerActivity activity, ChannelEntry channel, Vector<EpgEntry> entries) {
        activity.epgEntries.clear();
        // i <= 1 caps the copy at two entries, index 0 as now and index 1 as next, even when more
        // are passed.
        for (int i = 0; i < entries.size() && i <= 1; i++) {
            activity.epgEntries.add(entries.get(i));
        }
        // With no entries, the title is blanked and the bar set to 0, but the now and next fields
        // keep their values from an earlier call.
        if (activity.epgEntries.isEmpty()) {
            activity.currentProgramTitle = "";
            activity.epgProgressBar.setProgress(0);
        } else {
            EpgEntry now = activity.epgEntries.get(0);
            activity.nowTitle = now.title;
            activity.nowStart = now.startTime;
            activity.nowEnd = now.endTime;
            activity.currentProgramTitle = now.title;
            // With only one entry, the next fields are left as they were, so the views below show
            // the earlier next programme, or blank if none was ever set.
            if (activity.epgEntries.size() > 1) {
                EpgEntry next = activity.epgEntries.get(1);
                activity.nextTitle = next.title;
                activity.nextStart = next.startTime;
                activity.nextEnd = next.endTime;
            }
            // The progress bar follows the current programme only.
            TvBoxModernExoTvPlayerActivity.updateSeekProgress(activity, now);
        }
        // The null checks cover fields that were never set. A time shows as start - end, for
        // example "20:00 - 21:00".
        activity.channelProgramView.setText(activity.nowTitle != null ? activity.nowTitle : "");
        activity.currentProgramTimeView.setText(activity.nowStart != null ? activity.nowStart + " - " + activity.nowEnd : "");
        activity.nextProgramView.setText(activity.nextTitle != null ? activity.nextTitle : "");
        activity.nextProgramTimeView.setText(activity.nextStart != null ? activity.nextStart + " - " + activity.nextEnd : "");
        ShortEpgResponseListener.notifyShortEpg(activity);
        // When channel is null, only the activity is updated.
        if (channel != null) {
            channel.currentProgram = activity.currentProgramTitle;
            Log.d("EpgNowNext", "onResponse: " + channel.name + " " + activity.currentProgramTitle);
        }
    }

    /**
     * One programme of the reply, or null for one that cannot be read.
     */
    public EpgEntry parse(JSONObject listing) {
        // Overridden by EpgLegacyResponseListener; this default delegates to
        // ShortEpgResponseListener.parseZoned with this activity.
        return ShortEpgResponseListener.parseZoned(activity, listing);
    }

    @Override
    public final void onResponse(String response) {
        try {
            // A reply without epg_listings throws here and is caught, so the overlay stays
            // unchanged.
            JSONArray listings = new JSONObject(response).getJSONArray("epg_listings");
            Vector<EpgEntry> entries = new Vector<>();
            // Stops once two entries have been parsed; unreadable listings are skipped and do not
            // count. For listings [bad, A, B, C], bad returns null, A and B are kept, and C is
            // never parsed.
            for (int i = 0; i < listings.length() && entries.size() <= 1; i++) {
                EpgEntry entry = parse(listings.getJSONObject(i));
                if (entry != null) {
                    entries.add(entry);
                }
            }
            // Called even when the result is empty, which blanks the current title and zeroes the
            // bar.
            showNowNext(activity, channel, entries);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
