/*
 * Shows the EPG's list of day strings, one text view per row. Each row's layout is chosen when it
 * is first inflated: a TV layout when HomeActivity.isTvDevice reports a TV, otherwise the default
 * or the mobile layout depending on the constructor flag. The day text view is cached in a
 * DayViewHolder tag and reused for recycled rows.
 */
package app.ui.adapters;

import android.app.UiModeManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Vector;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

public final class EpgDaysAdapter extends ArrayAdapter<String> {
    public Vector<String> days;
    public UiModeManager uiModeManager;
    public int screenType;
    public boolean useDefaultLayout;

    /**
     * days is the same Vector handed to super, and getView reads its text from it.
     */
    public EpgDaysAdapter(Vector<String> data, Context context, UiModeManager uiModeManager, int screenType, boolean useDefaultLayout) {
        super(context, R.layout.epg_days_row_item, data);
        this.days = data;
        this.uiModeManager = uiModeManager;
        this.screenType = screenType;
        this.useDefaultLayout = useDefaultLayout;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        String day = getItem(position);
        DayViewHolder holder;
        View result;

        if (convertView == null) {
            holder = new DayViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The layout is fixed when a row is first created, so a recycled row keeps its
            // original layout even if the device check or the flag would now pick another.
            if (HomeActivity.isTvDevice(uiModeManager, screenType)) {
                convertView = inflater.inflate(R.layout.epg_days_row_item_tv, parent, false);
            } else {
                if (this.useDefaultLayout) {
                    convertView = inflater.inflate(R.layout.epg_days_row_item, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.epg_days_row_item_mobile, parent, false);
                }
            }
            // All three layouts must contain day_sql_date, or the holder gets a null view and
            // setText throws inside the try below.
            holder.dayText = convertView.findViewById(R.id.day_sql_date);
            convertView.setTag(holder);
            result = convertView;
        } else {
            holder = (DayViewHolder) convertView.getTag();
            result = convertView;
        }

        try {
            // An out-of-range position or a missing view is caught and printed, and the row keeps
            // its old text.
            holder.dayText.setText(days.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final class DayViewHolder {
        public TextView dayText;
    }
}
