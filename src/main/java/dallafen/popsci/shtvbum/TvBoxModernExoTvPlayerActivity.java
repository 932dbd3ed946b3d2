/*
 * Runs a live TV screen that lists stored categories and their channels, plays the chosen channel
 * in an ExoPlayer drawn on a SurfaceView, and shows programme-guide data fetched with Volley.
 * onCreate wires the views and reads four settings that only count when they equal "yes". It then
 * builds the grids through setupLists and either restores the last recorded category and channel
 * from LocalDatabase or falls back to selectFirstChannel. playChannel is the only path into
 * playback: it records recent and history data, builds the stream link and hands it to a
 * StreamUrlResolver thread, whose result reaches the player on the UI thread only while it is
 * still the latest resolver. Self-reposting Runnables share timestamp fields to debounce guide
 * requests, hide the info layer and refresh the progress bars, and player state changes queue
 * replayTask on uiHandler so a stalled stream is restarted through playChannel.
 */
package dallafen.popsci.shtvbum;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.video.VideoListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import dallafen.popsci.shtvbum.ModernRearrange.ModernRearrangeLiveTvCat;
import dallafen.popsci.shtvbum.ModernRearrange.ModernRearrangeLiveTvChannels;

import database.CategoryBlockStore;
import database.CategoryStore;
import database.ChannelStore;
import database.LocalDatabase;

import models.CategoryEntry;
import models.ChannelEntry;
import models.EpgEntry;

import app.livetv.CategoryAdapter;
import app.livetv.ChannelAdapter;

import app.livetv.ItemClickSupport;

import utils.ProgressCalculator;

import sorting.ChannelComparators;
import sorting.ListComparators;

import app.handlers.AppConfig;
import app.handlers.TrackOption;
import helpers.DelayedInitRunnable;
import helpers.DelayedShowRunnable;
import helpers.EpgLegacyResponseListener;
import helpers.EpgNewerResponseListener;
import app.handlers.EpgResponseListener;
import helpers.FavouriteClickListener;
import app.player.listeners.TrustAllHostnameVerifier;
import handlers.PlayerItemClickListener;
import handlers.PlayerItemFocusListener;
import handlers.PlayerItemLongClickListener;
import helpers.LiveTvData;
import helpers.LocaleContextWrapper;
import helpers.ResolutionReporter;
import helpers.SearchClickListener;
import helpers.ShortEpgResponseListener;
import app.handlers.StackTraceErrorListener;

import epg.ShortEpgAdapter;
import epg.ShortEpgAdapterWide;

public class TvBoxModernExoTvPlayerActivity extends AppCompatActivity {
    /**
     * Display height in pixels taken in onCreate and snapped to 1080 or 720 when it falls near
     * those values. It is static, so it holds whatever the last onCreate of any instance measured.
     */
    public static int screenHeight;
    /**
     * Display width in pixels from onCreate, snapped to 1920 or 1280 when it falls near those
     * values; static like screenHeight.
     */
    public static int screenWidth;
    /**
     * Pattern shared by dateFormat and dateFormatter, which produce the todayDateText stamp set
     * before each guide request.
     */
    public static String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Pattern shared by timeFormat, timeFormatter, timeParser and timeParserEnglish; HH is the
     * 24-hour field, with values from 00 to 23.
     */
    public static String TIME_PATTERN = "HH:mm";

    static {
        new LinkedList<>();
    }

    public TextView nextProgramView;
    /**
     * Value of the more_options_use_format preference. Only the exact string "yes" makes
     * playChannel build a /live/ link with an extension; any other value, including the empty
     * default, builds the bare link.
     */
    public String useFormatSetting;
    public String nowTimeText;
    public TextView nextProgramTimeView;
    /**
     * Read only when useFormatSetting is "yes": "yes" picks the .m3u8 extension and anything else
     * picks .ts.
     */
    public String useM3u8Setting;
    public String endTimeText;
    public ModernRearrangeLiveTvCat categoryList;
    public String currentProgramTitle;
    public CategoryAdapter categoryAdapter;
    /**
     * Set in onDestroy. clockTask and epgRefreshTask stop reposting once it is true, and a
     * StreamUrlResolver whose UI-thread part runs afterwards returns without touching the player.
     */
    public boolean destroyed;
    public String currentCategory;
    /**
     * Uptime in milliseconds when the info layer was last shown or its timer extended;
     * hideInfoTask hides the layer once more than 5000 ms have passed since this value.
     */
    public long lastInfoShownTime;
    public ModernRearrangeLiveTvChannels channelList;
    public ChannelAdapter channelAdapter;
    /**
     * The category's channels exactly as the store returned them, before sorting. Search filters
     * this list rather than channels, and selectFirstChannel starts playback only when it is
     * non-empty.
     */
    public Vector<ChannelEntry> channelsFromStore;
    /** The resolver of the latest playChannel; an earlier one that finishes later loads nothing. */
    public StreamUrlResolver streamResolver;
    public CategoryStore categoryStore;
    /**
     * False from onPause until onResume, onRestart or the return from the listings screen. A
     * resolver that finishes while it is false builds its media source but does not prepare the
     * player.
     */
    public boolean activityActive;
    public ChannelStore channelStore;
    public SimpleExoPlayer player;
    public SurfaceView surfaceView;
    public DefaultTrackSelector trackSelector;
    public ArrayList<TrackOption> audioTracks;
    public ArrayList<TrackOption> subtitleTracks;
    public ArrayList<TrackOption> videoTracks;
    public TextView currentChannelView;
    public ImageView channelLogoView;
    public TextView channelNameView;
    public Button searchButton;
    public TextView channelProgramView;
    public Button favouriteButton;
    public View channelInfoLayout;
    public ImageView epgSampleImage;
    public SeekBar epgProgressBar;
    /**
     * Uptime of the latest Up or Down key on the channel grid; shortEpgLoadTask fires only once
     * more than 700 ms have passed since it.
     */
    public long epgLastTouch;
    public LinearLayout forwardBackwardLayout;
    /**
     * Cleared when a shortEpgLoadTask chain starts and set when that chain fires its request.
     */
    public boolean shortEpgLoaded;
    public TextView seekHintView;
    public int seekStartMinute;
    public int seekEndMinute;
    public boolean seekHintShown;
    public ImageView playingSampleImage;
    public ProgressCalculator seekTimeCalculator;
    /**
     * Uptime of the latest playChannel call while the guide debounce is running;
     * playingEpgLoadTask fires only once more than 700 ms have passed since it.
     */
    public long playingLastTouch;
    public TextView categoryNameView;
    public boolean playingEpgLoaded;
    public TextView dateTimeView;
    public ListView shortEpgList;
    public ShortEpgAdapter shortEpgAdapter;
    public RelativeLayout videoViewLayout;
    public ShortEpgAdapterWide shortEpgAdapterWide;
    public boolean fullScreen;
    public RequestQueue requestQueue;
    /**
     * The channel last passed to playChannel. replayTask, onRestart and onActivityResult play it
     * again, and the guide tasks use its streamId.
     */
    public ChannelEntry currentChannel;
    public ZoneId zoneId;
    /**
     * The Right key in full screen opens the listings screen for this channel; nothing happens
     * while it is null.
     */
    public ChannelEntry selectedChannel;
    public ZoneId deviceZoneId;
    public String username;
    public DateTimeFormatter timeFormatter;
    public String password;
    public DateTimeFormatter dateFormatter;
    public String todayDateText;
    public RelativeLayout topLayout;
    public SimpleDateFormat dateFormat;
    public boolean reloadPending;
    public SimpleDateFormat timeFormat;
    public TextView channelsCountView;
    public Calendar calendarNow;
    public Calendar calendarStart;
    public int channelsCount;
    /**
     * Created by setupLists. onCreate reads the recent category and channel through it right after
     * setupLists, so that call has to come first.
     */
    public LocalDatabase dbHelper;
    public String resolutionText;
    /**
     * Id of the playing category, or "0" in favourite mode. playChannel records the recent channel
     * only while this and currentCategoryName are non-null.
     */
    public String currentCategoryId;
    public TextView resolutionView;
    public String nowTitle;
    public String currentCategoryName;
    public DisplayMetrics displayMetrics;
    public String nowStart;
    public boolean isTablet;
    public String nowEnd;
    public UiModeManager uiModeManager;
    public ImageView sampleImage;
    public String nextTitle;
    public LinearLayout rearrangeInfoLayout;
    public long categoryMoveTime;
    public String nextStart;
    public TextView programTitleView;
    public boolean categoryLoaded;
    public String nextEnd;
    public SeekBar progressBar;
    public TextView programDescView;
    public String useRedirectSetting;
    public TextView currentProgramTimeView;
    public String manageEpgSetting;
    public String startTimeText;
    /**
     * Milliseconds the player may stay buffering, ended or in error before replayTask restarts the
     * channel from scratch.
     */
    public int replayDelay = 5000;
    /**
     * Blocked category names read from the catptable keys with the playlist prefix removed;
     * setupLists moves categories with these names into filteredCategories.
     */
    public Vector<String> categoryNamesList = new Vector<>();
    /**
     * Categories whose names are in categoryNamesList. They stay out of LiveTvData.categories, but
     * SaveCategoryOrderTask stores them again after the visible ones.
     */
    public Vector<CategoryEntry> filteredCategories = new Vector<>();
    /**
     * The list the channel grid shows. Each new ChannelAdapter is given this same Vector, and the
     * load, search, favourite and history methods change it in place and then notify the adapter
     * or attach a new one.
     */
    public Vector<ChannelEntry> channels = new Vector<>();
    /**
     * Only replayTask is posted through this handler. Handler.removeCallbacks cancels only what
     * this handler posted, so replayTask can be cancelled while the other tasks, posted through
     * throwaway Handlers, cannot.
     */
    public Handler uiHandler = new Handler();

    // Replays the current channel when playback stalls
    public Runnable replayTask = new Runnable() {
        @Override
        public final void run() {
            // Plays whatever currentChannel is when the task fires. A channel switch before that
            // point cancels the task anyway, because playChannel removes it from uiHandler first.
            playChannel(currentChannel);
        }
    };

    /**
     * Index in channels of the channel playing in full screen, -1 until one is chosen. Up adds
     * one, Down subtracts one, and exitFullScreen selects this row in the grid.
     */
    public int channelIndex = -1;
    public boolean favouriteMode = false;
    /**
     * One-based position shown in the "(position / count)" counter.
     */
    public int channelPosition = 0;
    public StateListener stateListener = new StateListener(this);

    /**
     * Writes the current HH:mm into dateTimeView and reposts itself every 20000 ms until destroyed
     * is set. onCreate writes the first value itself and schedules the first run. Each repost goes
     * through a new Handler, so the loop ends only through the destroyed flag.
     */
    public Runnable clockTask = new Runnable() {
        @Override
        public final void run() {
            try {
                Calendar dateTimeNow = Calendar.getInstance();
                DateFormat sdfDateTime = new SimpleDateFormat("HH:mm");
                if (dateTimeView != null) {
                    // The view is looked up in onCreate; a missing view skips the text but the
                    // loop still reposts.
                    dateTimeView.setText(sdfDateTime.format(dateTimeNow.getTime()));
                }
                if (!destroyed) {
                    new Handler().postDelayed(clockTask, 20000L);
                }
            } catch (Exception ignored) {
                Log.d("Jorin", "Exception in setTime");
            }
        }
    };

    public boolean infoHidden = false;

