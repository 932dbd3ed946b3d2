/*
 * A subclass that reuses all the reply handling of EpgNewerResponseListener and replaces only the
 * step that parses one programme.
 */
package helpers;

import org.json.JSONObject;

import dallafen.popsci.shtvbum.TvBoxModernExoTvPlayerActivity;

import models.ChannelEntry;
import models.EpgEntry;

/**
 * Applies the short EPG reply of the playing channel below API 26: the same now and next
 * overlay as EpgNewerResponseListener, with the times read by EpgEntry.parse into the activity's
 * HH:mm parser.
 */
public final class EpgLegacyResponseListener extends EpgNewerResponseListener {
    public EpgLegacyResponseListener(TvBoxModernExoTvPlayerActivity activity, ChannelEntry channel) {
        super(activity, channel);
    }

    @Override
    public EpgEntry parse(JSONObject listing) {
        // Uses the activity's timeParserEnglish. A null result is skipped by the loop in
        // onResponse and does not count toward the two entries.
        return EpgEntry.parse(listing, activity.timeParserEnglish);
    }
}
