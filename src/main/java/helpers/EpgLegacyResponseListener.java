package helpers;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

import dallafen.popsci.shtvbum.TvBoxModernExoTvPlayerActivity;

import models.ChannelEntry;
import models.EpgEntry;

/**
 * Applies the short EPG reply of the playing channel below API 26: the same now and next
 * overlay as EpgNewerResponseListener, with the times read by EpgEntry.parse into the activity's
 * HH:mm parser.
 */
public final class EpgLegacyResponseListener implements Response.Listener<String> {
    public final TvBoxModernExoTvPlayerActivity activity;
    public final ChannelEntry channel;

    public EpgLegacyResponseListener(TvBoxModernExoTvPlayerActivity activity, ChannelEntry channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONArray listings = new JSONObject(response).getJSONArray("epg_listings");
            Vector<EpgEntry> entries = new Vector<>();
            for (int i = 0; i < listings.length() && entries.size() <= 1; i++) {
                EpgEntry entry = EpgEntry.parse(listings.getJSONObject(i), activity.timeParserEnglish);
                if (entry != null) {
                    entries.add(entry);
                }
            }
            EpgNewerResponseListener.showNowNext(activity, channel, entries);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
