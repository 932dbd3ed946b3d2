/*
 * Shows one channel's guide. onCreate reads the extras, fills the header, resets the shared
 * ProgramItem.dates and sends one GET for the whole guide, whose reply goes to
 * EpgListingsResponseHandler and whose redirects go to EpgLocationErrorListener. showDay does
 * nothing until programAdapter is set; after that it filters programs into dayPrograms for the
 * chosen date. playArchive builds a timeshift URL from one of those entries and starts the player.
 */
package dallafen.popsci.shtvbum;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import app.handlers.AppConfig;
import app.handlers.EpgListingsResponseHandler;
import app.handlers.EpgLocationErrorListener;
import app.ui.adapters.EpgProgramAdapter;

import models.ProgramItem;

/**
 * The programme guide of one channel by day. The TV player opens it with the channel's stream id
 * (chid), logo, name, category and number; it asks the panel for the channel's whole guide
 * (get_simple_data_table) and lists the days on the left and the programmes of the chosen day on
 * the right.
 */
public class EpgListingsActivity extends AppCompatActivity {
    /**
     * All five values come from intent extras, such as those set by CatchUpTvActivity.openGuide,
     * and are read once in onCreate.
     */
    public String channelId;
    public String channelLogo;
    public String channelName;
    public String channelCategory;
    public String channelNumber;

    public UiModeManager uiModeManager;
    public DisplayMetrics displayMetrics;
    /**
     * True on TV and tablet screens, which take the wide guide rows off TV as well.
     */
    public boolean isTv;

    /**
     * Both formats use Locale.ENGLISH, so digits and separators stay ASCII whatever the device
     * locale.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Programmes are shown in the device's zone; their times from the panel are absolute, so they
     * are not shifted.
     */
    public TimeZone timeZone = TimeZone.getDefault();
    /**
     * Subtracted from each programme start in playArchive; at 0 the start is used unchanged.
     */
    public long timeOffset = 0L;

    /**
     * The channel's whole guide across all days.
     */
    public Vector<ProgramItem> programs = new Vector<>();
    /**
     * The subset of programs whose date equals selectedDate; positions tapped in the programme
     * list index this vector, not programs.
     */
    public Vector<ProgramItem> dayPrograms = new Vector<>();
    public String selectedDate = "";
    public EpgProgramAdapter programAdapter;

    public ListView daysListView;
    public ListView programsListView;

    public RequestQueue requestQueue;
    /**
     * One redirect of the guide request is followed (EpgLocationErrorListener clears it).
     */
    public boolean retryOnRedirect = true;

    public static void fetchListings(EpgListingsActivity activity, String url) {
        try {
            // The queue is created on first use and reused for later calls on the same activity.
            if (activity.requestQueue == null) {
                activity.requestQueue = Volley.newRequestQueue(activity);
            }
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new EpgListingsResponseHandler(activity), new EpgLocationErrorListener(activity));
            // Caching is turned off, so every opening fetches a fresh guide instead of reusing an
            // earlier response.
            request.setShouldCache(false);
            activity.requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epg_listings);

        uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        isTv = getResources().getBoolean(R.bool.isTablet)
                || HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi);

        channelId = getIntent().getStringExtra("chid");
        channelLogo = getIntent().getStringExtra("logo");
        channelName = getIntent().getStringExtra("chNameIs");
        channelCategory = getIntent().getStringExtra("chCategory");
        channelNumber = getIntent().getStringExtra("chNumberIs");

        ((TextView) findViewById(R.id.epg_channel_name)).setText(channelNumber + ". " + channelName);
        ((TextView) findViewById(R.id.epg_channel_category)).setText(channelCategory != null ? channelCategory : "");
        try {
            ImageView logoView = findViewById(R.id.epg_channel_logo);
            // A missing or empty logo loads the placeholder directly; otherwise the placeholder
            // also serves as the loading and error image.
            if (channelLogo == null || channelLogo.isEmpty()) {
                Glide.with(this).load(R.drawable.placefinal2).into(logoView);
            } else {
                Glide.with(this).load(channelLogo).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2)
                        .into(logoView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        daysListView = findViewById(R.id.epg_days_list);
        programsListView = findViewById(R.id.epg_programs_list);
        // Moving over a day (D-pad) or touching it shows that day's programmes
        daysListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showDay(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        daysListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDay(position);
            }
        });
        // A past programme the panel keeps (has_archive) plays from its archive
        programsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playArchive(position);
            }
        });

        // The days are gathered afresh for this channel
        ProgramItem.dates.clear();
        // The query string combines the panel login from AppConfig with channelId taken from the
        // chid extra.
        String url = AppConfig.panelUrl + AppConfig.playerApiPath + "?username=" + AppConfig.username
                + "&password=" + AppConfig.password + "&action=get_simple_data_table&stream_id=" + channelId;
        Log.d("EpgListingsActivity", "fetch: " + channelId);
        fetchListings(this, url);
    }

    /**
     * Plays the programme at this position of the day's list from the panel's archive (Xtream
     * timeshift: <host>/timeshift/<user>/<pass>/<minutes>/<start yyyy-MM-dd:HH-mm in the panel's
     * zone>/<stream_id>.ts) in ExoTvSeriesPlayerActivity. Programmes without a recording are left.
     */
    public void playArchive(int position) {
        try {
            ProgramItem item = dayPrograms.get(position);
            // recordFlag 1 marks a programme with a recording, and any other value makes the tap
            // do nothing.
            if (item.recordFlag != 1) {
                return;
            }
            SimpleDateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.ENGLISH);
            // The start is formatted in the panel's zone from AppConfig.timezone, not in the
            // device zone the list uses. For example, a start of 18:00 UTC in a panel zone one
            // hour ahead is written with 19-00 as its time.
            startFormat.setTimeZone(TimeZone.getTimeZone(AppConfig.timezone));
            String url = AppConfig.panelUrl + "/timeshift/" + AppConfig.username + "/" + AppConfig.password + "/"
                    + item.duration + "/" + startFormat.format(new Date(item.startMillis - timeOffset)) + "/" + channelId + ".ts";
            ExoTvSeriesPlayerActivity.play(this, url, channelName + " - " + item.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the programmes of the day at this position of the day list.
     */
    public void showDay(int position) {
        try {
            // Returns early for positions outside the day list and while programAdapter is still
            // null, so selecting a day before the guide has been handled changes nothing.
            if (position < 0 || position >= ProgramItem.dates.size() || programAdapter == null) {
                return;
            }
            selectedDate = ProgramItem.dates.get(position);
            dayPrograms.clear();
            for (ProgramItem item : programs) {
                // Entries without a date are never listed under any day.
                if (item.date != null && item.date.equals(selectedDate)) {
                    dayPrograms.add(item);
                }
            }
            programAdapter.notifyDataSetChanged();
            // Each newly chosen day starts scrolled to its first programme.
            programsListView.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
