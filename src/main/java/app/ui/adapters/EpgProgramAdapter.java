/*
 * Binds ProgramItem entries to EPG rows that show title, description, a start-to-end time range, a
 * duration in minutes and a record marker. getView inflates a TV, row or mobile layout the first
 * time a row is built, caches its views in a ProgramViewHolder tag, and fills them on every call.
 * Failures are caught at two levels, so one bad item does not stop the list from drawing. The
 * duration passes through a field shared by all rows.
 */
package app.ui.adapters;

import android.app.UiModeManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Vector;

import models.ProgramItem;
import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

public final class EpgProgramAdapter extends ArrayAdapter<ProgramItem> {
    /**
     * Holds the last duration read; if reading item.duration fails, the previous row's value is
     * shown instead.
     */
    public long durationMinutes = 0;
    public Context context;
    public UiModeManager uiModeManager;
    public int screenType;
    public boolean useRowLayout;

    /**
     * Raw Vector: elements must be ProgramItem, or getItem's result throws a ClassCastException
     * when it is assigned.
     */
    public EpgProgramAdapter(Vector data, Context context, UiModeManager uiModeManager, int screenType, boolean useRowLayout) {
        super(context, R.layout.epg_prog_row_item, data);
        this.context = context;
        this.uiModeManager = uiModeManager;
        this.screenType = screenType;
        this.useRowLayout = useRowLayout;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent){
        try {
            ProgramItem item = getItem(position);
            ProgramViewHolder holder;
            View result;

            if (convertView == null) {
                holder = new ProgramViewHolder();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // The layout is chosen once, when the row is inflated: a TV device gets the TV
                // layout, otherwise useRowLayout picks between the row and mobile layouts.
                if (HomeActivity.isTvDevice(uiModeManager, screenType)) {
                    convertView = inflater.inflate(R.layout.epg_prog_row_item_tv, parent, false);
                } else {
                    if (this.useRowLayout) {
                        convertView = inflater.inflate(R.layout.epg_prog_row_item, parent, false);
                    } else {
                        convertView = inflater.inflate(R.layout.epg_prog_row_item_mobile, parent, false);
                    }
                }
                // Every one of the three layouts must carry these ids; a missing one leaves a null
                // field, and the setText below throws into the outer catch.
                holder.nameText = convertView.findViewById(R.id.prog_name);
                holder.descText = convertView.findViewById(R.id.prog_desc);
                holder.startTimeText = convertView.findViewById(R.id.prog_start_time);
                holder.durationText = convertView.findViewById(R.id.prog_duration);
                holder.recIcon = convertView.findViewById(R.id.rec_pic);
                LinearLayout tLayout = convertView.findViewById(R.id.timer_layout);
                convertView.setTag(holder);
                result = convertView;
            } else {
                holder = (ProgramViewHolder) convertView.getTag();
                result = convertView;
            }
            try {
                durationMinutes = item.duration;
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.nameText.setText(item.title);
            holder.descText.setText(item.description);
            // Joins the start and end times with the to_tvguide string between them, read from
            // resources on each call.
            holder.startTimeText.setText(item.startTime + context.getResources().getString(R.string.to_tvguide) + item.endTime);
            // The minutes value followed by the minute_tvguide suffix; for example, a duration of
            // 45 gives "45" plus that string.
            holder.durationText.setText(durationMinutes + context.getResources().getString(R.string.minute_tvguide));

            try {
                // Resetting first matters because recycled rows may still show the marker; only
                // recordFlag 1 shows greenrec, and every other case stays INVISIBLE, which keeps
                // the icon's space in the layout.
                holder.recIcon.setVisibility(View.INVISIBLE);
                if(item.recordFlag == 1)
                {
                    holder.recIcon.setImageResource(R.drawable.greenrec);
                    holder.recIcon.setVisibility(View.VISIBLE);
                }else if(item.timerFlag == 1)
                {
                    holder.recIcon.setVisibility(View.INVISIBLE);
                }else{
                    holder.recIcon.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        } catch (Exception e) {
            // Any failure above lands here; the row returned is the inflated or recycled view,
            // left partly filled, or the caller's convertView (possibly null) if the failure came
            // before inflation.
            e.printStackTrace();
        }
        return convertView;
    }

    public static final class ProgramViewHolder {
        public TextView nameText;
        public TextView descText;
        public TextView startTimeText;
        public TextView durationText;
        public ImageView recIcon;
    }
}
