/*
 * Backs a list view with a Vector of EpgEntry. It inflates short_epg_row_item only when the list
 * offers no recycled row, then fills the time and title views from the entry at that position.
 */
package epg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Vector;

import dallafen.popsci.shtvbum.R;

import models.EpgEntry;

/**
 * Rows of a channel's short guide: time range and title of each programme.
 */
public final class ShortEpgAdapter extends ArrayAdapter<EpgEntry> {
    /**
     * ArrayAdapter is given this same Vector, so getView and the adapter's count read the same
     * data.
     */
    public Vector<EpgEntry> entries;

    public ShortEpgAdapter(Vector<EpgEntry> entries, Context context) {
        super(context, R.layout.short_epg_row_item, entries);
        this.entries = entries;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false so that the list itself adds the row.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.short_epg_row_item, parent, false);
        }
        try {
            // For startTime "20:00" and endTime "21:00", the time view shows "20:00 - 21:00". Any
            // failure is printed, and the row is returned with the text it already had.
            EpgEntry entry = entries.get(position);
            ((TextView) convertView.findViewById(R.id.short_epg_time)).setText(entry.startTime + " - " + entry.endTime);
            ((TextView) convertView.findViewById(R.id.short_epg_title)).setText(entry.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
