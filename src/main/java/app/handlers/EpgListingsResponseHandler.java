/*
 * Parses the EPG listings JSON returned by Volley and fills EpgListingsActivity's program list,
 * day list and per-day program list. Each entry goes through ProgramItem.fromJson with the
 * activity's time format, date format, zone and offset. ProgramItem's static dates list and
 * selectedDate then drive the day adapter, the selected row and the filtering of programs for that
 * day. Any parse or view error is caught and printed, leaving whatever state had already been set.
 */
package app.handlers;

import com.android.volley.Response;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.adapters.EpgDaysAdapter;
import app.ui.adapters.EpgProgramAdapter;
import models.ProgramItem;
import dallafen.popsci.shtvbum.EpgListingsActivity;

public final class EpgListingsResponseHandler implements Response.Listener<String> {
    public final EpgListingsActivity activity;

    public EpgListingsResponseHandler(EpgListingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray epg_listings= jsonObject.getJSONArray("epg_listings");

            // An empty array keeps the previously loaded programs instead of clearing them.
            if(epg_listings.length()>0) {

                activity.programs.clear();
                for (int j = 0; j < epg_listings.length(); j++) {
                    activity.programs.add(ProgramItem.fromJson(epg_listings.getJSONObject(j), activity.timeFormat, activity.dateFormat, activity.timeZone, activity.timeOffset));
                }
            }
            // The shared static date list is sorted with EpgDateComparator before it is handed to
            // the days adapter.
            Collections.sort(ProgramItem.dates, new EpgDateComparator(this));
            EpgDaysAdapter epgDaysAdapter = new EpgDaysAdapter(ProgramItem.dates, activity, activity.uiModeManager, activity.displayMetrics.densityDpi, activity.isTv);
            activity.daysListView.setAdapter(epgDaysAdapter);

            activity.selectedDate = ProgramItem.selectedDate;
            // count ends at the index of the last date equal to selectedDate, or 0 when none
            // matches; it is used below to center that row.
            int count = 0;
            try {
                for (int k = 0; k < ProgramItem.dates.size(); k++) {
                    if (ProgramItem.dates.get(k).equals(ProgramItem.selectedDate)) {
                        count = k;
                        activity.daysListView.requestFocus();
                        activity.daysListView.setSelection(k);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
            int height = activity.daysListView.getHeight();
                // Places the selected day near the middle of the list: with a 600 px list the
                // row's top sits 600/2-35 = 265 px from the top. Before layout, getHeight is 0,
                // giving an offset of -35.
                activity.daysListView.setSelectionFromTop(count, (height/2)-35);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // dayPrograms is rebuilt from all programs, keeping only those whose date is non-empty
            // and equals ProgramItem.selectedDate; a new adapter is created on each response.
            activity.dayPrograms.clear();
            for (int l = 0; l < activity.programs.size(); l++) {
                if (activity.programs.get(l).date != null && !activity.programs.get(l).date.isEmpty()&& activity.programs.get(l).date.equals(ProgramItem.selectedDate)) {
                    activity.dayPrograms.add(activity.programs.get(l));
                }
            }
            activity.programAdapter = new EpgProgramAdapter(activity.dayPrograms, activity, activity.uiModeManager, activity.displayMetrics.densityDpi, activity.isTv);
            activity.programsListView.setAdapter(activity.programAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