    /**
     * Hides the channel info layer once more than 5000 ms have passed since lastInfoShownTime, and
     * until then checks again every 1000 ms while infoHidden is false. Example: shown at 0 and
     * touched again at 3000, the checks from 1000 to 8000 repost, and the check at 9000 (6000 ms
     * after the touch) hides the layer. Callers start a chain only when the layer is not visible
     * and otherwise just move the timestamp.
     */
    public Runnable hideInfoTask = new Runnable() {
        @Override
        public final void run() {
            try {
                if (SystemClock.uptimeMillis() - lastInfoShownTime > 5000L) {
                    infoHidden = true;
                    if (channelInfoLayout != null) {
                        channelInfoLayout.setVisibility(View.GONE);
                    }
                } else if (!infoHidden) {
                    new Handler().postDelayed(hideInfoTask, 1000L);
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    };

    /**
     * When seekHintView is present it resets the seek window to 0..0, hides forwardBackwardLayout
     * and then brings up the channel info layer through toggleInfoLayer. While seekHintShown is
     * false, a run that does not hide reposts itself after 100 ms.
     */
    public Runnable hideSeekHintTask = new Runnable() {
        @Override
        public final void run() {
            try {
                if (SystemClock.uptimeMillis() - 0L > 1000L) {
                    seekHintShown = true;
                    if (seekHintView != null) {
                        seekStartMinute = 0;
                        seekEndMinute = 0;
                        forwardBackwardLayout.setVisibility(View.GONE);
                        toggleInfoLayer(TvBoxModernExoTvPlayerActivity.this);
                    }
                } else if (!seekHintShown) {
                    new Handler().postDelayed(hideSeekHintTask, 100L);
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    };

    /**
     * shortEpgLoadTask compares lastKeyTag with keyDownPressTag to choose which bound it checks on
     * the selected grid position; lastKeyTag starts empty.
     */
    public String keyDownPressTag = "keyDownPress";
    public String lastKeyTag = "";

    /**
     * Debounced short-guide load for the channel highlighted in the grid. Each run returns and
     * reposts itself 100 ms later while the last Up or Down key is at most 700 ms old. The first
     * run after that hides epgSampleImage and sends one request for the position selected at that
     * moment. Example: keys at 0, 300 and 600 ms give polls every 100 ms and a single request at
     * about 1400 ms, for the last highlighted channel only.
     */
    public Runnable shortEpgLoadTask = new Runnable() {
        @Override
        public final void run() {
            try {
                if (SystemClock.uptimeMillis() - epgLastTouch <= 700L) {
                    if (!shortEpgLoaded) {
                        new Handler().postDelayed(shortEpgLoadTask, 100L);
                    }
                    return;
                }
                // shortEpgLoaded and the hidden image together end this chain; the next Up or Down
                // key finds the image hidden and starts a new one.
                shortEpgLoaded = true;
                epgSampleImage.setVisibility(View.GONE);
                try {
                    if (lastKeyTag.equals(keyDownPressTag)) {
                        if (channelList == null) {
                            return;
                        }
                        int position = channelList.getSelectedPosition();
                        // Android 8.0 (API 26) and newer use loadShortEpg, older versions use
                        // loadShortEpgFallback. Both are given the same get_short_epg URL with a
                        // limit of 50 entries, and they differ in which response listener receives
                        // the body.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Rejects an empty list or a position at or past its end before
                            // channels.get is called.
                            if (channels == null || channels.isEmpty() || position >= channels.size()) {
                                return;
                            }
                            String shortEpgUrl = AppConfig.panelUrl + AppConfig.playerApiPath + "?username="
                                    + AppConfig.username + "&password=" + AppConfig.password
                                    + "&action=get_short_epg&stream_id=" + channels.get(position).streamId + "&limit=50";
                            loadShortEpg(TvBoxModernExoTvPlayerActivity.this, shortEpgUrl, channels.get(position));
                        } else {
                            if (channels == null || channels.isEmpty() || position >= channels.size()) {
                                return;
                            }
                            String shortEpgFallbackUrl = AppConfig.panelUrl + AppConfig.playerApiPath
                                    + "?username=" + AppConfig.username + "&password=" + AppConfig.password
                                    + "&action=get_short_epg&stream_id=" + channels.get(position).streamId + "&limit=50";
                            loadShortEpgFallback(TvBoxModernExoTvPlayerActivity.this, shortEpgFallbackUrl,
                                    channels.get(position));
                        }
                    } else {
                        if (channelList == null) {
                            return;
                        }
                        int position = channelList.getSelectedPosition();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Rejects an empty list or a negative position before channels.get is
                            // called.
                            if (channels == null || channels.isEmpty() || position < 0) {
                                return;
                            }
                            String shortEpgUrl = AppConfig.panelUrl + AppConfig.playerApiPath + "?username="
                                    + AppConfig.username + "&password=" + AppConfig.password
                                    + "&action=get_short_epg&stream_id=" + channels.get(position).streamId + "&limit=50";
                            loadShortEpg(TvBoxModernExoTvPlayerActivity.this, shortEpgUrl, channels.get(position));
                        } else {
                            if (channels == null || channels.isEmpty() || position < 0) {
                                return;
                            }
                            String shortEpgFallbackUrl = AppConfig.panelUrl + AppConfig.playerApiPath
                                    + "?username=" + AppConfig.username + "&password=" + AppConfig.password
                                    + "&action=get_short_epg&stream_id=" + channels.get(position).streamId + "&limit=50";
                            loadShortEpgFallback(TvBoxModernExoTvPlayerActivity.this, shortEpgFallbackUrl,
                                    channels.get(position));
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    };

    /**
     * Loads the guide for currentChannel once playChannel calls have paused, using loadEpgNewer on
     * Android 8.0 and newer and loadEpgLegacy before it. When it fires it hides
     * playingSampleImage; playChannel shows that image when it starts a chain and, while the image
     * is visible, only refreshes playingLastTouch.
     */
    public Runnable playingEpgLoadTask = new Runnable() {
        @Override
        public final void run() {
            try {
                // Same 700 ms debounce as shortEpgLoadTask, driven by playChannel instead of the list
                // keys. Zapping quickly loads the programme data only for the last channel played.
                if (SystemClock.uptimeMillis() - playingLastTouch <= 700L) {
                    if (!playingEpgLoaded) {
                        new Handler().postDelayed(playingEpgLoadTask, 100L);
                    }
                    return;
                }
                // Marking the chain done and hiding the image lets the next playChannel start a
                // fresh chain.
                playingEpgLoaded = true;
                playingSampleImage.setVisibility(View.GONE);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String shortEpgUrl = AppConfig.panelUrl + AppConfig.playerApiPath + "?username="
                                + AppConfig.username + "&password=" + AppConfig.password
                                + "&action=get_short_epg&stream_id=" + currentChannel.streamId + "&limit=50";
                        loadEpgNewer(TvBoxModernExoTvPlayerActivity.this, shortEpgUrl, currentChannel);
                    } else {
                        String shortEpgFallbackUrl = AppConfig.panelUrl + AppConfig.playerApiPath + "?username="
                                + AppConfig.username + "&password=" + AppConfig.password
                                + "&action=get_short_epg&stream_id=" + currentChannel.streamId + "&limit=50";
                        loadEpgLegacy(TvBoxModernExoTvPlayerActivity.this, shortEpgFallbackUrl, currentChannel);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    };

    /**
     * Guide entries the short-guide list displays; onCreate hands this same Vector to the list
     * adapter. epgRefreshTask takes entry 0 as the programme whose progress it shows.
     */
    public Vector<EpgEntry> epgEntries = new Vector<>();
    /**
     * Cleared by loadShortEpg and loadShortEpgFallback before each request.
     */
    public String nowProgramLine = null;
    public String nowProgramDescription = null;
    public SimpleDateFormat timeParserEnglish;
    /**
     * HH:mm parser fixed to the English locale, so the digits it reads and writes do not depend on
     * the device locale. It parses only hours and minutes, so every Date it returns falls on the
     * same base day, and the differences between those Dates stay within one day.
     */
    public SimpleDateFormat timeParser;
    public Runnable epgRefreshTask;

    /**
     * Sets up the two HH:mm parsers and epgRefreshTask, whose run method reposts the same task
     * every 8000 ms until destroyed is set.
     */
    public TvBoxModernExoTvPlayerActivity() {
        timeParserEnglish = new SimpleDateFormat(TIME_PATTERN, Locale.ENGLISH);
        timeParser = new SimpleDateFormat(TIME_PATTERN, Locale.ENGLISH);
        // Every 8000 ms, for the playing channel, it reloads the guide when entry 0's end time
        // equals the current HH:mm, then sets epgProgressBar to the elapsed share of entry 0.
        // onCreate starts it after 3000 ms only when the guide setting is "yes". A failure in one
        // run is logged and the task still reposts, because the repost sits outside the try.
        epgRefreshTask = new Runnable() {
            @Override
            public final void run() {
                try {
                    if (currentChannel != null && epgEntries != null && !epgEntries.isEmpty()) {
                        Calendar dateTimeNow = Calendar.getInstance();
                        // Runs are 8 s apart, so the minute that matches the end time sends this
                        // request on seven or eight consecutive runs (60000 / 8000 = 7.5).
                        if (epgEntries.get(0).endTime.equalsIgnoreCase(timeParser.format(dateTimeNow.getTime()))) {
                            Log.d("TvBoxModernExoTvPlay", "run: update please...");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                String shortEpgUrl = AppConfig.panelUrl + AppConfig.playerApiPath + "?username="
                                        + AppConfig.username + "&password=" + AppConfig.password
                                        + "&action=get_short_epg&stream_id=" + currentChannel.streamId + "&limit=50";
                                loadEpgNewer(TvBoxModernExoTvPlayerActivity.this, shortEpgUrl, currentChannel);
                            } else {
                                String shortEpgFallbackUrl = AppConfig.panelUrl + AppConfig.playerApiPath
                                        + "?username=" + AppConfig.username + "&password=" + AppConfig.password
                                        + "&action=get_short_epg&stream_id=" + currentChannel.streamId + "&limit=50";
                                loadEpgLegacy(TvBoxModernExoTvPlayerActivity.this, shortEpgFallbackUrl, currentChannel);
                            }
                        }

                        if (!epgEntries.isEmpty()) {
                            // Entry 0's start and end and the current time are turned into HH:mm
                            // strings and parsed back, so all three Dates share the parser's base
                            // day and subtracting them gives their distance within one day.
                            startTimeText = String.valueOf(epgEntries.get(0).startTime);
                            nowTimeText = timeParser.format(dateTimeNow.getTime());
                            endTimeText = String.valueOf(epgEntries.get(0).endTime);
                            Date startDate = timeParser.parse(startTimeText);
                            Date nowDate = timeParser.parse(nowTimeText);
                            Date endDate = timeParser.parse(endTimeText);
                            int seekProgress;

                            if ((startTimeText.contains("PM") || startTimeText.contains("pm"))
                                    && (nowTimeText.contains("AM") || nowTimeText.contains("am"))) {
                                // Programme started before midnight and the clock has passed it
                                long diff = startDate.getTime() - nowDate.getTime();
                                int diffHours = (int) (diff / 3600000L);
                                int diffInMin = (int) (diff / 60000L) % 60;
                                long diffInSec = (int) (diff / 1000L) % 60;
                                long elapsedSec = 86400L - (TimeUnit.HOURS.toSeconds(diffHours)
                                        + TimeUnit.MINUTES.toSeconds(diffInMin) + diffInSec);

                                long diff2 = endDate.getTime() - startDate.getTime();
                                int diffHours2 = (int) (diff2 / 3600000L);
                                int diffInMin2 = (int) (diff2 / 60000L) % 60;
                                long diffInSec2 = (int) (diff2 / 1000L) % 60;
                                long totalMilli = (86400L - (TimeUnit.HOURS.toSeconds(diffHours2)
                                        + TimeUnit.MINUTES.toSeconds(diffInMin2) + diffInSec2)) * 1000L;

                                seekProgress = seekTimeCalculator.getProgressPercentage(elapsedSec * 1000L, totalMilli);
                            } else {
                                long diff = nowDate.getTime() - startDate.getTime();
                                // Hours, minutes and seconds are split out of diff and summed back
                                // into seconds, which truncates diff to whole seconds. Example: a
                                // diff of 5400500 ms gives 1 h, 30 min and 0 s, so 5400 s.
                                int diffHours = (int) (diff / 3600000L);
                                int diffInMin = (int) (diff / 60000L) % 60;
                                long diffInSec = (int) (diff / 1000L) % 60;
                                long elapsedSec = TimeUnit.HOURS.toSeconds(diffHours)
                                        + TimeUnit.MINUTES.toSeconds(diffInMin) + diffInSec;

                                // Example: a programme from 20:00 to 21:00 at 20:30 gives an
                                // elapsed time of 1800 s, so elapsedMilli is 1800000 against a
                                // totalMilli of 3600000.
                                long diff2 = endDate.getTime() - startDate.getTime();
                                int diffHours2 = (int) (diff2 / 3600000L);
                                int diffInMin2 = (int) (diff2 / 60000L) % 60;
                                long diffInSec2 = (int) (diff2 / 1000L) % 60;
                                long totalMilli = (TimeUnit.HOURS.toSeconds(diffHours2)
                                        + TimeUnit.MINUTES.toSeconds(diffInMin2) + diffInSec2) * 1000L;
                                long elapsedMilli = elapsedSec * 1000L;

                                if (totalMilli < 0L) {
                                    // Programme ends after midnight
                                    Date midnight = timeParser.parse("24:00");
                                    Date dayStart = timeParser.parse("00:00");
                                    // Example: 23:30 to 00:30, checked at 00:10. totalMilli is
                                    // -82800000, so this branch runs. The lenient default parser
                                    // reads 24:00 as the next day's 00:00, so untilMidnight is 30
                                    // min and overnightMilli is 30 + 30 = 60 min. elapsedMilli is
                                    // -84000000, and after one day is added it becomes 2400000,
                                    // which is 40 of the 60 minutes.
                                    long untilMidnight = midnight.getTime() - startDate.getTime();
                                    long overnightMilli = endDate.getTime() - dayStart.getTime() + untilMidnight;
                                    // Past midnight the clock reads earlier than the start, so a day is added.
                                    elapsedMilli = elapsedMilli < 0L ? elapsedMilli + 86400000L : elapsedMilli;
                                    seekProgress = seekTimeCalculator.getProgressPercentage(elapsedMilli, overnightMilli);
                                } else {
                                    seekProgress = seekTimeCalculator.getProgressPercentage(elapsedMilli, totalMilli);
                                }
                            }

                            // Only epgProgressBar is updated here; updateSeekProgress sets both
                            // bars.
                            epgProgressBar.setProgress(seekProgress);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                if (!destroyed) {
                    new Handler().postDelayed(epgRefreshTask, 8000L);
                }
            }
        };
    }

    /**
     * Sends one Volley GET for a channel's short guide and hands the body to
     * ShortEpgResponseListener together with the activity and channel. Before queuing, it stamps
     * calendarStart, calendarNow and todayDateText, creates requestQueue on first use, and clears
     * nowProgramLine, nowProgramDescription and currentProgramTitle. The four load methods all
     * lock the activity, so their field updates cannot interleave.
     */
    public static void loadShortEpg(TvBoxModernExoTvPlayerActivity activity, String url, ChannelEntry channel) {
        synchronized (activity) {
            try {
                activity.calendarStart = Calendar.getInstance();
                activity.calendarNow = Calendar.getInstance();
                activity.todayDateText = activity.dateFormat.format(activity.calendarNow.getTime());
                activity.timeFormat.format(activity.calendarNow.getTime());

                if (activity.requestQueue == null) {
                    activity.requestQueue = Volley.newRequestQueue(activity);
                }

                activity.nowProgramLine = null;
                activity.nowProgramDescription = null;
                activity.currentProgramTitle = "";

                StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url, new ShortEpgResponseListener(activity, channel),
                        new StackTraceErrorListener());
                // A 4000 ms timeout with zero retries and no cache: one slow or failed attempt
                // goes straight to StackTraceErrorListener, and every call fetches fresh data.
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(4000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                jsonObjReq.setShouldCache(false);
                activity.requestQueue.add(jsonObjReq);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Same request setup as loadShortEpg, picked by shortEpgLoadTask below Android 8.0, except
     * that the body goes to EpgResponseListener.
     */
    public static void loadShortEpgFallback(TvBoxModernExoTvPlayerActivity activity, String url, ChannelEntry channel) {
        synchronized (activity) {
            try {
                activity.calendarStart = Calendar.getInstance();
                activity.calendarNow = Calendar.getInstance();
                activity.todayDateText = activity.dateFormat.format(activity.calendarNow.getTime());
                activity.timeFormat.format(activity.calendarNow.getTime());

                if (activity.requestQueue == null) {
                    activity.requestQueue = Volley.newRequestQueue(activity);
                }

                activity.nowProgramLine = null;
                activity.nowProgramDescription = null;
                activity.currentProgramTitle = "";

                StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url, new EpgResponseListener(activity, channel),
                        new StackTraceErrorListener());
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(4000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                jsonObjReq.setShouldCache(false);
                activity.requestQueue.add(jsonObjReq);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Queues the guide request for the playing channel with the same timestamps, lazily created
     * queue and single uncached 4000 ms attempt as loadShortEpg. Before sending, it clears the now
     * and next title, start and end fields and currentProgramTitle, then passes the body to
     * EpgNewerResponseListener. playingEpgLoadTask and epgRefreshTask call it on Android 8.0 and
     * newer.
     */
    public static void loadEpgNewer(TvBoxModernExoTvPlayerActivity activity, String url, ChannelEntry channel) {
        synchronized (activity) {
            try {
                activity.calendarStart = Calendar.getInstance();
                activity.calendarNow = Calendar.getInstance();
                activity.todayDateText = activity.dateFormat.format(activity.calendarNow.getTime());
                activity.timeFormat.format(activity.calendarNow.getTime());

                if (activity.requestQueue == null) {
                    activity.requestQueue = Volley.newRequestQueue(activity);
                }

                activity.nowTitle = null;
                activity.nowStart = null;
                activity.nowEnd = null;
                activity.nextTitle = null;
                activity.nextStart = null;
                activity.nextEnd = null;
                activity.currentProgramTitle = "";

                StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url, new EpgNewerResponseListener(activity, channel),
                        new StackTraceErrorListener());
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(4000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                jsonObjReq.setShouldCache(false);
                activity.requestQueue.add(jsonObjReq);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Identical to loadEpgNewer except that the response goes to EpgLegacyResponseListener; both
     * callers pick it below Android 8.0.
     */
    public static void loadEpgLegacy(TvBoxModernExoTvPlayerActivity activity, String url, ChannelEntry channel) {
        synchronized (activity) {
            try {
                activity.calendarStart = Calendar.getInstance();
                activity.calendarNow = Calendar.getInstance();
                activity.todayDateText = activity.dateFormat.format(activity.calendarNow.getTime());
                activity.timeFormat.format(activity.calendarNow.getTime());

                if (activity.requestQueue == null) {
                    activity.requestQueue = Volley.newRequestQueue(activity);
                }

                activity.nowTitle = null;
                activity.nowStart = null;
                activity.nowEnd = null;
                activity.nextTitle = null;
                activity.nextStart = null;
                activity.nextEnd = null;
                activity.currentProgramTitle = "";

                StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url, new EpgLegacyResponseListener(activity, channel),
                        new StackTraceErrorListener());
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(4000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                jsonObjReq.setShouldCache(false);
                activity.requestQueue.add(jsonObjReq);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Works out how far through epg the current time is, with the same HH:mm arithmetic as
     * epgRefreshTask, and writes the result to both progressBar and epgProgressBar. It also leaves
     * startTimeText, nowTimeText and endTimeText set on the activity. A time string that fails to
     * parse throws a ParseException, which is caught, and neither bar changes.
     */
    public static void updateSeekProgress(TvBoxModernExoTvPlayerActivity activity, EpgEntry epg) {
        try {
            Calendar dateTimeNow = Calendar.getInstance();
            activity.startTimeText = String.valueOf(epg.startTime);
            activity.nowTimeText = activity.timeParser.format(dateTimeNow.getTime());
            activity.endTimeText = String.valueOf(epg.endTime);
            Date startDate = activity.timeParser.parse(activity.startTimeText);
            Date nowDate = activity.timeParser.parse(activity.nowTimeText);
            Date endDate = activity.timeParser.parse(activity.endTimeText);
            int seekProgress;

            if ((activity.startTimeText.contains("PM") || activity.startTimeText.contains("pm"))
                    && (activity.nowTimeText.contains("AM") || activity.nowTimeText.contains("am"))) {
                // Programme started before midnight and the clock has passed it
                long diff = startDate.getTime() - nowDate.getTime();
                int diffHours = (int) (diff / 3600000L);
                int diffInMin = (int) (diff / 60000L) % 60;
                long diffInSec = (int) (diff / 1000L) % 60;
                long elapsedSec = 86400L - (TimeUnit.HOURS.toSeconds(diffHours)
                        + TimeUnit.MINUTES.toSeconds(diffInMin) + diffInSec);

                long diff2 = endDate.getTime() - startDate.getTime();
                int diffHours2 = (int) (diff2 / 3600000L);
                int diffInMin2 = (int) (diff2 / 60000L) % 60;
                long diffInSec2 = (int) (diff2 / 1000L) % 60;
                long totalMilli = (86400L - (TimeUnit.HOURS.toSeconds(diffHours2)
                        + TimeUnit.MINUTES.toSeconds(diffInMin2) + diffInSec2)) * 1000L;

                seekProgress = activity.seekTimeCalculator.getProgressPercentage(elapsedSec * 1000L, totalMilli);
            } else {
                long diff = nowDate.getTime() - startDate.getTime();
                int diffHours = (int) (diff / 3600000L);
                int diffInMin = (int) (diff / 60000L) % 60;
                long diffInSec = (int) (diff / 1000L) % 60;
                long elapsedSec = TimeUnit.HOURS.toSeconds(diffHours)
                        + TimeUnit.MINUTES.toSeconds(diffInMin) + diffInSec;

                // Example: 18:15 to 19:45 gives a totalMilli of 5400000; when the end is earlier
                // than the start, the overnight branch below takes over.
                long diff2 = endDate.getTime() - startDate.getTime();
                int diffHours2 = (int) (diff2 / 3600000L);
                int diffInMin2 = (int) (diff2 / 60000L) % 60;
                long diffInSec2 = (int) (diff2 / 1000L) % 60;
                long totalMilli = (TimeUnit.HOURS.toSeconds(diffHours2)
                        + TimeUnit.MINUTES.toSeconds(diffInMin2) + diffInSec2) * 1000L;
                long elapsedMilli = elapsedSec * 1000L;

                if (totalMilli < 0L) {
                    // Programme ends after midnight
                    Date midnight = activity.timeParser.parse("24:00");
                    Date dayStart = activity.timeParser.parse("00:00");
                    long untilMidnight = midnight.getTime() - startDate.getTime();
                    long overnightMilli = endDate.getTime() - dayStart.getTime() + untilMidnight;
                    // Past midnight the clock reads earlier than the start, so a day is added.
                    elapsedMilli = elapsedMilli < 0L ? elapsedMilli + 86400000L : elapsedMilli;
                    seekProgress = activity.seekTimeCalculator.getProgressPercentage(elapsedMilli, overnightMilli);
                } else {
                    seekProgress = activity.seekTimeCalculator.getProgressPercentage(elapsedMilli, totalMilli);
                }
            }

            activity.progressBar.setProgress(seekProgress);
            activity.epgProgressBar.setProgress(seekProgress);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Same computation as updateSeekProgress, but it does nothing for a null channel and writes
     * only progressBar. In the branch for start times without a PM marker it also stores the
     * result in channel.progress; the other branch sets only the bar.
     */
    public static void updateSeekProgressForChannel(TvBoxModernExoTvPlayerActivity activity, EpgEntry epg,
            ChannelEntry channel) {
        if (channel != null) {
            try {
                Calendar dateTimeNow = Calendar.getInstance();
                activity.startTimeText = String.valueOf(epg.startTime);
                activity.nowTimeText = activity.timeParser.format(dateTimeNow.getTime());
                activity.endTimeText = String.valueOf(epg.endTime);
                Date startDate = activity.timeParser.parse(activity.startTimeText);
                Date nowDate = activity.timeParser.parse(activity.nowTimeText);
                Date endDate = activity.timeParser.parse(activity.endTimeText);

                if ((activity.startTimeText.contains("PM") || activity.startTimeText.contains("pm"))
                        && (activity.nowTimeText.contains("AM") || activity.nowTimeText.contains("am"))) {
                    // Programme started before midnight and the clock has passed it
                    long diff = startDate.getTime() - nowDate.getTime();
                    int diffHours = (int) (diff / 3600000L);
                    int diffInMin = (int) (diff / 60000L) % 60;
                    long diffInSec = (int) (diff / 1000L) % 60;
                    long elapsedSec = 86400L - (TimeUnit.HOURS.toSeconds(diffHours)
                            + TimeUnit.MINUTES.toSeconds(diffInMin) + diffInSec);

                    long diff2 = endDate.getTime() - startDate.getTime();
                    int diffHours2 = (int) (diff2 / 3600000L);
                    int diffInMin2 = (int) (diff2 / 60000L) % 60;
                    long diffInSec2 = (int) (diff2 / 1000L) % 60;
                    long totalMilli = (86400L - (TimeUnit.HOURS.toSeconds(diffHours2)
                            + TimeUnit.MINUTES.toSeconds(diffInMin2) + diffInSec2)) * 1000L;

                    int seekProgress = activity.seekTimeCalculator.getProgressPercentage(elapsedSec * 1000L, totalMilli);
                    activity.progressBar.setProgress(seekProgress);
                } else {
                    long diff = nowDate.getTime() - startDate.getTime();
                    int diffHours = (int) (diff / 3600000L);
                    int diffInMin = (int) (diff / 60000L) % 60;
                    long diffInSec = (int) (diff / 1000L) % 60;
                    long elapsedSec = TimeUnit.HOURS.toSeconds(diffHours)
                            + TimeUnit.MINUTES.toSeconds(diffInMin) + diffInSec;

                    long diff2 = endDate.getTime() - startDate.getTime();
                    int diffHours2 = (int) (diff2 / 3600000L);
                    int diffInMin2 = (int) (diff2 / 60000L) % 60;
                    long diffInSec2 = (int) (diff2 / 1000L) % 60;
                    long totalMilli = (TimeUnit.HOURS.toSeconds(diffHours2)
                            + TimeUnit.MINUTES.toSeconds(diffInMin2) + diffInSec2) * 1000L;
                    long elapsedMilli = elapsedSec * 1000L;

                    int seekProgress;
                    if (totalMilli < 0L) {
                        // Programme ends after midnight
                        Date midnight = activity.timeParser.parse("24:00");
                        Date dayStart = activity.timeParser.parse("00:00");
                        long untilMidnight = midnight.getTime() - startDate.getTime();
                        long overnightMilli = endDate.getTime() - dayStart.getTime() + untilMidnight;
                        // Past midnight the clock reads earlier than the start, so a day is added.
                        elapsedMilli = elapsedMilli < 0L ? elapsedMilli + 86400000L : elapsedMilli;
                        seekProgress = activity.seekTimeCalculator.getProgressPercentage(elapsedMilli, overnightMilli);
                    } else {
                        seekProgress = activity.seekTimeCalculator.getProgressPercentage(elapsedMilli, totalMilli);
                    }
                    activity.progressBar.setProgress(seekProgress);
                    // The value is kept on the entry itself, so it remains attached to that
                    // channel after the bar shows another one.
                    channel.progress = seekProgress;
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Builds both grids and the category data. It creates dbHelper, empties the blocked,
     * visible-category and channel lists, reads the block keys, splits the stored categories into
     * visible and blocked, sorts the visible ones and attaches a new CategoryAdapter. It then
     * registers the item listeners and D-pad handlers. Everything runs inside one try, so a
     * failure stops the remaining steps and is only logged.
     */
    public final void setupLists() {
        try {
            dbHelper = new LocalDatabase(this);

            categoryNamesList.clear();
            filteredCategories.clear();
            // LiveTvData.categories is a static list, so it is rebuilt from scratch on each call
            // instead of collecting duplicates.
            LiveTvData.categories.clear();
            channels.clear();
            currentCategory = "";

            Vector<String> keyList = new CategoryBlockStore(this).listTable("catptable");

            // Only keys starting with AppConfig.playlistKey count. That prefix is cut off, leaving
            // the category name compared in the loop below.
            if (!keyList.isEmpty()) {
                for (String s : keyList) {
                    if (s.startsWith(AppConfig.playlistKey)) {
                        categoryNamesList.add(s.substring(AppConfig.playlistKey.length()));
                    }
                }
            }

            categoryList = findViewById(R.id.live_tv_cat_list_view);
            categoryList.setNumColumns(1);

            channelList = findViewById(R.id.live_tv_channels_list_view);
            channelList.setNumColumns(1);

            // Each grid gets its own click, long-click and focus listeners; the integer passed
            // with them is 0 for every category listener and 1 for every channel listener.
            ItemClickSupport.from(categoryList).itemLongClickListener = new PlayerItemLongClickListener(this, 0);
            ItemClickSupport.from(categoryList).itemClickListener = new PlayerItemClickListener(this, 0);
            ItemClickSupport.from(categoryList).itemFocusListener = new PlayerItemFocusListener(this, 0);
            ItemClickSupport.from(channelList).itemLongClickListener = new PlayerItemLongClickListener(this, 1);
            ItemClickSupport.from(channelList).itemClickListener = new PlayerItemClickListener(this, 1);
            ItemClickSupport.from(channelList).itemFocusListener = new PlayerItemFocusListener(this, 1);

            for (CategoryEntry newCat : categoryStore.getCategories(AppConfig.playlistKey)) {
                // Blocked categories are kept apart from the visible list
                if (newCat != null && categoryNamesList.contains(newCat.name)) {
                    filteredCategories.add(newCat);
                } else {
                    LiveTvData.categories.add(newCat);
                }
            }

            // The visible list is sorted before the adapter is built, so the index 2 selected
            // below refers to the sorted order.
            Collections.sort(LiveTvData.categories, ListComparators.CATEGORY_ORDER);

            categoryAdapter = new CategoryAdapter(this, LiveTvData.categories, uiModeManager, displayMetrics.densityDpi);
            categoryList.setAdapter(categoryAdapter);
            categoryList.requestFocus();

            // Index 2 is also the default category that selectFirstChannel loads and that onCreate
            // keeps when the recent category name is not found.
            categoryList.setSelectedPosition(2);

            try {
                categoryList.setOnUnhandledKeyListener(new androidx.leanback.widget.BaseGridView.OnUnhandledKeyListener() {
                    @Override
                    public final boolean onUnhandledKey(KeyEvent event) {
                        // Right on the category grid moves focus into the channel grid at row 0.
                        // searchButton and favouriteButton are made unfocusable first, and
                        // FocusRunnable is posted 500 ms later. Returning false lets the grid
                        // carry on with its own handling of the key.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            try {
                                searchButton.setFocusable(false);
                                favouriteButton.setFocusable(false);
                                new Handler().postDelayed(new FocusRunnable(TvBoxModernExoTvPlayerActivity.this), 500L);
                                channelList.setSelectedPosition(0);
                                channelList.requestFocus();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        return false;
                    }
                });

                channelList.setOnUnhandledKeyListener(new androidx.leanback.widget.BaseGridView.OnUnhandledKeyListener() {
                    @Override
                    public final boolean onUnhandledKey(KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Up and Down on the channel list schedule the short EPG only when the
                            // EPG setting is "yes". If the image is already visible only the
                            // timestamp is refreshed, so one shortEpgLoadTask chain runs at a time.
                            if (!manageEpgSetting.equals("yes")) {
                                return false;
                            }
                            if (epgSampleImage.getVisibility() == View.VISIBLE) {
                                epgLastTouch = SystemClock.uptimeMillis();
                            } else {
                                shortEpgLoaded = false;
                                new Handler().postDelayed(shortEpgLoadTask, 100L);
                                epgLastTouch = SystemClock.uptimeMillis();
                                epgSampleImage.setVisibility(View.VISIBLE);
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (!manageEpgSetting.equals("yes")) {
                                return false;
                            }
                            if (epgSampleImage.getVisibility() == View.VISIBLE) {
                                epgLastTouch = SystemClock.uptimeMillis();
                            } else {
                                shortEpgLoaded = false;
                                new Handler().postDelayed(shortEpgLoadTask, 100L);
                                epgLastTouch = SystemClock.uptimeMillis();
                                epgSampleImage.setVisibility(View.VISIBLE);
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            event.getAction();
                        }
                        return false;
                    }
                });

                // From the search button, Left and Up lead back to the channel grid, and so does
                // Up from the favourite button.
                searchButton.setNextFocusLeftId(R.id.live_tv_channels_list_view);
                searchButton.setNextFocusUpId(R.id.live_tv_channels_list_view);
                favouriteButton.setNextFocusUpId(R.id.live_tv_channels_list_view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Starting path when no recent channel can be restored. With more than two categories it loads
     * the channels of the category at index 2 and makes it current; with two or fewer, channels
     * and the current category fields are left as they were. It attaches a new ChannelAdapter,
     * hides the channel grid until 1500 ms later, writes the "(1 / N)" counter and the first
     * channel's label, and plays that first channel.
     */
    public final void selectFirstChannel() {
        try {
            if (LiveTvData.categories.size() > 2) {
                // The store key is the playlist key, an underscore and the category id with all
                // spaces removed; for example, id "12 5" gives playlistKey + "_125".
                loadChannelsForCategory(AppConfig.playlistKey + "_"
                        + LiveTvData.categories.get(2).id.replace(" ", "").trim(), false);

                currentCategoryId = LiveTvData.categories.get(2).id;
                currentCategoryName = LiveTvData.categories.get(2).name;
                currentCategory = currentCategoryName;
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    channelList.setVisibility(View.VISIBLE);
                }
            }, 1500L);

            channelAdapter = new ChannelAdapter(this, channels, uiModeManager, displayMetrics.densityDpi);

            channelList.setAdapter(channelAdapter);
            channelList.setVisibility(View.INVISIBLE);

            try {
                if (channels != null && !channels.isEmpty()) {
                    channelsCount = channels.size();

                    if (channelsCountView != null) {
                        channelsCountView.setText("(1 / " + channelsCount + ")");
                    }

                    currentChannelView.setText(channels.get(0).number + ". " + channels.get(0).name);
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            // Playback starts from the first entry of the sorted channels list, the one the label
            // above shows.
            if (channelsFromStore != null && !channelsFromStore.isEmpty()) {
                // channelIndex 0 matches the channel being played, so Up and Down in full screen
                // step from here.
                channelIndex = 0;
                playChannel(channels.get(0));
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Switches playback to a channel; null does nothing. It resets epgProgressBar, cancels any
     * pending replay, records the recent channel unless the category name looks adult, builds the
     * stream link from the format settings and starts a StreamUrlResolver. It then starts or
     * extends the guide debounce, adds the channel to history and updates the favourite button
     * text, name label and logo. replayTask also comes through here, so every stall or error
     * repeats all of these steps for currentChannel.
     */
    public final void playChannel(ChannelEntry channel) {
        if (channel != null) {
            if (epgProgressBar != null) {
                epgProgressBar.setProgress(0);
            }
            // Cancels a replay queued by the previous channel's buffering, end or error, so it
            // cannot restart playback after this switch.
            uiHandler.removeCallbacks(replayTask);
            String chName = channel.name;

            try {
                if (dbHelper != null && currentCategoryId != null) {
                    // Channels from adult categories are not remembered as the recent channel
                    if (currentCategoryName != null && chName != null && !currentCategoryName.contains("adults")
                            && !currentCategoryName.contains("adult") && !currentCategoryName.contains("ADULT")
                            && !currentCategoryName.contains("ADULTS") && !currentCategoryName.contains("xxx")
                            && !currentCategoryName.contains("XXX") && !currentCategoryName.contains("porn")
                            && !currentCategoryName.contains("PORN") && !currentCategoryName.contains("18+")
                            && !currentCategoryName.equalsIgnoreCase("FOR ADULTS")
                            && !currentCategoryName.equalsIgnoreCase("ADULTS")) {
                        Log.d("TvBoxModernExoTvPlay", "savePlayerChannelAndCatInfoToDB: " + currentCategoryId + " "
                                + currentCategoryName + " " + chName);
                        dbHelper.saveRecentChannel(currentCategoryId, currentCategoryName, chName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String link;
            String streamId = channel.streamId;

            // Example: streamId 101, the format setting "yes" and the m3u8 setting not "yes" give
            // serverUrl/live/username/password/101.ts. With the format setting not "yes", the link
            // is serverUrl/username/password/101.
            if (useFormatSetting.equals("yes")) {
                String format;
                if (useM3u8Setting.equals("yes")) {
                    format = ".m3u8";
                } else {
                    format = ".ts";
                }
                link = AppConfig.serverUrl + "/live/" + username + "/" + password + "/" + streamId + format;
            } else {
                link = AppConfig.serverUrl + "/" + username + "/" + password + "/" + streamId;
            }

            // The stream address is resolved on a worker thread because following a redirect needs
            // network I/O, which Android forbids on the main thread. The latest resolver posts player
            // setup back to the UI thread. currentChannel is assigned right after because the
            // resolver does not read it.
            streamResolver = new StreamUrlResolver(this, link);
            new Thread(streamResolver).start();
            Log.d("Jorin", "ijkVideoView Actually Starts ");
            currentChannel = channel;

            try {
                // Same debounce pattern as the grid keys: the first call after a finished chain
                // shows playingSampleImage and posts playingEpgLoadTask, and later calls within
                // the wait only refresh playingLastTouch.
                if (manageEpgSetting.equals("yes")) {
                    if (playingSampleImage.getVisibility() == View.VISIBLE) {
                        playingLastTouch = SystemClock.uptimeMillis();
                    } else {
                        playingEpgLoaded = false;
                        new Handler().postDelayed(playingEpgLoadTask, 100L);
                        playingLastTouch = SystemClock.uptimeMillis();
                        playingSampleImage.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            try {
                // History holds each channel name once; a channel already listed by name is not
                // added again, so repeated plays and replays leave one entry.
                String historyKey = AppConfig.playlistKey + "_History";
                if (currentChannel != null) {
                    if (channelStore != null && !channelStore.getChannelNames(historyKey).contains(currentChannel.name)) {
                        channelStore.addChannel(currentChannel, historyKey);
                    }
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            try {
                // The button label shows whether the new channel's name is in the favourite list;
                // FavouriteClickListener, set in onCreate, handles the click.
                String favKey = AppConfig.playlistKey + "_Favourite";
                if (currentChannel != null) {
                    if (channelStore != null) {
                        if (channelStore.getChannelNames(favKey).contains(currentChannel.name)) {
                            favouriteButton.setText(getResources().getString(R.string.remove_from_favourites));
                        } else {
                            favouriteButton.setText(getResources().getString(R.string.add_to_favourite));
                        }
                    }
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            channelNameView.setText(channel.number + ". " + channel.name);
            try {
                // An empty logo shows R.drawable.placefinal2 directly; otherwise the same drawable
                // is passed to placeholder and error along with the logo.
                if (channel.logo.isEmpty()) {
                    Glide.with(this).load(R.drawable.placefinal2).into(channelLogoView);
                } else {
                    Glide.with(this).load(channel.logo).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2)
                            .into(channelLogoView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("Jorin", "at the end of play ModernLiveTvChannels ");
        }
    }

    /**
     * Switches to the favourite list (category id "0", name "Favourite") and tries to resume
     * recentChannelName in it. Favourites are sorted with FAVOURITE_ORDER and shown through a new
     * adapter. When the name is found, that row is selected, full screen is entered, the channel
     * plays and the counter is updated. A missing store, an empty list or an unknown name falls
     * back to selectFirstChannel while favouriteMode stays true.
     */
    public final void loadFavouriteChannels(String recentChannelName) {
        try {
            favouriteMode = true;
            currentCategoryId = "0";
            currentCategoryName = "Favourite";

            categoryNameView.setText("Favourite");

            if (channelStore == null) {
                Log.d("TvBoxModernExoTvPlay", "Fav Fresh Load: 5");
                selectFirstChannel();
                return;
            }

            channels.clear();
            LiveTvData.favouriteNames.clear();

            String favKey = AppConfig.playlistKey + "_Favourite";
            channels.addAll(channelStore.getChannels(favKey));
            // The favourite names are refilled from the same key, so they match the channels just
            // loaded.
            LiveTvData.favouriteNames.addAll(channelStore.getChannelNames(favKey));

            Collections.sort(channels, ListComparators.FAVOURITE_ORDER);

            if (channels != null && !channels.isEmpty()) {
                channelAdapter = new ChannelAdapter(this, channels, uiModeManager, displayMetrics.densityDpi);
                channelList.setAdapter(channelAdapter);

                int recentIndex = -1;
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.get(i).name.equals(recentChannelName)) {
                        recentIndex = i;
                        break;
                    }
                }

                if (recentIndex != -1) {
                    channelIndex = recentIndex;

                    categoryList.setSelectedPosition(0);

                    ChannelEntry recentChannel = channels.get(recentIndex);
                    if (recentChannel != null) {
                        channelList.setSelectedPosition(recentIndex);

                        enterFullScreen();
                        playChannel(recentChannel);

                        try {
                            // Example: a match at index 3 among 10 favourites shows "(4 / 10)".
                            channelPosition = recentIndex + 1;
                            channelsCount = channels.size();

                            if (channelsCountView != null) {
                                channelsCountView.setText("(" + channelPosition + " / " + channelsCount + ")");
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        return;
                    }
                    Log.d("TvBoxModernExoTvPlay", "Fav Fresh Load: 1");
                    selectFirstChannel();
                    return;
                }
            }
            Log.d("TvBoxModernExoTvPlay", "Fav Fresh Load: 2");
            selectFirstChannel();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Request code 12219 is the code onKeyDown uses to open EpgListingsActivity. For any result
     * under it, including a cancel, the activity is marked active and currentChannel is played
     * again, because onPause released the player when the listings screen came up.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TvBoxModernExoTvPlay", "onActivityResult req=" + requestCode + ", res=" + resultCode);
        if (requestCode == 12219) {
            activityActive = true;
            playChannel(currentChannel);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTablet = getResources().getBoolean(R.bool.isTablet);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("TvBoxModernExoTvPlay", "onCreate 11: " + isTablet + " " + displayMetrics.densityDpi + " "
                + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);

        uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        // HomeActivity.isTvDevice chooses between the TV layout and the default one; the same test
        // later chooses the wide short-guide adapter, the search dialog layout and the windowed
        // video size.
        if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
            setContentView(R.layout.activity_tv_box_exo_normal_tv_player_tv);
        } else {
            setContentView(R.layout.activity_tv_box_exo_normal_tv_player);
        }
        categoryStore = new CategoryStore(this);
        channelStore = new ChannelStore(this);

        // Each setting is later compared with "yes"; a missing key reads as "", which counts as
        // off.
        SharedPreferences sharedPreferences = getSharedPreferences("backgroundPref11", MODE_PRIVATE);

        useRedirectSetting = sharedPreferences.getString("more_options_manage_drill", "");
        useFormatSetting = sharedPreferences.getString("more_options_use_format", "");
        useM3u8Setting = sharedPreferences.getString("more_options_use_m3u_format", "");
        manageEpgSetting = sharedPreferences.getString("more_options_manage_epg", "");

        // Both branches keep the screen on and go full screen; tablets also hide the action bar
        // and call HomeActivity.hideSystemUi.
        if (isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            HomeActivity.hideSystemUi(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        try {
            topLayout = findViewById(R.id.top_relative_layout);
            // Glide loads the background drawable into topLayout. The settings background colour
            // shows while it loads and if loading fails; a cleared load leaves the current
            // background in place.
            Glide.with(this).load(R.drawable.back111).into(new CustomTarget<Drawable>() {
                @Override
                public final void onLoadFailed(Drawable drawable) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(TvBoxModernExoTvPlayerActivity.this,
                            R.color.colorSettingBackground));
                }

                @Override
                public final void onLoadStarted(Drawable drawable) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(TvBoxModernExoTvPlayerActivity.this,
                            R.color.colorSettingBackground));
                }

                @Override
                public final void onLoadCleared(Drawable drawable) {
                }

                @Override
                public final void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    topLayout.setBackground(drawable);
                }
            });
        } catch (Exception ee) {
            topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSettingBackground));
            ee.printStackTrace();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.d("TvBoxModernExoTvPlay", "metrics density: " + metrics.density);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        screenHeight = wm.getDefaultDisplay().getHeight();
        Log.d("TvBoxModernExoTvPlay", "Height: " + screenHeight);

        // Bounds are exclusive: a reported height of 1200 becomes 1080 and 700 becomes 720, while
        // 1000 or 1400 are kept as they are. Width follows the same idea with 1920 and 1280.
        if (screenHeight > 1000 && screenHeight < 1400) {
            screenHeight = 1080;
        } else if (screenHeight > 650 && screenHeight < 800) {
            screenHeight = 720;
        }

        screenWidth = wm.getDefaultDisplay().getWidth();
        Log.d("TvBoxModernExoTvPlay", "Width: " + screenWidth);

        if (screenWidth > 1850 && screenWidth < 2000) {
            screenWidth = 1920;
        } else if (screenWidth > 1200 && screenWidth < 1350) {
            screenWidth = 1280;
        }

        // The short-guide list shares epgEntries with its adapter and is not focusable, so D-pad
        // navigation skips it.
        shortEpgList = (ListView) findViewById(R.id.short_epg);
        ArrayAdapter adapter;
        if (HomeActivity.isTvDevice(uiModeManager, metrics.densityDpi)) {
            ShortEpgAdapterWide wideAdapter = new ShortEpgAdapterWide(epgEntries, this);
            adapter = wideAdapter;
            shortEpgAdapterWide = wideAdapter;
        } else {
            ShortEpgAdapter normalAdapter = new ShortEpgAdapter(epgEntries, this);
            adapter = normalAdapter;
            shortEpgAdapter = normalAdapter;
        }
        shortEpgList.setAdapter(adapter);
        shortEpgList.setFocusable(false);

        playingSampleImage = (ImageView) findViewById(R.id.playing_sample_img);
        epgSampleImage = (ImageView) findViewById(R.id.epg_sample_img);

        try {
            // DelayedInitRunnable runs 15000 ms after onCreate and DelayedShowRunnable 1300 ms
            // after it; the search and favourite buttons start invisible.
            new Handler().postDelayed(new DelayedInitRunnable(this), 15000L);

            searchButton = findViewById(R.id.search_button);
            favouriteButton = findViewById(R.id.favourite_button);

            searchButton.setVisibility(View.INVISIBLE);
            favouriteButton.setVisibility(View.INVISIBLE);

            new Handler().postDelayed(new DelayedShowRunnable(this), 1300L);

            searchButton.setOnClickListener(new SearchClickListener(this));

            // Favourites are stored under the playlist key plus "_Favourite"; playChannel,
            // loadFavouriteChannels, reloadFavourites and refreshFavouriteState build the same
            // key, and history uses "_History".
            String favKey = AppConfig.playlistKey + "_Favourite";

            if (currentChannel != null) {
                if (channelStore != null) {
                    if (channelStore.getChannelNames(favKey).contains(currentChannel.name)) {
                        favouriteButton.setText(getResources().getString(R.string.remove_from_favourites));
                    } else {
                        favouriteButton.setText(getResources().getString(R.string.add_to_favourite));
                    }
                }
            }
            favouriteButton.setOnClickListener(new FavouriteClickListener(this, favKey));
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        programTitleView = findViewById(R.id.viewing_channel_program);
        programDescView = findViewById(R.id.viewing_channel_desc);

        currentChannelView = findViewById(R.id.viewing_channel_text);
        channelsCountView = findViewById(R.id.channels_count);

        channelInfoLayout = findViewById(R.id.channel_info_layout);

        channelLogoView = findViewById(R.id.channel_full_logo);
        channelNameView = findViewById(R.id.channel_full_name);
        channelProgramView = findViewById(R.id.channel_full_program);
        categoryNameView = findViewById(R.id.channels_category);

        currentProgramTimeView = findViewById(R.id.current_program_date_time);

        nextProgramView = findViewById(R.id.channel_next_full_program);
        nextProgramTimeView = findViewById(R.id.next_program_date_time);

        // Both bars run from 0 to 100 and start empty.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        progressBar.setMax(100);

        epgProgressBar = findViewById(R.id.progressBar2);
        epgProgressBar.setProgress(0);
        epgProgressBar.setMax(100);

        seekTimeCalculator = new ProgressCalculator();

        seekStartMinute = 0;
        seekEndMinute = 0;

        seekHintView = (TextView) findViewById(R.id.sec_forward);
        forwardBackwardLayout = (LinearLayout) findViewById(R.id.forward_backward_layout);
        forwardBackwardLayout.setVisibility(View.GONE);

        try {
            username = AppConfig.username;
            password = AppConfig.password;
            favouriteMode = false;
            activityActive = true;
            reloadPending = false;

            // Passing "no" refreshes the favourite names without touching channelAdapter, which
            // does not exist yet at this point.
            refreshFavouriteState("no");

            surfaceView = findViewById(R.id.surfaceView);
            Log.d("TvBoxModernExoTvPlay", "onCreate: " + screenWidth * 9 / 16);
            surfaceView.clearFocus();
            surfaceView.setFocusable(false);
            // Tapping the video toggles between full screen and the windowed layout.
            surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!fullScreen) {
                        enterFullScreen();
                    } else {
                        exitFullScreen();
                    }
                }
            });

            sampleImage = findViewById(R.id.sample_img);
            resolutionView = findViewById(R.id.channel_resolution);

            videoViewLayout = findViewById(R.id.video_view_rl);
            rearrangeInfoLayout = (LinearLayout) findViewById(R.id.rearrange_info_layout);
            rearrangeInfoLayout.setVisibility(View.GONE);

            try {
                dateTimeView = findViewById(R.id.vod_date_time);

                Calendar c = Calendar.getInstance();
                DateFormat sdfDateTime = new SimpleDateFormat("HH:mm");
                dateTimeView.setText(sdfDateTime.format(c.getTime()));

                new Handler().postDelayed(clockTask, 20000L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // dateFormat and timeFormat use the device's default locale, unlike timeParser. They
            // have to exist before any load method runs; the tasks that call those methods are
            // posted no earlier than this point plus 100 ms.
            dateFormat = new SimpleDateFormat(DATE_PATTERN);
            timeFormat = new SimpleDateFormat(TIME_PATTERN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // ZoneId.of throws for an unknown id, which ends the outer try and skips
                // setupLists and the channel restore.
                zoneId = ZoneId.of(AppConfig.timezone);
                deviceZoneId = ZoneId.of(TimeZone.getDefault().getID());
                timeFormatter = DateTimeFormatter.ofPattern(TIME_PATTERN);
                dateFormatter = DateTimeFormatter.ofPattern(DATE_PATTERN);

                Log.d("TvBoxModernExoTvPlay", "onCreate: " + AppConfig.timezone + " " + zoneId + " " + deviceZoneId);
            }

            if (manageEpgSetting.equals("yes")) {
                new Handler().postDelayed(epgRefreshTask, 3000L);
            }

            // setupLists must run before the restore below: it creates dbHelper and fills
            // LiveTvData.categories, which both the restore and selectFirstChannel read.
            setupLists();

            // getRecentCategoryId is read twice, once here for the presence test and again below;
            // a null or empty value leads straight to selectFirstChannel.
            String recentChannelId = dbHelper.getRecentCategoryId();
            String message;

            if (recentChannelId != null && !recentChannelId.isEmpty()) {
                Log.d("TvBoxModernExoTvPlay", "onCreate: reload...");

                String recentCategoryId = dbHelper.getRecentCategoryId();

                String recentCategoryName = null;
                String recentChannelName = null;

                try {
                    if (dbHelper.isReady()) {
                        // Row pk_id 1 of main.recentChannel holds the last saved category name
                        // (CATNAME) and channel name (CHNAME). Each is read in its own try, so a
                        // failure on one still lets the other be read.
                        Cursor cursor = dbHelper.database.rawQuery("SELECT * FROM main.recentChannel WHERE pk_id=1", null);
                        if (cursor.moveToNext()) {
                            recentCategoryName = cursor.getString(cursor.getColumnIndex("CATNAME"));
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (dbHelper.isReady()) {
                        Cursor cursor = dbHelper.database.rawQuery("SELECT * FROM main.recentChannel WHERE pk_id=1", null);
                        if (cursor.moveToNext()) {
                            recentChannelName = cursor.getString(cursor.getColumnIndex("CHNAME"));
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If the id, the category name or the channel name is missing, onCreate returns
                // without playing anything and without calling selectFirstChannel.
                if (recentCategoryId == null || recentCategoryId.isEmpty() || recentCategoryName == null
                        || recentCategoryName.isEmpty() || recentChannelName == null || recentChannelName.isEmpty()) {
                    return;
                }

                Log.d("TvBoxModernExoTvPlay", "onCreate1: " + recentCategoryId);
                Log.d("TvBoxModernExoTvPlay", "onCreate2: " + recentCategoryName);
                Log.d("TvBoxModernExoTvPlay", "onCreate4: " + recentChannelName);

                currentCategory = recentCategoryName;

                if (recentCategoryName.equalsIgnoreCase("Favourite")) {
                    loadFavouriteChannels(recentChannelName);
                    return;
                }

                // catIndX starts at 2, the category selectFirstChannel would use, and stays there
                // if the saved name is not among the visible categories.
                int catIndX = 2;
                // With two or fewer categories the channels list is still empty from setupLists,
                // so the search below finds nothing and selectFirstChannel runs.
                if (LiveTvData.categories.size() > 2) {
                    loadChannelsForCategory(AppConfig.playlistKey + "_" + recentCategoryId.replace(" ", "").trim(), false);
                    currentCategoryId = recentCategoryId;
                    currentCategoryName = recentCategoryName;
                }

                // A new adapter is attached because loadChannelsForCategory was called with false
                // and did not notify the grid.
                channelAdapter = new ChannelAdapter(this, channels, uiModeManager, metrics.densityDpi);
                channelList.setAdapter(channelAdapter);

                if (channels != null) {
                    int recentIndex = -1;
                    for (int i = 0; i < channels.size(); i++) {
                        // Channels are matched by name, so when names repeat the first one with
                        // the saved name is chosen.
                        if (channels.get(i).name.equals(recentChannelName)) {
                            recentIndex = i;
                            break;
                        }
                    }

                    if (recentIndex != -1) {
                        Log.d("TvBoxModernExoTvPlay", "onCreate channel index: " + recentIndex);
                        channelIndex = recentIndex;
                        categoryNameView.setText("" + recentCategoryName);

                        try {
                            channelPosition = recentIndex + 1;
                            channelsCount = channels.size();

                            if (channelsCountView != null) {
                                channelsCountView.setText("(" + channelPosition + " / " + channelsCount + ")");
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }

                        // The category row is found by exact name among the visible categories, so
                        // the grid highlights the same category whose channels were loaded.
                        for (int i = 0; i < LiveTvData.categories.size(); i++) {
                            if (LiveTvData.categories.get(i).name.equals(currentCategoryName)) {
                                catIndX = i;
                                break;
                            }
                        }

                        Log.d("TvBoxModernExoTvPlay", "onCreate: cat index: " + catIndX);

                        if (catIndX != -1) {
                            categoryList.setSelectedPosition(catIndX);
                        }

                        ChannelEntry recentChannel = channels.get(recentIndex);
                        if (recentChannel != null) {
                            channelList.setSelectedPosition(recentIndex);
                            enterFullScreen();
                            playChannel(recentChannel);
                            return;
                        }
                        // Each fallback logs which case applied before selectFirstChannel: 1 for a
                        // null entry at the found index, 2 for a name not in the list, 3 for a
                        // null list, and 5 for no recent category.
                        message = "Fresh Load: 1";
                    } else {
                        message = "Fresh Load: 2";
                    }
                } else {
                    message = "Fresh Load: 3";
                }
            } else {
                message = "Fresh Load: 5";
            }
            Log.d("TvBoxModernExoTvPlay", message);
            selectFirstChannel();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // Setting destroyed first stops the clock and guide-refresh loops and makes a resolver
        // still running drop its result.
        destroyed = true;
        // A replay still pending for a stalled stream would build a player nothing releases.
        uiHandler.removeCallbacks(replayTask);

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * In full screen, Up plays the next channel in channels and Down the previous one, replaying
     * currentChannel at either end, and both show the info layer or extend its timer. Back unwinds
     * one level at a time: visible info layer, then full screen, then category or channel
     * rearranging, then finish. Right in full screen opens the listings screen for
     * selectedChannel. Only the Back paths before finish return true; every other key, including
     * the zap keys, also reaches super.onKeyDown.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && fullScreen) {
            try {
                ChannelEntry nextChannel;
                // Example: with 5 channels and channelIndex 4, 5 < 5 fails, so currentChannel
                // plays again and channelIndex stays 4.
                if (channelIndex + 1 < channels.size()) {
                    nextChannel = channels.get(++channelIndex);
                } else {
                    nextChannel = currentChannel;
                }
                playChannel(nextChannel);
                if (fullScreen) {
                    if (channelInfoLayout.getVisibility() == View.VISIBLE) {
                        lastInfoShownTime = SystemClock.uptimeMillis();
                    } else {
                        infoHidden = false;
                        new Handler().postDelayed(hideInfoTask, 1000L);
                        lastInfoShownTime = SystemClock.uptimeMillis();
                        channelInfoLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && fullScreen) {
            try {
                int previousIndex = channelIndex - 1;
                ChannelEntry previousChannel;
                // At index 0, previousIndex is -1, so channelIndex stays 0 and the current channel
                // restarts.
                if (previousIndex >= 0) {
                    channelIndex = previousIndex;
                    previousChannel = channels.get(previousIndex);
                } else {
                    previousChannel = currentChannel;
                }
                playChannel(previousChannel);
                if (fullScreen) {
                    if (channelInfoLayout.getVisibility() == View.VISIBLE) {
                        lastInfoShownTime = SystemClock.uptimeMillis();
                    } else {
                        infoHidden = false;
                        new Handler().postDelayed(hideInfoTask, 1000L);
                        lastInfoShownTime = SystemClock.uptimeMillis();
                        channelInfoLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fullScreen) {
                // The first Back press in full screen only hides a visible info layer; the next
                // one leaves full screen.
                if (channelInfoLayout.getVisibility() == View.VISIBLE) {
                    channelInfoLayout.setVisibility(View.GONE);
                    return true;
                }
                exitFullScreen();
                return true;
            } else if (categoryList != null && categoryList.reArrangeMode) {
                hideCategoryReArrange();
                return true;
            } else {
                if (channelList != null && channelList.reArrangeMode) {
                    hideChannelReArrange();
                    return true;
                }
                finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && fullScreen) {
            try {
                if (selectedChannel != null) {
                    Intent intent = new Intent(this, EpgListingsActivity.class);
                    intent.putExtra("chid", selectedChannel.streamId);
                    intent.putExtra("logo", selectedChannel.logo);
                    intent.putExtra("chNameIs", selectedChannel.name);
                    intent.putExtra("chCategory", currentCategoryName);
                    intent.putExtra("chNumberIs", selectedChannel.number);

                    // The result comes back to onActivityResult under the same code, which replays
                    // the channel.
                    startActivityForResult(intent, 12219);
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases the player whenever the screen leaves the foreground, including when
     * EpgListingsActivity opens. With activityActive false, a resolver that finishes later does
     * not prepare a new player. Playback comes back through onRestart or onActivityResult, not
     * through onResume.
     */
    @Override
    public final void onPause() {
        super.onPause();
        try {
            activityActive = false;
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Shows the info layer and starts a hideInfoTask chain when the layer is hidden, or only moves
     * lastInfoShownTime forward when it is visible, so calls while it is visible extend the
     * current timer instead of starting another chain.
     */
    public static void toggleInfoLayer(TvBoxModernExoTvPlayerActivity activity) {
        try {
            if (activity.channelInfoLayout.getVisibility() == View.VISIBLE) {
                activity.lastInfoShownTime = SystemClock.uptimeMillis();
            } else {
                activity.infoHidden = false;
                new Handler().postDelayed(activity.hideInfoTask, 1000L);
                activity.lastInfoShownTime = SystemClock.uptimeMillis();
                activity.channelInfoLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Stretches surfaceView and its container videoViewLayout to MATCH_PARENT with zero left, top
     * and right margins, gives the surface focus and makes both grids unfocusable, so D-pad keys
     * reach onKeyDown's full-screen branches. It then sets fullScreen, shows the info layer the
     * same way toggleInfoLayer does, and hides the system UI.
     */
    public final void enterFullScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.alignWithParent = true;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        surfaceView.setLayoutParams(layoutParams);
        surfaceView.setFocusable(true);
        surfaceView.requestFocus();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) videoViewLayout.getLayoutParams();
        layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams1.alignWithParent = true;
        layoutParams1.leftMargin = 0;
        layoutParams1.topMargin = 0;
        layoutParams1.rightMargin = 0;
        videoViewLayout.setLayoutParams(layoutParams1);
        categoryList.setFocusable(false);
        channelList.setFocusable(false);
        fullScreen = true;
        if (channelInfoLayout.getVisibility() == View.VISIBLE) {
            lastInfoShownTime = SystemClock.uptimeMillis();
        } else {
            infoHidden = false;
            new Handler().postDelayed(hideInfoTask, 1000L);
            lastInfoShownTime = SystemClock.uptimeMillis();
            channelInfoLayout.setVisibility(View.VISIBLE);
        }
        HomeActivity.hideSystemUi(this);
    }

    /**
     * Returns to the windowed layout. It selects channelIndex in the channel grid, shrinks the
     * surface and its container to 515 x 290 dp on TV devices or 622 x 350 dp otherwise, hides the
     * info layer, makes the grids focusable again and focuses the channel grid. Both sizes are
     * close to 16:9 (515 / 290 and 622 / 350 are about 1.78).
     */
    public final void exitFullScreen() {
        try {
            // The bound check keeps an index left over from a longer list from being selected.
            if (channelIndex < channels.size()) {
                channelList.setSelectedPosition(channelIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        RelativeLayout.LayoutParams layoutParams = null;

        if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            // Sizes are in dp multiplied by density; for example, density 2.0 on a TV gives 1030 x
            // 580 pixels.
            layoutParams.width = (int) (515 * metrics.density);
            layoutParams.height = (int) (290 * metrics.density);
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            layoutParams.width = (int) (622 * metrics.density);
            layoutParams.height = (int) (350 * metrics.density);
        }

        channelInfoLayout.setVisibility(View.GONE);
        surfaceView.setLayoutParams(layoutParams);
        surfaceView.clearFocus();
        surfaceView.setFocusable(false);

        RelativeLayout.LayoutParams layoutParams1 = null;

        if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
            layoutParams1 = (RelativeLayout.LayoutParams) videoViewLayout.getLayoutParams();
            layoutParams1.width = (int) (515 * displayMetrics.density);
            layoutParams1.height = (int) (290 * displayMetrics.density);
        } else {
            layoutParams1 = (RelativeLayout.LayoutParams) videoViewLayout.getLayoutParams();
            layoutParams1.width = (int) (622 * displayMetrics.density);
            layoutParams1.height = (int) (350 * displayMetrics.density);
        }

        videoViewLayout.setLayoutParams(layoutParams1);
        categoryList.setFocusable(true);
        channelList.setFocusable(true);
        fullScreen = false;

        channelList.requestFocus();

        HomeActivity.hideSystemUi(this);
    }

    /**
     * Creates the player with an adaptive track selector and the default load control, binds it to
     * surfaceView and attaches the listeners that drive replays and collect tracks.
     * StreamUrlResolver calls it only when player is null, which is the case on first play and
     * after onPause or onDestroy released the player.
     */
    public final void initPlayer() {
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();

        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).build();
        player.clearVideoSurface();
        player.setVideoSurfaceView(surfaceView);
        player.addListener(new Player.Listener() {
            @Override
            public final void onPlayerStateChanged(boolean playWhenReady, int state) {
                // STATE_READY cancels the pending replay and hides videoViewLayout. STATE_BUFFERING
                // and STATE_ENDED schedule a replay of the current channel after replayDelay (5000
                // ms), so a channel that stays buffering or ended longer than that is restarted
                // from scratch.
                if (state == Player.STATE_READY) {
                    uiHandler.removeCallbacks(replayTask);
                    if (videoViewLayout != null) {
                        videoViewLayout.setVisibility(View.GONE);
                    }

                    // The resolution text comes from the current video format. getVideoFormat
                    // returns null for a stream without video, which throws here and is caught,
                    // leaving the previous text.
                    if (player != null && resolutionView != null) {
                        try {
                            resolutionText = player.getVideoFormat().width + " x " + player.getVideoFormat().height;
                            resolutionView.setText(resolutionText);

                            try {
                                if (currentChannel != null) {
                                    ResolutionReporter.report(player.getVideoFormat().width);
                                    currentChannel.name.contains("HEVC");
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (state == Player.STATE_BUFFERING) {
                    // Each buffering or ended state posts another replayTask. removeCallbacks on
                    // uiHandler clears all queued copies at once when the player reaches
                    // STATE_READY, renders a first frame or a new channel starts.
                    if (player != null && currentChannel != null) {
                        Log.d("TvBoxModernExoTvPlay", "state buffer...: ");
                        uiHandler.postDelayed(replayTask, replayDelay);
                    }
                } else if (state == Player.STATE_ENDED) {
                    if (player != null && currentChannel != null) {
                        Log.d("TvBoxModernExoTvPlay", "state end...: ");
                        uiHandler.postDelayed(replayTask, replayDelay);
                    }
                }
            }

            @Override
            public final void onPlayerError(ExoPlaybackException error) {
                Log.d("TvBoxModernExoTvPlay", "onPlayerError: called ");

                if (player != null && currentChannel != null) {
                    if (channelInfoLayout.getVisibility() == View.GONE) {
                        channelInfoLayout.setVisibility(View.VISIBLE);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                channelInfoLayout.setVisibility(View.GONE);
                            }
                        }, 2000L);
                    }
                    uiHandler.postDelayed(replayTask, replayDelay);
                }
            }

            @Override
            public final void onTimelineChanged(Timeline timeline, int reason) {
            }

            @Override
            public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public final void onRenderedFirstFrame() {
            }

            @Override
            public final void onLoadingChanged(boolean b) {
            }

            @Override
            public final void onPositionDiscontinuity(int i) {
            }

            @Override
            public final void onRepeatModeChanged(int i) {
            }

            @Override
            public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public final void onShuffleModeEnabledChanged(boolean b) {
            }
        });
        player.addVideoListener(new VideoListener() {
            // Treated like STATE_READY: it cancels any queued replay and hides videoViewLayout,
            // then rebuilds the audio, video and subtitle option lists from the selector's mapped
            // tracks. Each option records group index j, track index k, the group array and
            // renderer index i. Audio and text options are labelled with the language and video
            // options with the bitrate as text. Fresh lists are built on every first frame, so
            // they describe the stream now playing.
            @Override
            public final void onRenderedFirstFrame() {
                Log.e("TvBoxModernExoTvPlay", "play");
                uiHandler.removeCallbacks(replayTask);
                if (videoViewLayout != null) {
                    videoViewLayout.setVisibility(View.GONE);
                }
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                subtitleTracks = new ArrayList<>();
                audioTracks = new ArrayList<>();
                videoTracks = new ArrayList<>();
                if (mappedTrackInfo != null) {
                    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                        for (int j = 0; j < trackGroups.length; j++) {
                            TrackGroup trackGroup = trackGroups.get(j);
                            for (int k = 0; k < trackGroup.length; k++) {
                                Format format = trackGroup.getFormat(k);
                                // The track type is read per renderer i, so every track in every
                                // group of that renderer lands in the same list.
                                int trackType = player.getRendererType(i);
                                switch (trackType) {
                                    case C.TRACK_TYPE_AUDIO:
                                        audioTracks.add(new TrackOption(j, k, trackGroups, i, format.language));
                                        break;
                                    case C.TRACK_TYPE_VIDEO:
                                        videoTracks.add(new TrackOption(j, k, trackGroups, i, String.valueOf(format.bitrate)));
                                        break;
                                    case C.TRACK_TYPE_TEXT:
                                        // Entries whose sampleMimeType equals
                                        // "application/cea-608" are kept out of subtitleTracks.
                                        if (!format.sampleMimeType.equals("application/cea-608")) {
                                            subtitleTracks.add(new TrackOption(j, k, trackGroups, i, format.language));
                                        }
                                        break;
                                }
                            }
                        }
                    }
                    // Index 0 of subtitleTracks becomes an entry with index -1 and no track group. It
                    // is added only when at least one real track was found, so real tracks start
                    // at index 1.
                    if (subtitleTracks.size() > 0) {
                        subtitleTracks.add(0, new TrackOption(-1, -1, null, -1, "dddddd"));
                    }
                }
            }

            @Override
            public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                    float pixelWidthHeightRatio) {
            }

            @Override
            public final void onSurfaceSizeChanged(int width, int height) {
            }
        });
    }

    /**
     * Replaces channels with the stored channels under label, sorted by
     * ChannelComparators.CHANNEL_ORDER, and keeps the unsorted store result in channelsFromStore.
     * A null store or a null result leaves both lists as they were. With clearSelection true it
     * also notifies the existing channelAdapter and selects row 0; callers that pass false attach
     * a new adapter themselves.
     */
    public final void loadChannelsForCategory(String label, boolean clearSelection) {
        try {
            if (channelStore != null) {
                channelsFromStore = channelStore.getChannels(label);
                if (channelsFromStore != null) {
                    channels.clear();
                    channels.addAll(channelsFromStore);
                    Collections.sort(channels, ChannelComparators.CHANNEL_ORDER);

                    if (clearSelection) {
                        channelAdapter.notifyDataSetChanged();
                        channelList.invalidate();
                        channelList.setSelectedPosition(0);
                    }
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Asks for the parental PIN before opening a locked category. The dialog uses lock_dialog with
     * no title and a transparent window background, and Cancel closes it through
     * DismissDialogListener.
     */
    public final void showPinDialog(final CategoryEntry category) {
        try {
            final Dialog dialog = new Dialog(this);

            LayoutInflater inflater = getLayoutInflater();
            final View view = inflater.inflate(R.layout.lock_dialog, null);

            final EditText editText = (EditText) view.findViewById(R.id.lock_et);
            final Button okButton = (Button) view.findViewById(R.id.lock_ok_button);
            final Button cancelButton = (Button) view.findViewById(R.id.lock_cancel_button);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);

            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // An empty field, or one holding only blanks, shows a toast and leaves the dialog
                    // open.
                    if (editText.getText().toString().equals("") || editText.getText().toString().trim().isEmpty()) {
                        Toast.makeText(TvBoxModernExoTvPlayerActivity.this,
                                getResources().getString(R.string.field_cannot_empty), Toast.LENGTH_SHORT).show();
                    } else {
                        // The entered text must equal AppConfig.parentalPin exactly. On a match,
                        // the category's channels are loaded with the selection reset to 0 and the
                        // dialog closes. Otherwise it stays open.
                        if (AppConfig.parentalPin.equals(editText.getText().toString())) {
                            // The store key is built the same way as in selectFirstChannel, from
                            // the playlist key and the category id with spaces removed.
                            String catId = AppConfig.playlistKey + "_" + category.id.replace(" ", "").trim();
                            loadChannelsForCategory(catId, true);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } else {
                            Toast.makeText(TvBoxModernExoTvPlayerActivity.this,
                                    getResources().getString(R.string.incorrect_pin), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            cancelButton.setOnClickListener(new DismissDialogListener(dialog));

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters the channel grid by name. The dialog layout depends on isTvDevice, and both layouts
     * are searched for the same field and button ids.
     */
    public final void showSearchDialog() {
        try {
            final Dialog dialog = new Dialog(this);

            LayoutInflater inflater = getLayoutInflater();
            View view;

            if (HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                view = inflater.inflate(R.layout.live_tv_search_dialog, null);
            } else {
                view = inflater.inflate(R.layout.live_search_dialog, null);
            }

            final EditText editText = (EditText) view.findViewById(R.id.search_et);
            final Button okButton = (Button) view.findViewById(R.id.search_ok_button);
            final Button cancelButton = (Button) view.findViewById(R.id.search_cancel_button);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);

            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // A blank query shows a toast and leaves the dialog open; any other query
                    // closes it before filtering.
                    if (editText != null && editText.getText().toString().trim().isEmpty()) {
                        Toast.makeText(TvBoxModernExoTvPlayerActivity.this,
                                getResources().getString(R.string.no_text_found_to_search), Toast.LENGTH_SHORT).show();
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The query is not trimmed, and matching is a lower-cased substring test:
                        // "news" matches "Evening News HD", but " news" only matches names with a
                        // space before "news".
                        String query = editText.getText().toString();
                        try {
                            if (query.length() != 0) {
                                channels.clear();
                                // The search runs over channelsFromStore, the whole unsorted
                                // category, so results keep store order rather than CHANNEL_ORDER,
                                // and a second search is not narrowed by the first.
                                for (ChannelEntry channel : channelsFromStore) {
                                    if (channel.name.toLowerCase().contains(query.toLowerCase())) {
                                        channels.add(channel);
                                    }
                                }
                                channelAdapter.notifyDataSetChanged();
                                channelList.invalidate();
                                channelList.setSelectedPosition(0);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            });

            cancelButton.setOnClickListener(new DismissDialogListener(dialog));

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves category rearranging: hides the hint layout, clears the grid's flag and the global
     * AppConfig.reArrangeMode flag, redraws, and saves the new category order on a background
     * thread.
     */
    public final void hideCategoryReArrange() {
        rearrangeInfoLayout.setVisibility(View.GONE);
        categoryList.setReArrangeMode(false);
        AppConfig.reArrangeMode = false;
        categoryList.invalidate();
        categoryAdapter.notifyDataSetChanged();
        new SaveCategoryOrderTask().execute();
    }

    /**
     * Leaves channel rearranging the same way and saves the channel order for the current category
     * on a background thread.
     */
    public final void hideChannelReArrange() {
        rearrangeInfoLayout.setVisibility(View.GONE);
        channelList.setReArrangeMode(false);
        AppConfig.reArrangeMode = false;
        channelList.invalidate();
        channelAdapter.notifyDataSetChanged();
        new SaveChannelOrderTask().execute();
    }

    /**
     * Reloads the favourite names from the store; only "yes", in any case, also redraws the
     * channel grid. onCreate passes "no" because channelAdapter does not exist yet at that point.
     */
    public final void refreshFavouriteState(String clearSelection) {
        try {
            if (channelStore != null) {
                String favKey = AppConfig.playlistKey + "_Favourite";
                LiveTvData.favouriteNames.clear();
                LiveTvData.favouriteNames.addAll(channelStore.getChannelNames(favKey));
            }

            if (clearSelection.equalsIgnoreCase("yes")) {
                channelAdapter.notifyDataSetChanged();
                channelList.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills channels and the favourite names from the favourite key, sorts them with
     * FAVOURITE_ORDER and selects row 0 in the current adapter. Unlike loadFavouriteChannels it
     * changes no category state and plays nothing, and it needs channelStore and channelAdapter to
     * exist.
     */
    public final void reloadFavourites() {
        try {
            channels.clear();
            LiveTvData.favouriteNames.clear();

            String favKey = AppConfig.playlistKey + "_Favourite";
            channels.addAll(channelStore.getChannels(favKey));
            LiveTvData.favouriteNames.addAll(channelStore.getChannelNames(favKey));

            Collections.sort(channels, ListComparators.FAVOURITE_ORDER);
            channelAdapter.notifyDataSetChanged();
            channelList.invalidate();
            channelList.setSelectedPosition(0);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Shows the history list with no sorting, so rows appear in the order the store returns them,
     * and selects row 0.
     */
    public final void loadHistory() {
        try {
            channels.clear();

            String historyKey = AppConfig.playlistKey + "_History";
            channels.addAll(channelStore.getChannels(historyKey));

            channelAdapter.notifyDataSetChanged();
            channelList.invalidate();
            channelList.setSelectedPosition(0);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Passes the base context through LocaleContextWrapper.wrap before the activity uses it, so
     * resources this activity resolves come from the wrapped context.
     */
    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    /**
     * Coming back from the background replays currentChannel, because onPause released the player;
     * if no channel has been played yet, nothing starts.
     */
    @Override
    public final void onRestart() {
        super.onRestart();
        ChannelEntry channel = currentChannel;
        if (channel != null) {
            activityActive = true;
            playChannel(channel);
        }
        Log.d("TvBoxModernExoTvPlay", "onRestart: called");
    }

    /**
     * Only marks the activity active; playback restarts through onRestart or onActivityResult,
     * since the player was released in onPause.
     */
    @Override
    public final void onResume() {
        super.onResume();
        activityActive = true;
    }

    /**
     * Resolves one stream link off the main thread and then loads it into the player on the UI
     * thread. playChannel creates a new instance for each switch and stores it in streamResolver.
     * The UI-thread part compares itself with that field, so only the latest switch reaches the
     * player even when resolves finish out of order. run may rewrite url, and the posted Runnable
     * reads it back.
     */
    public final class StreamUrlResolver implements Runnable {
        public TvBoxModernExoTvPlayerActivity activity;
        public String url;

        public StreamUrlResolver(TvBoxModernExoTvPlayerActivity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public final void run() {
            // The network is used only when the redirect setting is "yes"; otherwise the link
            // passes through unchanged.
            if (useRedirectSetting.equals("yes")) {
                String link = url;
                // Follows one redirect by hand so the player gets the final stream address
                try {
                    URL address = new URL(link);
                    HttpURLConnection connection = (HttpURLConnection) address.openConnection();
                    connection.setRequestProperty("User-Agent", "cardimumtea_new");
                    // Automatic following is off so the 3xx status and its Location header can be
                    // read directly; only one hop is resolved.
                    connection.setInstanceFollowRedirects(false);
                    connection.connect();
                    connection.setReadTimeout(5000);
                    int responseCode = connection.getResponseCode();
                    Log.v("TvBoxModernExoTvPlay", " - Status: " + responseCode);
                    String location;
                    // Only 301, 302 and 303 are treated as redirects; other codes, including 307
                    // and 308, keep the original link. A 3xx without a Location header gives null,
                    // startsWith throws, and the catch keeps the original link too. Example: with
                    // a request for /live/a/b/1.ts, a Location of /s/1.ts keeps the request's
                    // scheme, host and port and replaces only the path.
                    switch (responseCode) {
                        case HttpURLConnection.HTTP_MOVED_PERM:
                        case HttpURLConnection.HTTP_MOVED_TEMP:
                        case HttpURLConnection.HTTP_SEE_OTHER:
                            location = connection.getHeaderField("Location");
                            // A Location starting with "/" is relative to the same server. It is
                            // made absolute from the protocol, host and port of the request.
                            if (location.startsWith("/")) {
                                location = new URL(address, location).toString();
                            }
                            break;
                        default:
                            location = link;
                            break;
                    }
                    connection.disconnect();
                    link = location;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                url = link;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    String link = url;
                    // A later channel switch, or the screen's end, makes this resolve stale.
                    if (destroyed || streamResolver != StreamUrlResolver.this) {
                        return;
                    }
                    try {
                        // The player is created lazily on the UI thread and stopped before the new
                        // source is built, so the previous stream stops loading first.
                        if (player == null) {
                            initPlayer();
                        }
                        player.stop();
                        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                        clientBuilder.hostnameVerifier(new TrustAllHostnameVerifier());
                        OkHttpClient client = clientBuilder.build();
                        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                        // Requests go through an OkHttp data source wrapped in a
                        // DefaultDataSourceFactory together with a bandwidth meter.
                        OkHttpDataSourceFactory httpDataSourceFactory = new OkHttpDataSourceFactory(client);
                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                                TvBoxModernExoTvPlayerActivity.this, bandwidthMeter, httpDataSourceFactory);
                        new DefaultExtractorsFactory().createExtractors();
                        // The media type is chosen from the last path segment only. m3u or m3u8 in
                        // any listed case goes to HLS, mpd goes to DASH, and anything else, such
                        // as a .ts link, goes to ProgressiveMediaSource. A link with no path gives
                        // null here; the exception is caught below and nothing plays.
                        String lastPathSegment = Uri.parse(link).getLastPathSegment();
                        com.google.android.exoplayer2.source.MediaSource mediaSource;
                        if (!lastPathSegment.contains("m3u8") && !lastPathSegment.contains("m3u")
                                && !lastPathSegment.contains("M3U8") && !lastPathSegment.contains("M3U")) {
                            if (!lastPathSegment.contains("mpd") && !lastPathSegment.contains("MPD")) {
                                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                                DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                                Uri uri = Uri.parse(link);
                                // Progressive loading checks whether to continue every 1048576
                                // bytes (1 MiB) and uses the default load-error policy.
                                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                                        .setLoadErrorHandlingPolicy(loadErrorPolicy)
                                        .setContinueLoadingCheckIntervalBytes(1048576)
                                        .createMediaSource(MediaItem.fromUri(uri));
                            } else {
                                mediaSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(link));
                            }
                        } else {
                            DefaultHlsExtractorFactory hlsExtractorFactory = new DefaultHlsExtractorFactory();
                            HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                            factory.setExtractorFactory(hlsExtractorFactory);
                            mediaSource = factory.createMediaSource(Uri.parse(link));
                        }
                        // While the activity is paused the source is built but not prepared, so
                        // nothing plays in the background; the next playChannel from onRestart or
                        // onActivityResult starts over.
                        if (activityActive) {
                            player.prepare(mediaSource);
                            player.setPlayWhenReady(true);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Writes the category order back in the background. When the visible list is non-empty, it
     * deletes the playlist's stored categories and inserts the visible ones in their current
     * order. The blocked ones are then added after them, so they stay stored behind the visible
     * ones.
     */
    public final class SaveCategoryOrderTask extends AsyncTask<String, Void, String> {
        @Override
        public final String doInBackground(String... params) {
            try {
                if (categoryStore != null) {
                    if (LiveTvData.categories != null && !LiveTvData.categories.isEmpty()) {
                        categoryStore.deleteCategories(AppConfig.playlistKey);
                        categoryStore.insertCategories(LiveTvData.categories, AppConfig.playlistKey);
                    }
                }
                if (categoryStore != null) {
                    if (filteredCategories != null && !filteredCategories.isEmpty()) {
                        categoryStore.insertCategories(filteredCategories, AppConfig.playlistKey);
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
        }
    }

    /**
     * Saves the rearranged channel order for the category that was current when the task was
     * created. The key is the favourite or history key for those names, and otherwise the playlist
     * key plus the category id without spaces; the rows stored under it are replaced. It also
     * records the category id under that key in the SortManagementPref preferences.
     */
    public final class SaveChannelOrderTask extends AsyncTask<String, Void, String> {
        public String sortKey = "";
        // The list and its category as they stand when rearranging ends, so that switching
        // category while the save runs changes neither.
        public Vector<ChannelEntry> channelOrder = new Vector<>(channels);
        public String orderCategory = currentCategory;

        @Override
        public final String doInBackground(String... params) {
            try {
                if (channelStore != null) {
                    Vector<ChannelEntry> channelVector = channelOrder;
                    if (channelVector != null && !channelVector.isEmpty()) {
                        String categoryName = orderCategory;
                        if (categoryName != null) {
                            // The category is looked up by the name captured at construction, so a
                            // category renamed or missing by then skips the save entirely.
                            CategoryEntry category = LiveTvData.findCategory(categoryName);
                            if (category != null) {
                                String name = category.name;
                                if (name != null) {
                                    if (name.equals("Favourite")) {
                                        sortKey = AppConfig.playlistKey + "_Favourite";
                                    } else if (category.name.equals("History")) {
                                        sortKey = AppConfig.playlistKey + "_History";
                                    } else {
                                        sortKey = AppConfig.playlistKey + "_" + category.id.replace(" ", "").trim();
                                    }
                                    // Delete then insert replaces the stored order completely with
                                    // the list as it stood when rearranging ended.
                                    channelStore.deleteChannels(sortKey);
                                    channelStore.insertChannels(channelVector, sortKey);
                                    // Example: category id "7 " writes the key playlistKey + "_7"
                                    // with the value "7"; this also happens for the favourite and
                                    // history categories, using their own ids.
                                    SharedPreferences.Editor editor = getSharedPreferences("SortManagementPref", MODE_PRIVATE).edit();
                                    editor.putString(AppConfig.playlistKey + "_" + category.id.replace(" ", "").trim(),
                                            category.id.replace(" ", "").trim());
                                    editor.apply();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
        }
    }
}
