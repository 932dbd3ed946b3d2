/*
 * Volley success callback for one channel's short EPG in the TV player. onResponse fills the
 * activity's epgEntries from the epg_listings array through parseZoned. It takes the first listing
 * as the current programme for the title, description and progress, then notifies whichever short
 * EPG adapter notifyShortEpg selects. The listings, title and description live in shared activity
 * fields, and channel.currentProgram ends up with the same title.
 */
package helpers;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.TvBoxModernExoTvPlayerActivity;

import models.ChannelEntry;
import models.EpgEntry;

/**
 * Applies the short EPG reply of the highlighted channel on API 26 and up, like
 * app.handlers.EpgResponseListener does below that, but reads the panel's start and end with
 * java.time: they are wall-clock times of the panel's zone (zoneId), shown in the device's zone
 * (deviceZoneId). At most the first two listings are kept; the first is the current programme.
 */
public final class ShortEpgResponseListener implements Response.Listener<String> {
    /**
     * The panel's start and end must match this pattern exactly, or parseZoned drops the listing.
     */
    public static final DateTimeFormatter PANEL_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final TvBoxModernExoTvPlayerActivity activity;
    public final ChannelEntry channel;

    public ShortEpgResponseListener(TvBoxModernExoTvPlayerActivity activity, ChannelEntry channel) {
        this.activity = activity;
        this.channel = channel;
    }

    /**
     * One listing with its times moved from the panel's zone to the device's, formatted with the
     * activity's timeFormatter; null when the times cannot be read.
     */
    public static EpgEntry parseZoned(TvBoxModernExoTvPlayerActivity activity, JSONObject json) {
        try {
            // atZone reads the panel time in zoneId and withZoneSameInstant moves it to
            // deviceZoneId: with the panel one hour ahead of the device, 20:00:00 panel time shows
            // as 19:00.
            ZonedDateTime start = LocalDateTime.parse(json.getString("start"), PANEL_FORMAT).atZone(activity.zoneId)
                    .withZoneSameInstant(activity.deviceZoneId);
            // end is preferred and stop read otherwise; with neither, getString throws and the
            // listing becomes null.
            ZonedDateTime end = LocalDateTime.parse(json.has("end") ? json.getString("end") : json.getString("stop"),
                    PANEL_FORMAT).atZone(activity.zoneId).withZoneSameInstant(activity.deviceZoneId);
            EpgEntry entry = new EpgEntry();
            entry.title = json.optString("title", "");
            entry.description = json.optString("description", "");
            // Epoch milliseconds are the same instant in every zone, so only the formatted times
            // depend on deviceZoneId.
            entry.startMillis = start.toInstant().toEpochMilli();
            entry.endMillis = end.toInstant().toEpochMilli();
            entry.startTime = start.format(activity.timeFormatter);
            entry.endTime = end.format(activity.timeFormatter);
            return entry;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void notifyShortEpg(TvBoxModernExoTvPlayerActivity activity) {
        // Only the adapter that matches the layout chosen by HomeActivity.isTvDevice is notified;
        // invalidate then forces the list to redraw.
        if (HomeActivity.isTvDevice(activity.uiModeManager, activity.displayMetrics.densityDpi)) {
            activity.shortEpgAdapterWide.notifyDataSetChanged();
        } else {
            activity.shortEpgAdapter.notifyDataSetChanged();
        }
        activity.shortEpgList.invalidate();
    }

    @Override
    public final void onResponse(String response) {
        try {
            // A reply without epg_listings throws here, before the clear, so the previous entries
            // stay shown.
            JSONArray listings = new JSONObject(response).getJSONArray("epg_listings");
            activity.epgEntries.clear();
            // An empty listing clears the title, description and progress and leaves the channel
            // with no current programme.
            if (listings.length() == 0) {
                activity.currentProgramTitle = "";
                activity.programTitleView.setText("");
                if (activity.progressBar != null) {
                    activity.progressBar.setProgress(0);
                }
                activity.programDescView.setText("");
                notifyShortEpg(activity);
                channel.currentProgram = "";
                return;
            }
            // i <= 1 stops after two listings; if the first fails to parse, the second is still
            // added and becomes the first item of epgEntries.
            for (int i = 0; i < listings.length() && i <= 1; i++) {
                EpgEntry entry = parseZoned(activity, listings.getJSONObject(i));
                if (entry != null) {
                    activity.epgEntries.add(entry);
                    if (i == 0) {
                        activity.nowProgramLine = entry.startTime + " - " + entry.endTime + "     " + entry.title;
                        activity.nowProgramDescription = entry.description;
                        activity.currentProgramTitle = entry.title;
                        TvBoxModernExoTvPlayerActivity.updateSeekProgressForChannel(activity, entry, channel);
                    }
                }
            }
            notifyShortEpg(activity);
            // nowProgramLine is set only when the first listing parses; otherwise the value the
            // field already holds is shown.
            if (activity.programTitleView != null && activity.nowProgramLine != null) {
                activity.programTitleView.setText(activity.nowProgramLine);
            } else {
                activity.currentProgramTitle = "";
                activity.programTitleView.setText("");
                if (activity.progressBar != null) {
                    activity.progressBar.setProgress(0);
                }
            }
            if (activity.programDescView != null && activity.nowProgramDescription != null) {
                activity.programDescView.setText(activity.nowProgramDescription);
            } else {
                activity.programDescView.setText("");
            }
            if (channel != null) {
                // This copies whatever currentProgramTitle holds after the steps above.
                channel.currentProgram = activity.currentProgramTitle;
                Log.d("ShortEpgResponseListener", "onResponse: " + channel.name + " " + activity.currentProgramTitle);
            }
        } catch (Exception e) {
            // Any exception, such as a reply that is not a JSON object, is printed and leaves the
            // panel updated only as far as it got.
            e.printStackTrace();
        }
    }
}
