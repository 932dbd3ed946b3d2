/*
 * Runs a live-TV screen: a category list fills a channel list, and picking a channel streams it
 * through ExoPlayer onto a surface view that can be enlarged to full screen. playChannel is the
 * central step. Channel clicks, the next and previous controls, D-pad keys, onCreate and
 * onActivityResult all end there. It also starts a delayed short-EPG fetch through loadEpg,
 * records the channel in recents and shows its name and logo. Timing is handled by Runnables
 * posted with Handler delays: the EPG wait, the info-panel hide and the progress refresh repost
 * themselves until a flag or timestamp stops them, and the control hide runs once per post. The
 * player is created lazily and released in onPause and onDestroy, so shouldPlay and a null player
 * decide whether the next playChannel builds a new player and starts it.
 */
package dallafen.popsci.shtvbum;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import app.handlers.AppConfig;
import helpers.LocaleContextWrapper;
import app.handlers.ExoChannelsPlayerListener;
import handlers.ExoChannelsVideoListener;
import handlers.ExoEpgErrorListener;
import app.handlers.ExoEpgResponseListener;
import app.handlers.SearchClickListener;
import app.handlers.SessionState;

import adapters.CategoryAdapter;
import app.ui.adapters.ItemLogoAdapter;
import epg.ShortEpgAdapter;

import models.Channel;
import models.ChannelCategory;
import models.EpgEntry;

import db.FavoriteStore;
import storage.RecentsDb;

import utils.ProgressCalculator;

public class ExoMobileChannelsActivity2 extends Activity {
    /**
     * Read from the default display in every onCreate and snapped to common panel sizes. Because
     * the fields are static, all instances share whichever values were written last.
     */
    public static int screenHeight, screenWidth;
    /**
     * Static, so all instances share one store, created by the first onCreate that finds it null.
     * Its entries are the panel URL followed by a channel name.
     */
    public static FavoriteStore favouritesStore;
    /**
     * The time pattern is 24-hour without seconds, so every text formatted with it looks like
     * 20:45 and never contains AM or PM.
     */
    public static String datePattern;
    public static String timePattern;

    static {
        new LinkedList<>();
        datePattern = "yyyy-MM-dd";
        timePattern = "HH:mm";
    }

    public String username;
    public String password;
    /**
     * Per-instance recents store, keyed the same way as the favourites. recordRecent adds to it,
     * and the recents view and the remove dialog read it back.
     */
    public RecentsDb recentsStore;
    public RelativeLayout topLayout;
    public boolean isTablet;
    public TextView resolutionView;
    /**
     * Raw preference text. Only the exact value yes turns on EPG loading and the progress refresh
     * loop.
     */
    public String epgEnabled;
    /**
     * Set in onDestroy. The progress refresh loop reads it before reposting itself.
     */
    public boolean destroyed;
    /**
     * Uptime in milliseconds of the last action that should keep the info panel open.
     * hideInfoRunnable measures its five-second timeout from this value.
     */
    public long lastTouchTime;
    /**
     * False between onPause and onResume. While it is false, playChannel still switches
     * currentChannel and the labels but does not prepare the player.
     */
    public boolean shouldPlay;
    public SimpleExoPlayer player;
    public SurfaceView surfaceView;
    /**
     * Built with adaptive track selection each time a new player is created in playChannel.
     */
    public DefaultTrackSelector trackSelector;
    public ImageView backArrowIcon;
    public ImageView nextButton, prevButton;
    public LinearLayout backArrowLayout;
    public ImageView playingSampleImage;
    /**
     * Uptime of the most recent channel switch. epgDelayRunnable waits until more than 700 ms have
     * passed since this value.
     */
    public long lastSwitchTime;
    public TextClock clockView;
    /**
     * Ends the EPG wait loop. It is set when the wait completes, and playChannel clears it when it
     * starts a fresh wait.
     */
    public boolean playbackStarted;
    /**
     * One calculator, created in onCreate and shared by updateProgress and the refresh loop.
     */
    public ProgressCalculator epgProgressCalc;
    public ListView catList, chanList, shortEpgList;
    public ShortEpgAdapter shortEpgAdapter;
    public SeekBar progressBar;
    public TextView channelFullProgram, channelNextProgram;
    public TextView currentProgramTime, nextProgramTime, viewingChannelText;
    /**
     * Created by the first loadEpg call and reused for every later request.
     */
    public RequestQueue requestQueue;
    /**
     * Set only on API 26 and later: serverZone comes from AppConfig.timezone and deviceZone from
     * the device default.
     */
    public ZoneId serverZone, deviceZone;
    public DateTimeFormatter timeFormatter, dateFormatter;
    /**
     * Wraps channelList itself, so every change to that Vector is followed by
     * notifyDataSetChanged.
     */
    public ItemLogoAdapter channelAdapter;
    public String nowDateText;
    /**
     * Created only on API 26 and later. loadEpg formats with them, and both of its callers run
     * only at that level.
     */
    public SimpleDateFormat dateFormat, timeFormat;
    public ImageView channelLogo;
    public TextView channelFullName;
    /**
     * loadEpg sets both to the moment each request is made.
     */
    public Calendar nowCalendar, loadCalendar;
    public View channelInfoLayout;
    /**
     * Follows the list selection from D-pad focus and only updates the caption. It does not start
     * playback.
     */
    public Channel selectedChannel;
    /**
     * The channel last passed to playChannel, including a call whose playback was skipped. Reload,
     * next and previous fall back to it.
     */
    public Channel currentChannel;
    /**
     * Set by enterFullScreen and cleared by exitFullScreen. Clicks, touches, keys and the timed
     * Runnables branch on it.
     */
    public boolean fullScreen;
    /**
     * Cleared by loadEpg before each request.
     */
    public String nowStart, nextStart, nowEnd, nextEnd;
    /**
     * The texts last fed to the progress calculation: start and end from an EPG entry, and now
     * from the device clock.
     */
    public String progressStartText, progressNowText, progressEndText;

    // Loads the short EPG once the channel has stayed selected for a moment
    public Runnable epgDelayRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                long uptimeMillis = SystemClock.uptimeMillis();
                ExoMobileChannelsActivity2 activity = ExoMobileChannelsActivity2.this;
                // Every channel switch moves lastSwitchTime forward, so rapid zapping keeps this
                // loop polling every 100 ms, and only the channel still current 700 ms after the
                // last switch gets a request. Example: switch at 0 ms; the checks near 100 through
                // 700 ms repost, and the check near 800 ms loads.
                if (uptimeMillis - activity.lastSwitchTime > 700L) {
                    // Marking the wait as finished stops later passes from reposting. The sample
                    // image is hidden as the request is sent.
                    activity.playbackStarted = true;
                    activity.playingSampleImage.setVisibility(View.GONE);
                    try {
                        // The URL carries the credentials and the stream id as query parameters
                        // and asks for at most 50 short-EPG entries.
                        loadEpg(ExoMobileChannelsActivity2.this,
                                AppConfig.panelUrl + AppConfig.playerApiPath + "?username=" + AppConfig.username
                                + "&password=" + AppConfig.password
                                + "&action=get_short_epg&stream_id=" + ExoMobileChannelsActivity2.this.currentChannel.streamId
                                + "&limit=50",
                                ExoMobileChannelsActivity2.this.currentChannel);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (!activity.playbackStarted) {
                    // A new Handler on this thread keeps polling until the 700 ms gap is reached.
                    // If playbackStarted was set in the meantime, the loop stops without loading.
                    new Handler().postDelayed(ExoMobileChannelsActivity2.this.epgDelayRunnable, 100L);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * The channels currently shown in chanList. Category clicks and the favourite and recent edits
     * clear and refill this same Vector and then notify channelAdapter.
     */
    public Vector<Channel> channelList = new Vector<>();
    /**
     * In this code it serves playChannel, which removes any pending reloadRunnable from it before
     * switching.
     */
    public Handler handler = new Handler();
    /**
     * Replays currentChannel. playChannel cancels it on this.handler, so a scheduled reload cannot
     * restart the old channel after a switch.
     */
    public Runnable reloadRunnable = new Runnable() {
        @Override
        public final void run() {
            playChannel(currentChannel);
        }
    };
    /**
     * Row in channelList of the channel being browsed, with -1 meaning none. next and previous
     * step from it, and exitFullScreen restores the list position to it.
     */
    public int selectedIndex = -1;
    /**
     * True while the long-press dialog is open. The channel click handler returns early while it
     * is set, and every dialog button clears it.
     */
    public boolean channelActionBusy = false;
    /**
     * Together with inRecentList, this chooses the long-press dialog: remove from recents, remove
     * from favourites, or add to favourites.
     */
    public boolean inFavouritesList = false;
    public boolean inRecentList = false;
    /**
     * Name of the long-pressed channel. The dialog buttons build the store key as the panel URL
     * plus this name.
     */
    public String selectedChannelName = "";
    /**
     * Ends the info-panel hide loop once the panel is hidden. Callers clear it before starting a
     * new loop.
     */
    public boolean infoHidden = false;
    // Hides the channel info panel after five seconds without interaction
    public Runnable hideInfoRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                long uptimeMillis = SystemClock.uptimeMillis();
                ExoMobileChannelsActivity2 activity = ExoMobileChannelsActivity2.this;
                // The loop polls once a second. Each touch, channel step or full-screen entry
                // moves lastTouchTime and pushes the hiding back. Example: last touch at 0 ms; the
                // checks near 1000 through 5000 ms repost, and the check near 6000 ms hides the
                // panel.
                if (uptimeMillis - activity.lastTouchTime > 5000L) {
                    activity.infoHidden = true;
                    if (activity.channelInfoLayout != null) {
                        activity.channelInfoLayout.setVisibility(View.GONE);
                    }
                } else if (!activity.infoHidden) {
                    new Handler().postDelayed(ExoMobileChannelsActivity2.this.hideInfoRunnable, 1000L);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Fade animations for the full-screen next, previous and back controls, loaded in onCreate.
     */
    public Animation fadeOutAnim = null;
    public Animation fadeInAnim = null;
    /**
     * Carries hideNavRunnable. Presses and touches remove and repost it, so the controls stay up
     * for five seconds after the last use.
     */
    public Handler navHandler = null;
    public Runnable hideNavRunnable = new Runnable() {
        @Override
        public final void run() {
            Log.d("LEE", "here");
            ExoMobileChannelsActivity2 activity = ExoMobileChannelsActivity2.this;
            // The check leaves the controls alone when full screen was left before the delay ran;
            // exitFullScreen hides them itself.
            if (activity.fullScreen) {
                activity.nextButton.startAnimation(activity.fadeOutAnim);
                activity.prevButton.startAnimation(activity.fadeOutAnim);
                activity.backArrowLayout.startAnimation(activity.fadeOutAnim);
                // The fade is started on each view and the view is set to GONE straight
                // afterwards.
                activity.nextButton.setVisibility(View.GONE);
                activity.prevButton.setVisibility(View.GONE);
                activity.backArrowLayout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * EPG entries for the current channel. The refresh loop treats index 0 as the programme on
     * air, and onCreate hands this same Vector to ShortEpgAdapter.
     */
    public Vector<EpgEntry> epgList = new Vector<>();
    /**
     * Parses and formats 24-hour clock texts. Parsed values all fall on one fixed day, so only the
     * time of day matters in the differences computed below.
     */
    public SimpleDateFormat timeParser = new SimpleDateFormat(ExoMobileChannelsActivity2.timePattern, Locale.ENGLISH);
    // Refreshes the EPG progress every eight seconds until the activity is destroyed
    public Runnable epgRefreshRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                // Work happens only on API 26 and later, where onCreate creates the date formats.
                // Below that level the loop still reposts but changes nothing.
                if (Build.VERSION.SDK_INT >= 26) {
                    ExoMobileChannelsActivity2 activity = ExoMobileChannelsActivity2.this;
                    if (activity.currentChannel != null) {
                        if (activity.epgList != null && !activity.epgList.isEmpty()) {
                            Log.d("ExoMobileChannelsAct", "run: called...1");
                            Calendar instance = Calendar.getInstance();
                            // An entry whose end time equals the current minute is finishing, so
                            // the short EPG is fetched again. Because the loop runs every 8 s, the
                            // same minute is seen several times and the fetch can be repeated
                            // within it.
                            if (activity.epgList.get(0).endTime
                                    .equalsIgnoreCase(activity.timeParser.format(instance.getTime()))) {
                                Log.d("ExoMobileChannelsAct", "run: update please...");
                                loadEpg(activity,
                                        AppConfig.panelUrl + AppConfig.playerApiPath + "?username=" + AppConfig.username
                                        + "&password=" + AppConfig.password
                                        + "&action=get_short_epg&stream_id=" + activity.currentChannel.streamId
                                        + "&limit=50", activity.currentChannel);
                            }
                            // The progress part is the same calculation as updateProgress, applied
                            // to the first entry.
                            if (!activity.epgList.isEmpty()) {
                                Log.d("ExoMobileChannelsAct", "run: run 222...");
                                activity.progressStartText = String.valueOf(activity.epgList.get(0).startTime);
                                activity.progressNowText = activity.timeParser.format(instance.getTime());
                                activity.progressEndText = String.valueOf(activity.epgList.get(0).endTime);
                                Date startDate = activity.timeParser.parse(activity.progressStartText);
                                Date nowDate = activity.timeParser.parse(activity.progressNowText);
                                Date endDate = activity.timeParser.parse(activity.progressEndText);
                                int progress;
                                // The second branch is taken only when the start text contains PM
                                // or pm and the now text contains AM or am. Every other case takes
                                // the first branch.
                                if (!activity.progressStartText.contains("PM")
                                        && !activity.progressStartText.contains("pm")
                                        || !activity.progressNowText.contains("AM")
                                        && !activity.progressNowText.contains("am")) {
                                    // Splitting into hours, minutes and seconds and adding them
                                    // back gives the same milliseconds, because HH:mm values have
                                    // no sub-second part. Example: start 20:00, now 20:45 and end
                                    // 21:30 give 2,700,000 ms elapsed and 5,400,000 ms duration.
                                    long elapsed = nowDate.getTime() - startDate.getTime();
                                    int elapsedHours = (int) (elapsed / 3600000L);
                                    int elapsedMinutes = (int) (elapsed / 60000L) % 60;
                                    long elapsedSecondsPart = (int) (elapsed / 1000L) % 60;
                                    TimeUnit hours = TimeUnit.HOURS;
                                    long toSeconds = hours.toSeconds(elapsedHours);
                                    TimeUnit minutes = TimeUnit.MINUTES;
                                    long elapsedSeconds = toSeconds + minutes.toSeconds(elapsedMinutes) + elapsedSecondsPart;
                                    long duration = endDate.getTime() - startDate.getTime();
                                    int durationHours = (int) (duration / 3600000L);
                                    int durationMinutes = (int) (duration / 60000L) % 60;
                                    long durationSecondsPart = (int) (duration / 1000L) % 60;
                                    long durationMillis = (hours.toSeconds(durationHours) + minutes.toSeconds(durationMinutes)
                                            + durationSecondsPart) * 1000L;
                                    long elapsedMillis = elapsedSeconds * 1000L;
                                    if (durationMillis < 0L) {
                                        // The programme ends after midnight
                                        Date dayEnd = activity.timeParser.parse("24:00");
                                        Date dayStart = activity.timeParser.parse("00:00");
                                        // Example: start 23:00, end 01:00, now 00:30. The plain
                                        // duration is negative. Lenient parsing reads 24:00 as
                                        // midnight after the fixed day, so untilMidnight is
                                        // 3,600,000 and wrappedDuration is 7,200,000.
                                        long untilMidnight = dayEnd.getTime() - startDate.getTime();
                                        long wrappedDuration = endDate.getTime() - dayStart.getTime() + untilMidnight;
                                        // Past midnight the clock reads earlier than the start, so a day is added.
                                        elapsedMillis = elapsedMillis < 0L ? elapsedMillis + 86400000L : elapsedMillis;
                                        // In the example, elapsed is -81,000,000 before the day is
                                        // added and 5,400,000 after, and it is passed with
                                        // 7,200,000.
                                        progress = activity.epgProgressCalc.getProgressPercentage(elapsedMillis, wrappedDuration);
                                    } else {
                                        progress = activity.epgProgressCalc.getProgressPercentage(elapsedMillis, durationMillis);
                                    }
                                } else {
                                    // Here elapsed is a full day minus the gap from now forward to
                                    // the start, and the duration is a full day minus the span
                                    // from start to end.
                                    long sinceStart = startDate.getTime() - nowDate.getTime();
                                    int sinceHours = (int) (sinceStart / 3600000L);
                                    int sinceMinutes = (int) (sinceStart / 60000L) % 60;
                                    long sinceSecondsPart = (int) (sinceStart / 1000L) % 60;
                                    TimeUnit hours = TimeUnit.HOURS;
                                    long toSeconds = hours.toSeconds(sinceHours);
                                    TimeUnit minutes = TimeUnit.MINUTES;
                                    long elapsedSeconds = 86400L - (toSeconds + minutes.toSeconds(sinceMinutes) + sinceSecondsPart);
                                    long duration = endDate.getTime() - startDate.getTime();
                                    int durationHours = (int) (duration / 3600000L);
                                    int durationMinutes = (int) (duration / 60000L) % 60;
                                    long durationSecondsPart = (int) (duration / 1000L) % 60;
                                    long durationMillis = (86400L - (hours.toSeconds(durationHours)
                                            + minutes.toSeconds(durationMinutes) + durationSecondsPart)) * 1000L;
                                    progress = activity.epgProgressCalc.getProgressPercentage(elapsedSeconds * 1000L, durationMillis);
                                }
                                // The bar's maximum is 100, set in onCreate, so the calculator's
                                // result is used directly.
                                activity.progressBar.setProgress(progress);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Reposts every 8 s even after an error in the pass above. It stops only once
            // onDestroy has set destroyed.
            if (!ExoMobileChannelsActivity2.this.destroyed) {
                new Handler().postDelayed(ExoMobileChannelsActivity2.this.epgRefreshRunnable, 8000L);
            }
        }
    };

    /**
     * Synchronizing on the activity keeps two callers from interleaving the field resets and the
     * queue creation. The response goes to ExoEpgResponseListener together with the activity and
     * the channel the request was made for, and failures go to ExoEpgErrorListener. Any exception
     * while building the request is printed and nothing is queued.
     */
    public static void loadEpg(ExoMobileChannelsActivity2 activity, String url, Channel channel) {
        synchronized (activity) {
            try {
                activity.loadCalendar = Calendar.getInstance();
                activity.nowCalendar = Calendar.getInstance();
                activity.nowDateText = activity.dateFormat.format(activity.nowCalendar.getTime());
                activity.timeFormat.format(activity.nowCalendar.getTime());
                if (activity.requestQueue == null) {
                    activity.requestQueue = Volley.newRequestQueue(activity);
                }
                // Cleared before each request, so values from an earlier response are gone while
                // this one is pending.
                activity.nowStart = null;
                activity.nextStart = null;
                activity.nowEnd = null;
                activity.nextEnd = null;
                StringRequest request = new StringRequest(Request.Method.GET, url, new ExoEpgResponseListener(activity, channel), new ExoEpgErrorListener());
                // 4000 ms timeout and zero retries, so a slow server leads to a single attempt
                // that fails through the error listener.
                request.setRetryPolicy(new DefaultRetryPolicy(4000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Caching is off, so every refresh goes to the server instead of reusing an
                // earlier response.
                request.setShouldCache(false);
                activity.requestQueue.add(request);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sets the progress bar from one EPG entry with the same calculation as the refresh loop. Any
     * parse error, such as an entry time that is not in HH:mm form, is printed and leaves the bar
     * as it was.
     */
    public static void updateProgress(ExoMobileChannelsActivity2 activity, EpgEntry entry) {
        try {
            Calendar instance = Calendar.getInstance();
            activity.progressStartText = String.valueOf(entry.startTime);
            activity.progressNowText = activity.timeParser.format(instance.getTime());
            activity.progressEndText = String.valueOf(entry.endTime);
            Date startDate = activity.timeParser.parse(activity.progressStartText);
            Date nowDate = activity.timeParser.parse(activity.progressNowText);
            Date endDate = activity.timeParser.parse(activity.progressEndText);
            int progress;
            // As in the refresh loop, the second branch runs only for a PM start text together
            // with an AM now text.
            if (!activity.progressStartText.contains("PM") && !activity.progressStartText.contains("pm")
                    || !activity.progressNowText.contains("AM") && !activity.progressNowText.contains("am")) {
                long elapsed = nowDate.getTime() - startDate.getTime();
                int elapsedHours = (int) (elapsed / 3600000L);
                int elapsedMinutes = (int) (elapsed / 60000L) % 60;
                long elapsedSecondsPart = (int) (elapsed / 1000L) % 60;
                TimeUnit hours = TimeUnit.HOURS;
                long toSeconds = hours.toSeconds(elapsedHours);
                TimeUnit minutes = TimeUnit.MINUTES;
                long elapsedSeconds = toSeconds + minutes.toSeconds(elapsedMinutes) + elapsedSecondsPart;
                long duration = endDate.getTime() - startDate.getTime();
                int durationHours = (int) (duration / 3600000L);
                int durationMinutes = (int) (duration / 60000L) % 60;
                long durationSecondsPart = (int) (duration / 1000L) % 60;
                long durationMillis = (hours.toSeconds(durationHours) + minutes.toSeconds(durationMinutes)
                        + durationSecondsPart) * 1000L;
                long elapsedMillis = elapsedSeconds * 1000L;
                // A negative duration means the entry crosses midnight, so the span up to 24:00 is
                // added to the span after 00:00.
                if (durationMillis < 0L) {
                    // The programme ends after midnight
                    Date dayEnd = activity.timeParser.parse("24:00");
                    Date dayStart = activity.timeParser.parse("00:00");
                    long untilMidnight = dayEnd.getTime() - startDate.getTime();
                    long wrappedDuration = endDate.getTime() - dayStart.getTime() + untilMidnight;
                    // Past midnight the clock reads earlier than the start, so a day is added.
                    elapsedMillis = elapsedMillis < 0L ? elapsedMillis + 86400000L : elapsedMillis;
                    progress = activity.epgProgressCalc.getProgressPercentage(elapsedMillis, wrappedDuration);
                } else {
                    progress = activity.epgProgressCalc.getProgressPercentage(elapsedMillis, durationMillis);
                }
            } else {
                // Elapsed is a full day minus the gap from now to the start, and the duration is a
                // full day minus start-to-end.
                long sinceStart = startDate.getTime() - nowDate.getTime();
                int sinceHours = (int) (sinceStart / 3600000L);
                int sinceMinutes = (int) (sinceStart / 60000L) % 60;
                long sinceSecondsPart = (int) (sinceStart / 1000L) % 60;
                TimeUnit hours = TimeUnit.HOURS;
                long toSeconds = hours.toSeconds(sinceHours);
                TimeUnit minutes = TimeUnit.MINUTES;
                long elapsedSeconds = 86400L - (toSeconds + minutes.toSeconds(sinceMinutes) + sinceSecondsPart);
                long duration = endDate.getTime() - startDate.getTime();
                int durationHours = (int) (duration / 3600000L);
                int durationMinutes = (int) (duration / 60000L) % 60;
                long durationSecondsPart = (int) (duration / 1000L) % 60;
                long durationMillis = (86400L - (hours.toSeconds(durationHours) + minutes.toSeconds(durationMinutes)
                        + durationSecondsPart)) * 1000L;
                progress = activity.epgProgressCalc.getProgressPercentage(elapsedSeconds * 1000L, durationMillis);
            }
            activity.progressBar.setProgress(progress);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null channel is ignored. A player is built only when none exists, which covers the first
     * call and every call after onPause or onDestroy released it. Otherwise the existing player is
     * stopped and given a new source.
     */
    public final void playChannel(final Channel channel) {
        if (channel != null) {
            // The bar is zeroed at once, so the previous channel's progress is not shown while the
            // new EPG loads.
            if (progressBar != null) {
                progressBar.setProgress(0);
            }

            // Cancels a pending reload so it cannot replay the previous channel after this switch.
            handler.removeCallbacks(this.reloadRunnable);
            // Stream address: the panel URL, then the username, password and stream id as path
            // segments. The last segment decides the source type below.
            String endpoint = AppConfig.panelUrl + "/" + username + "/" + password + "/" + channel.streamId;

            if (this.player == null) {
                trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
                DefaultLoadControl loadControl = new DefaultLoadControl();
                this.player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
                // Any earlier surface is cleared before surfaceView is attached. Both listeners
                // receive this activity.
                player.clearVideoSurface();
                this.player.setVideoSurfaceView(surfaceView);
                player.addListener(new ExoChannelsPlayerListener(this));
                player.addVideoListener(new ExoChannelsVideoListener(this));
            }
            // Stopping first ends the previous stream before a new source is prepared.
            player.stop();
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            OkHttpClient client = new OkHttpClient();
            String userAgent = AppConfig.userAgent;
            OkHttpDataSourceFactory httpFactory = new OkHttpDataSourceFactory(client);
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter, httpFactory);
            new DefaultExtractorsFactory().createExtractors();
            // The checks are substring matches. A segment containing m3u (which also matches
            // m3u8), or the upper-case forms, picks HLS. One containing mpd or MPD picks DASH.
            // Anything else, such as a bare numeric stream id like 1234, is loaded as a
            // progressive stream.
            final String lastPathSegment = Uri.parse(endpoint).getLastPathSegment();
            com.google.android.exoplayer2.source.MediaSource mediaSource;
            if (!lastPathSegment.contains("m3u8") && !lastPathSegment.contains("m3u") && !lastPathSegment.contains("M3U8") && !lastPathSegment.contains("M3U")) {
                if (!lastPathSegment.contains("mpd") && !lastPathSegment.contains("MPD")) {
                    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                    DefaultLoadErrorHandlingPolicy errorPolicy = new DefaultLoadErrorHandlingPolicy();
                    final Uri uri = Uri.parse(endpoint);
                    mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .setLoadErrorHandlingPolicy(errorPolicy)
                            .setContinueLoadingCheckIntervalBytes(1048576)
                            .createMediaSource(MediaItem.fromUri(uri));
                }
                else {
                    mediaSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(endpoint));
                }
            }
            else {
                DefaultHlsExtractorFactory extractorFactory = new DefaultHlsExtractorFactory();
                final HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                factory.setExtractorFactory(extractorFactory);
                mediaSource = factory.createMediaSource(Uri.parse(endpoint));
            }
            // When shouldPlay is false the source is built but never prepared. A later playChannel
            // after shouldPlay is set again, for example from onActivityResult, prepares it.
            if (this.shouldPlay) {
                this.player.prepare(mediaSource);
                this.player.setPlayWhenReady(true);
            }
            Log.d("Bala", "ijkVideoView Actually Starts ");
            // Set even when playback was skipped, so reloadRunnable, nextChannel and
            // previousChannel fall back to this channel.
            this.currentChannel = channel;
            try {
                // EPG runs only when enabled and on API 26 and later, the same level at which
                // onCreate builds the formats that loadEpg uses.
                if ("yes".equals(epgEnabled) && Build.VERSION.SDK_INT >= 26) {
                    // A visible sample image is treated as a wait already running, so only the
                    // switch time moves and that loop now waits 700 ms from here. Otherwise a
                    // fresh loop starts with playbackStarted cleared.
                    if (playingSampleImage.getVisibility() == View.VISIBLE) {
                        this.lastSwitchTime = SystemClock.uptimeMillis();
                    }
                    else {
                        playbackStarted = false;
                        new Handler().postDelayed(this.epgDelayRunnable, 100L);
                        this.lastSwitchTime = SystemClock.uptimeMillis();
                        playingSampleImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Recorded even when playback was skipped. A failure here is printed and does not
                // stop the label and logo updates.
                this.recordRecent(channel.name);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            // Example: number 12 and name News give the label "12. News".
            channelFullName.setText(channel.number + ". " + channel.name);
            try {
                RequestBuilder<Drawable> request;
                // An empty logo URL loads the placeholder directly. A null URL throws, which is
                // printed and leaves the previous logo in place.
                if (channel.logoUrl.isEmpty()) {
                    request = Glide.with(this).load(R.drawable.placefinal2);
                }
                else {
                    request = Glide.with(this).load(channel.logoUrl).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2);
                }
                request.into(channelLogo);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("ExoMobileChannelsAct", "onActivityResult req=" + requestCode + ", res=" + resultCode);
        if (requestCode == 12219) {
            shouldPlay = true;
            playChannel(currentChannel);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_mobile_channels2);
        final SharedPreferences sharedPreferences = this.getSharedPreferences("backgroundPref11", Context.MODE_PRIVATE);

        sharedPreferences.getString("more_options_manage_drill", "");

        // Only the exact value yes enables EPG. The empty default leaves it off.
        epgEnabled = sharedPreferences.getString("more_options_manage_epg", "");

        try {
            this.topLayout = (RelativeLayout) this.findViewById(R.id.top_relative_layout);
            // In the background image callbacks, onLoadFailed and onLoadStarted fall back to the
            // settings colour, onResourceReady applies the loaded drawable, and onLoadCleared does
            // nothing.
            Glide.with(this).load(R.drawable.back115).into(new CustomTarget<Drawable>() {
                @Override
                public final void onLoadFailed(final Drawable drawable) {
                    ExoMobileChannelsActivity2.this.topLayout.setBackgroundColor(ContextCompat.getColor(ExoMobileChannelsActivity2.this, R.color.colorSettingBackground));
                }

                @Override
                public final void onLoadStarted(final Drawable drawable) {
                    ExoMobileChannelsActivity2.this.topLayout.setBackgroundColor(ContextCompat.getColor(ExoMobileChannelsActivity2.this, R.color.colorSettingBackground));
                }

                @Override
                public final void onLoadCleared(final Drawable drawable) {
                }

                @Override
                public final void onResourceReady(final Drawable drawable, final Transition<? super Drawable> transition) {
                    ExoMobileChannelsActivity2.this.topLayout.setBackground(drawable);
                }
            });
        }
        catch (Exception ex) {
            // If starting the load throws, the settings colour is applied instead.
            this.topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSettingBackground));
            ex.printStackTrace();
        }

        // A boolean resource selected by configuration. Tablets also hide the action bar and call
        // applyWindowMode, which acts only for tablets.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            // Phones get the same two flags but keep their action bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            applyWindowMode();
        }
        else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        epgProgressCalc = new ProgressCalculator();

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("ExoMobileChannelsAct", "metrics density: " + displayMetrics.density);

        final WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        // Heights and widths near common panel sizes are snapped to them, and other values stay as
        // read. Example: a height of 1200 becomes 1080, 720 stays 720, and a width of 1900 becomes
        // 1920.
        ExoMobileChannelsActivity2.screenHeight = windowManager.getDefaultDisplay().getHeight();
        Log.d("ExoMobileChannelsAct", "Height: " + ExoMobileChannelsActivity2.screenHeight);
        if (ExoMobileChannelsActivity2.screenHeight > 1000 && ExoMobileChannelsActivity2.screenHeight < 1400) {
            ExoMobileChannelsActivity2.screenHeight = 1080;
        }
        else if (ExoMobileChannelsActivity2.screenHeight > 650 && ExoMobileChannelsActivity2.screenHeight < 800) {
            ExoMobileChannelsActivity2.screenHeight = 720;
        }
        ExoMobileChannelsActivity2.screenWidth = windowManager.getDefaultDisplay().getWidth();
        Log.d("ExoMobileChannelsAct", "Width: " + ExoMobileChannelsActivity2.screenWidth);
        if (ExoMobileChannelsActivity2.screenWidth > 1850 && ExoMobileChannelsActivity2.screenWidth < 2000) {
            ExoMobileChannelsActivity2.screenWidth = 1920;
        }
        else if (ExoMobileChannelsActivity2.screenWidth > 1200 && ExoMobileChannelsActivity2.screenWidth < 1350) {
            ExoMobileChannelsActivity2.screenWidth = 1280;
        }

        shortEpgList = findViewById(R.id.short_epg);
        // The adapter receives the same epgList field that the refresh loop reads.
        shortEpgAdapter = new ShortEpgAdapter(epgList, this);
        shortEpgList.setAdapter(shortEpgAdapter);
        playingSampleImage = (ImageView) findViewById(R.id.playing_sample_img);
        progressBar = findViewById(R.id.progressBar2);
        progressBar.setProgress(0);
        // With a maximum of 100, the bar takes the calculator's result as a value out of 100.
        progressBar.setMax(100);
        channelFullProgram = (TextView) findViewById(R.id.channel_full_program);
        currentProgramTime = (TextView) findViewById(R.id.current_program_date_time);
        channelNextProgram = (TextView) findViewById(R.id.channel_next_full_program);
        nextProgramTime = (TextView) findViewById(R.id.next_program_date_time);
        viewingChannelText = (TextView) findViewById(R.id.viewing_channel_text);
        channelInfoLayout = findViewById(R.id.channel_info_layout);
        channelLogo = (ImageView) this.findViewById(R.id.channel_full_logo);
        channelFullName = (TextView) this.findViewById(R.id.channel_full_name);

        if (Build.VERSION.SDK_INT >= 26) {
            dateFormat = new SimpleDateFormat(datePattern, Locale.ENGLISH);
            timeFormat = new SimpleDateFormat(timePattern, Locale.ENGLISH);

            // ZoneId.of throws for a zone id it does not recognise, and this call is not inside a
            // try.
            serverZone = ZoneId.of(AppConfig.timezone);
            deviceZone = ZoneId.of(TimeZone.getDefault().getID());
            timeFormatter = DateTimeFormatter.ofPattern(ExoMobileChannelsActivity2.timePattern);
            dateFormatter = DateTimeFormatter.ofPattern(ExoMobileChannelsActivity2.datePattern);

            Log.d("ExoMobileChannelsAct", "onCreate: " + AppConfig.timezone + " " + serverZone + " " + deviceZone);
        }

        try {
            this.username = AppConfig.username;
            this.password = AppConfig.password;
            this.inFavouritesList = false;
            this.shouldPlay = true;

            // Created once and kept in the static field across instances. Recents are opened again
            // for each instance.
            if (favouritesStore == null) {
                favouritesStore = new FavoriteStore(this);
            }
            this.recentsStore = new RecentsDb(this);

            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

            Log.d("ExoMobileChannelsAct", "onCreate: " + screenWidth * 9 / 16);

            // The surface is not focusable while the lists are shown, so D-pad focus stays on the
            // lists. enterFullScreen makes it focusable.
            surfaceView.clearFocus();
            surfaceView.setFocusable(false);
            surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    if (!fullScreen) {
                        enterFullScreen();
                    }
                    else {
                        exitFullScreen();
                    }
                }
            });
            catList = (ListView) this.findViewById(R.id.cat_list);
            chanList = (ListView) this.findViewById(R.id.chan_list);
            resolutionView = (TextView) this.findViewById(R.id.channel_resolution);
            // Positions 0 and 1 are favourites and recents, and any position n from 2 upward is
            // SessionState.categories.get(n - 2). Selecting 2 therefore highlights the first
            // category, whose channels are loaded next.
            catList.setAdapter(new CategoryAdapter(this, SessionState.categoryNames(), 1));
            catList.setSelection(2);
            this.channelList.clear();
            // An empty categories list throws here, and the catch at the end of this block then
            // skips every listener and control set up below.
            ChannelCategory firstCategory = SessionState.categories.get(0);
            channelList.addAll(firstCategory.channels);
            channelAdapter = new ItemLogoAdapter(this, channelList);
            channelAdapter.notifyDataSetChanged();
            chanList.setAdapter(channelAdapter);
            chanList.requestFocus();

            this.chanList.setSelection(0);

            // Playback starts only when the first category has channels, and selectedIndex 0 then
            // matches the first row.
            Vector<Channel> firstChannels = firstCategory.channels;
            if (firstChannels != null && !firstChannels.isEmpty()) {
                selectedIndex = 0;

                playChannel(firstCategory.channels.get(0));
            }
            this.catList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    try {
                        // Category clicks are ignored in full screen.
                        if (ExoMobileChannelsActivity2.this.fullScreen) {
                            return;
                        }
                        // The list is cleared in every case, so an adult category stays empty
                        // until the PIN is accepted.
                        ExoMobileChannelsActivity2.this.channelList.clear();
                        if (position == 0) {
                            ExoMobileChannelsActivity2.this.inFavouritesList = true;
                            ExoMobileChannelsActivity2.this.inRecentList = false;
                            // Only keys starting with the current panel URL are kept. The rest of
                            // each key is the channel name looked up in Channel.byName, and names
                            // with no match are skipped. Order follows the store's getAll.
                            for (String s : ExoMobileChannelsActivity2.favouritesStore.getAll()) {
                                try {
                                    if (s.startsWith(AppConfig.panelUrl)) {
                                        if (Channel.byName.get(s.substring(AppConfig.panelUrl.length())) != null) {
                                            ExoMobileChannelsActivity2.this.channelList.add(Channel.byName.get(s.substring(AppConfig.panelUrl.length())));
                                        }
                                    }
                                }
                                catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            ExoMobileChannelsActivity2.this.channelAdapter.notifyDataSetChanged();
                            ExoMobileChannelsActivity2.this.chanList.invalidate();
                            chanList.setSelection(0);
                        }
                        else if (position != 1) {
                            ExoMobileChannelsActivity2.this.inFavouritesList = false;
                            ExoMobileChannelsActivity2.this.inRecentList = false;
                            final ChannelCategory category = SessionState.categories.get(position - 2);
                            // Any name containing adult in any case, which also covers adults,
                            // goes through promptPin instead of being listed.
                            if (!category.name.toLowerCase().contains("adults") && !category.name.toLowerCase().contains("adult")) {
                                ExoMobileChannelsActivity2.this.channelList.addAll(category.channels);
                                ExoMobileChannelsActivity2.this.channelAdapter.notifyDataSetChanged();
                                ExoMobileChannelsActivity2.this.chanList.invalidate();
                                chanList.setSelection(0);
                            }
                            else {
                                ExoMobileChannelsActivity2.this.promptPin(category);
                            }
                        }
                        else {
                            ExoMobileChannelsActivity2.this.inFavouritesList = false;
                            ExoMobileChannelsActivity2.this.inRecentList = true;
                            final Vector<String> recents = ExoMobileChannelsActivity2.this.recentsStore.getAll();
                            // Walks recents from the last stored entry to the first, so rows
                            // appear in reverse of the getAll order, with the same panel-URL
                            // filter as favourites.
                            for (int i = recents.size() - 1; i >= 0; --i) {
                                final String key = recents.get(i);
                                if (key.startsWith(AppConfig.panelUrl)) {
                                    if (Channel.byName.get(key.substring(AppConfig.panelUrl.length())) != null) {
                                        ExoMobileChannelsActivity2.this.channelList.add(Channel.byName.get(key.substring(AppConfig.panelUrl.length())));
                                    }
                                }
                            }
                            ExoMobileChannelsActivity2.this.channelAdapter.notifyDataSetChanged();
                            ExoMobileChannelsActivity2.this.chanList.invalidate();
                            chanList.setSelection(0);
                        }
                        try {
                            if (!ExoMobileChannelsActivity2.this.channelList.isEmpty()) {
                                final Channel firstChannel = ExoMobileChannelsActivity2.this.channelList.get(0);
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            this.chanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    try {
                        // In full screen, a list click only leaves full screen.
                        if (fullScreen) {
                            exitFullScreen();
                            return;
                        }
                        // Clicks are ignored while the long-press dialog is open.
                        if (channelActionBusy) {
                            return;
                        }
                        final Channel clickedChannel = ExoMobileChannelsActivity2.this.channelList.get(position);
                        selectedIndex = position;
                        // The same-channel check runs only while a player exists. After onPause
                        // released it, the click falls through and the channel is replayed.
                        // Example: current number 5 named News HD and clicked number 5 named News
                        // count as the same channel.
                        if (clickedChannel != null && currentChannel != null && player != null) {
                            // The click counts as the same channel if the numbers match and the
                            // current name contains the clicked name, or if the names match
                            // ignoring case. In that case playback is not restarted, unless onPause
                            // released the player.
                            if (currentChannel.number != null && currentChannel.number.equalsIgnoreCase(clickedChannel.number)
                                    && currentChannel.name.toLowerCase().contains(clickedChannel.name.toLowerCase())
                                    || currentChannel.name.equalsIgnoreCase(clickedChannel.name)) {
                                // Clicking the playing channel again enlarges it only once the
                                // player is ready; otherwise the click does nothing.
                                if (player.getPlaybackState() == Player.STATE_READY) {
                                    ExoMobileChannelsActivity2.this.enterFullScreen();
                                }
                                return;
                            }
                        }
                        Log.d("Bala", "ijkVideoView Starts ");
                        final Channel channelToPlay = ExoMobileChannelsActivity2.this.channelList.get(position);
                        ExoMobileChannelsActivity2.this.playChannel(channelToPlay);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            this.chanList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    try {
                        Log.d("ExoMobileChannelsAct", "onItemSelected: called...");
                        // Selection follows D-pad focus. It updates the caption under the preview
                        // but does not play the channel.
                        selectedChannel = ExoMobileChannelsActivity2.this.channelList.get(position);
                        viewingChannelText.setText(selectedChannel.name);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public final void onNothingSelected(final AdapterView<?> adapterView) {
                }
            });
            this.chanList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public final boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    Log.d("Bala", "long click pressed");
                    // Set before the dialog is built, so the click handler ignores list clicks
                    // until one of the dialog buttons clears it.
                    channelActionBusy = true;
                    final Channel pressedChannel = channelList.get(position);
                    if (pressedChannel != null) {
                        selectedChannelName = pressedChannel.name;
                        final Dialog dialog = new Dialog(ExoMobileChannelsActivity2.this);
                        final View dialogView = ExoMobileChannelsActivity2.this.getLayoutInflater().inflate(R.layout.app_fav_dialog, null);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(dialogView);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        final TextView textView = (TextView) dialogView.findViewById(R.id.fav_text);
                        final Button button = (Button) dialogView.findViewById(R.id.dialog_okay);
                        final Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel);
                        View.OnClickListener onClickListener;
                        // Recents mode is checked first, so a recents view always gets the
                        // remove-from-recents dialog whatever inFavouritesList says.
                        if (inRecentList) {
                            button.setText(getResources().getString(R.string.remove));
                            textView.setText(getResources().getString(R.string.do_you_want_to_remove_channels) + selectedChannelName + getResources().getString(R.string.from_recents));
                            // The dialog is not cancellable, so the only ways out are its two
                            // buttons, and both clear channelActionBusy.
                            dialog.setCancelable(false);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(final View view) {
                                    try {
                                        // Removes using the same key format that recordRecent
                                        // writes, then rebuilds the rows from the store in reverse
                                        // order, as the recents category click does.
                                        recentsStore.remove(AppConfig.panelUrl + selectedChannelName);
                                        channelList.clear();
                                        final Vector<String> recents = recentsStore.getAll();
                                        for (int i = recents.size() - 1; i >= 0; --i) {
                                            final String s = recents.get(i);
                                            if (s.startsWith(AppConfig.panelUrl)) {
                                                if (Channel.byName.get(s.substring(AppConfig.panelUrl.length())) != null) {
                                                    ExoMobileChannelsActivity2.this.channelList.add(Channel.byName.get(s.substring(AppConfig.panelUrl.length())));
                                                }
                                            }
                                        }
                                        channelAdapter.notifyDataSetChanged();
                                        ExoMobileChannelsActivity2.this.chanList.invalidate();
                                        chanList.setSelection(0);

                                        ExoMobileChannelsActivity2.this.channelActionBusy = false;
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                            onClickListener = new View.OnClickListener() {
                                @Override
                                public final void onClick(final View view) {
                                    try {
                                        ExoMobileChannelsActivity2.this.channelActionBusy = false;
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            };
                        } else {
                            final Resources resources = ExoMobileChannelsActivity2.this.getResources();
                            if (inFavouritesList) {
                                button.setText(resources.getString(R.string.remove));
                                textView.setText(getResources().getString(R.string.do_you_want_to_remove_channels) + selectedChannelName + getResources().getString(R.string.from_favourites));
                                dialog.setCancelable(false);
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(final View view) {
                                        try {
                                            // Removes the key, then rebuilds the favourites rows
                                            // from the store so the list reflects the removal
                                            // straight away.
                                            ExoMobileChannelsActivity2.favouritesStore.remove(AppConfig.panelUrl + selectedChannelName);
                                            ExoMobileChannelsActivity2.this.channelList.clear();
                                            for (String s : ExoMobileChannelsActivity2.favouritesStore.getAll()) {
                                                // As when the list is loaded, only this playlist's favourites that name a known channel.
                                                if (s.startsWith(AppConfig.panelUrl) && Channel.byName.get(s.substring(AppConfig.panelUrl.length())) != null) {
                                                    channelList.add(Channel.byName.get(s.substring(AppConfig.panelUrl.length())));
                                                }
                                                Log.d("ExoMobileChannelsAct", "onClick:1 " + s);
                                            }
                                            Log.d("ExoMobileChannelsAct", "onClick: " + channelList.size());
                                            ExoMobileChannelsActivity2.this.channelAdapter.notifyDataSetChanged();
                                            ExoMobileChannelsActivity2.this.chanList.invalidate();
                                            catList.clearFocus();
                                            Toast.makeText(getBaseContext(), getResources().getString(R.string.removed_from_favourites), Toast.LENGTH_LONG).show();
                                            ExoMobileChannelsActivity2.this.channelActionBusy = false;
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                                onClickListener = new View.OnClickListener() {
                                    @Override
                                    public final void onClick(final View view) {
                                        try {
                                            ExoMobileChannelsActivity2.this.channelActionBusy = false;
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                };
                            } else {
                                button.setText(resources.getString(R.string.add));
                                textView.setText(getResources().getString(R.string.do_you_want_to_add_channel) + selectedChannelName + getResources().getString(R.string.to_favourite));
                                dialog.setCancelable(false);
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(final View view) {
                                        try {
                                            // A duplicate key shows a toast and leaves the store
                                            // unchanged. In both cases the dialog closes and the
                                            // busy flag is cleared.
                                            if (ExoMobileChannelsActivity2.favouritesStore.getAll().contains(AppConfig.panelUrl + selectedChannelName)) {
                                                Toast.makeText(ExoMobileChannelsActivity2.this.getBaseContext(), ExoMobileChannelsActivity2.this.getResources().getString(R.string.channel_already_added), Toast.LENGTH_LONG).show();
                                                Log.d("Bala", "exists");
                                            } else {
                                                Log.d("Bala", "channel is added to Db " + AppConfig.panelUrl.length() + " " + AppConfig.panelUrl + selectedChannelName);
                                                ExoMobileChannelsActivity2.favouritesStore.add(AppConfig.panelUrl + selectedChannelName);
                                                Toast.makeText(getBaseContext(), getResources().getString(R.string.added_to_favourites), Toast.LENGTH_LONG).show();
                                            }
                                            ExoMobileChannelsActivity2.this.channelActionBusy = false;
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                                onClickListener = new View.OnClickListener() {
                                    @Override
                                    public final void onClick(final View view) {
                                        try {
                                            ExoMobileChannelsActivity2.this.channelActionBusy = false;
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                };
                            }
                        }
                        cancelButton.setOnClickListener(onClickListener);
                        dialog.show();
                    }
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
            // The refresh loop starts 3 s after creation and only when EPG is enabled. It then
            // runs every 8 s until onDestroy.
            if ("yes".equals(epgEnabled)) {
                new Handler().postDelayed(this.epgRefreshRunnable, 3000L);
            }

            nextButton = (ImageView) this.findViewById(R.id.next);
            prevButton = (ImageView) this.findViewById(R.id.prev);
            backArrowLayout = findViewById(R.id.back_arrow_layout);
            backArrowIcon = (ImageView) findViewById(R.id.back_arrow_iv);
            clockView = (TextClock) this.findViewById(R.id.text_clock);

            fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            navHandler = new Handler();
            // The back arrow acts only in full screen.
            backArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    try {
                        if (ExoMobileChannelsActivity2.this.fullScreen) {
                            ExoMobileChannelsActivity2.this.exitFullScreen();
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Each press restarts the five-second hide timer before stepping to the next channel.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    ExoMobileChannelsActivity2.this.navHandler.removeCallbacks(ExoMobileChannelsActivity2.this.hideNavRunnable);
                    ExoMobileChannelsActivity2.this.navHandler.postDelayed(ExoMobileChannelsActivity2.this.hideNavRunnable, 5000L);
                    ExoMobileChannelsActivity2.this.nextChannel();
                }
            });
            // Each press restarts the five-second hide timer before stepping back.
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    ExoMobileChannelsActivity2.this.navHandler.removeCallbacks(ExoMobileChannelsActivity2.this.hideNavRunnable);
                    ExoMobileChannelsActivity2.this.navHandler.postDelayed(ExoMobileChannelsActivity2.this.hideNavRunnable, 5000L);
                    ExoMobileChannelsActivity2.this.previousChannel();
                }
            });

            System.currentTimeMillis();
            // The action type is not checked, so the down event of one tap can enter full screen
            // and its up event then show the controls. Returning true consumes the touches, so the
            // view's own click handling does not receive them.
            surfaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(final View view, final MotionEvent motionEvent) {
                    if (!ExoMobileChannelsActivity2.this.fullScreen) {
                        ExoMobileChannelsActivity2.this.enterFullScreen();
                    }
                    else {
                        // When the controls are already up, the pending hide is removed and
                        // reposted below, which restarts its five seconds.
                        if (nextButton.isShown()) {
                            Log.d("LEE", "it is visible");
                            ExoMobileChannelsActivity2.this.navHandler.removeCallbacks(ExoMobileChannelsActivity2.this.hideNavRunnable);
                        }
                        else {
                            nextButton.startAnimation(fadeInAnim);
                            prevButton.startAnimation(fadeInAnim);
                            backArrowLayout.startAnimation(fadeInAnim);
                            nextButton.setVisibility(View.VISIBLE);
                            prevButton.setVisibility(View.VISIBLE);
                            backArrowLayout.setVisibility(View.VISIBLE);
                        }
                        ExoMobileChannelsActivity2.this.navHandler.postDelayed(ExoMobileChannelsActivity2.this.hideNavRunnable, 5000L);
                    }
                    return true;
                }
            });

            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Only 480 and 560 dpi get fixed layouts, given in dp and scaled by density; other
            // densities keep the inflated layout. Example: at 480 dpi the density is 3.0, so 200
            // dp becomes 600 px and the 395 dp margin becomes 1185 px.
            if (displayMetrics.densityDpi == 480) {
                final ViewGroup.LayoutParams chanParams = chanList.getLayoutParams();
                chanParams.width = (int) (200.0f * displayMetrics.density);
                chanList.setLayoutParams(chanParams);
                final RelativeLayout.LayoutParams clockParams = (RelativeLayout.LayoutParams) clockView.getLayoutParams();
                clockParams.width = (int) (200.0f * displayMetrics.density);
                clockParams.leftMargin = (int) (displayMetrics.density * 395.0f);
                clockView.setLayoutParams(clockParams);
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                layoutParams.width = (int) (200.0f * displayMetrics.density);
                layoutParams.height = (int) (106.0f * displayMetrics.density);
                layoutParams.leftMargin = (int) (displayMetrics.density * 395.0f);
                surfaceView.setLayoutParams(layoutParams);

                final RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) viewingChannelText.getLayoutParams();
                textParams.width = (int) (200.0f * displayMetrics.density);

                textParams.leftMargin = (int) (displayMetrics.density * 395.0f);
                viewingChannelText.setLayoutParams(textParams);
            }
            // At 560 dpi the density is 3.5, so the 270 dp preview is 945 px wide. exitFullScreen
            // applies the same values again.
            if (displayMetrics.densityDpi == 560) {
                final ViewGroup.LayoutParams catParams = catList.getLayoutParams();
                catParams.width = (int) (190.0f * displayMetrics.density);
                catList.setLayoutParams(catParams);

                final RelativeLayout.LayoutParams clockParams = (RelativeLayout.LayoutParams) clockView.getLayoutParams();
                clockParams.width = (int) (270.0f * displayMetrics.density);
                clockParams.leftMargin = (int) (displayMetrics.density * 500.0f);
                clockView.setLayoutParams(clockParams);

                final RelativeLayout.LayoutParams chanParams = (RelativeLayout.LayoutParams) chanList.getLayoutParams();
                chanParams.width = (int) (275.0f * displayMetrics.density);
                chanParams.leftMargin = (int) (displayMetrics.density * 215.0f);
                chanList.setLayoutParams(chanParams);

                final RelativeLayout.LayoutParams surfaceParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                surfaceParams.width = (int) (270.0f * displayMetrics.density);
                surfaceParams.height = (int) (136.0f * displayMetrics.density);
                surfaceParams.leftMargin = (int) (displayMetrics.density * 500.0f);
                surfaceView.setLayoutParams(surfaceParams);

                final RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) viewingChannelText.getLayoutParams();
                textParams.width = (int) (270.0f * displayMetrics.density);

                textParams.leftMargin = (int) (500.0f * displayMetrics.density);
                textParams.topMargin = (int) (displayMetrics.density * 190.0f);
                viewingChannelText.setLayoutParams(textParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so search is wired even if the setup above failed.
        // SearchClickListener receives the activity, the text field and the dialog.
        final ImageButton searchButton = findViewById(R.id.live_search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                try {
                    final Dialog dialog = new Dialog(ExoMobileChannelsActivity2.this);
                    final View dialogView = ExoMobileChannelsActivity2.this.getLayoutInflater().inflate(R.layout.live_mobile_search_dialog, null);
                    final EditText editText = (EditText) dialogView.findViewById(R.id.search_et);
                    final Button button = (Button) dialogView.findViewById(R.id.search_ok_button);
                    final Button cancelButton = (Button) dialogView.findViewById(R.id.search_cancel_button);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    button.setOnClickListener(new SearchClickListener(ExoMobileChannelsActivity2.this, editText, dialog));
                    cancelButton.setOnClickListener(new DismissDialogListener(dialog));
                    dialog.show();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        // Setting destroyed stops the refresh loop. The player is stopped, released and nulled.
        this.destroyed = true;
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // Clearing shouldPlay and nulling the player means the next playChannel builds a new
            // player and prepares it only after shouldPlay is set again.
            this.shouldPlay = false;
            if (this.player != null) {
                this.player.stop();
                this.player.release();
                this.player = null;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void attachBaseContext(final Context context) {
        // Every resource lookup in this activity goes through the context returned by
        // LocaleContextWrapper.wrap.
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    /**
     * Skips a name that is already stored, so recents hold one key per channel. The key is the
     * panel URL plus the name, which is what the list views and dialogs filter on.
     */
    public final void recordRecent(final String channelName) {
        try {
            if (recentsStore != null && !recentsStore.getAll().contains(AppConfig.panelUrl + channelName)) {
                recentsStore.add(AppConfig.panelUrl + channelName);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when the lower-cased name contains adult, xxx, 18+ or porn. A null name throws
     * inside the try and yields false. Example: Adults Movies gives true and Sports gives false.
     */
    public final boolean isAdultChannel(final String categoryName) {
        try {
            if (!categoryName.toLowerCase().contains("adults") && !categoryName.toLowerCase().contains("adult") && !categoryName.toLowerCase().contains("xxx") && !categoryName.toLowerCase().contains("18+")) {
                if (!categoryName.toLowerCase().contains("porn")) {
                    return false;
                }
            }
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Stretches the video to fill its parent and gives it focus, taking focus
     * away from both lists.
     */
    public final void enterFullScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.surfaceView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.alignWithParent = true;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        this.surfaceView.setLayoutParams(layoutParams);
        this.surfaceView.setFocusable(true);
        this.surfaceView.requestFocus();
        this.catList.setFocusable(false);
        this.chanList.setFocusable(false);
        this.fullScreen = true;
        // If the info panel is already showing, only the touch time moves, which pushes back a
        // running hide loop. Otherwise the panel is shown and a new loop is started.
        if (this.channelInfoLayout.getVisibility() == View.VISIBLE) {
            this.lastTouchTime = SystemClock.uptimeMillis();
        }
        else {
            this.infoHidden = false;
            new Handler().postDelayed(this.hideInfoRunnable, 1000L);
            this.lastTouchTime = SystemClock.uptimeMillis();
            this.channelInfoLayout.setVisibility(View.VISIBLE);
        }
        this.applyWindowMode();
    }

    public final void exitFullScreen() {
        try {
            // Restores the list position to selectedIndex when it is below the row count.
            if (this.selectedIndex < this.channelList.size()) {
                this.chanList.setSelection(this.selectedIndex);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int densityDpi = displayMetrics.densityDpi;
        RelativeLayout.LayoutParams layoutParams;
        View view;
        // The 480 and 560 dpi branches set the same sizes that onCreate sets, plus a 50 dp top
        // margin. The surface is updated inside the branch, and viewingChannelText gets its params
        // in the shared call after the branches. Other densities only resize the surface to 230 by
        // 116 dp, 430 dp from the left, and hide the info panel.
        if (densityDpi == 480) {
            final ViewGroup.LayoutParams chanParams = this.chanList.getLayoutParams();
            chanParams.width = (int) (200.0f * displayMetrics.density);
            this.chanList.setLayoutParams(chanParams);
            final RelativeLayout.LayoutParams surfaceParams = (RelativeLayout.LayoutParams) this.surfaceView.getLayoutParams();
            surfaceParams.width = (int) (200.0f * displayMetrics.density);
            surfaceParams.height = (int) (106.0f * displayMetrics.density);
            surfaceParams.leftMargin = (int) (displayMetrics.density * 395.0f);
            surfaceParams.topMargin = (int) (50.0f * displayMetrics.density);
            this.surfaceView.setLayoutParams(surfaceParams);
            layoutParams = (RelativeLayout.LayoutParams) this.viewingChannelText.getLayoutParams();
            layoutParams.width = (int) (200.0f * displayMetrics.density);
            layoutParams.leftMargin = (int) (displayMetrics.density * 395.0f);
            view = this.viewingChannelText;
        }
        else if (displayMetrics.densityDpi == 560) {
            final ViewGroup.LayoutParams catParams = this.catList.getLayoutParams();
            catParams.width = (int) (190.0f * displayMetrics.density);
            this.catList.setLayoutParams(catParams);
            final RelativeLayout.LayoutParams chanParams = (RelativeLayout.LayoutParams) this.chanList.getLayoutParams();
            chanParams.width = (int) (275.0f * displayMetrics.density);
            chanParams.leftMargin = (int) (displayMetrics.density * 215.0f);
            this.chanList.setLayoutParams(chanParams);
            final RelativeLayout.LayoutParams surfaceParams = (RelativeLayout.LayoutParams) this.surfaceView.getLayoutParams();
            surfaceParams.width = (int) (270.0f * displayMetrics.density);
            surfaceParams.height = (int) (136.0f * displayMetrics.density);
            surfaceParams.leftMargin = (int) (displayMetrics.density * 500.0f);
            surfaceParams.topMargin = (int) (50.0f * displayMetrics.density);
            this.surfaceView.setLayoutParams(surfaceParams);
            layoutParams = (RelativeLayout.LayoutParams) this.viewingChannelText.getLayoutParams();
            layoutParams.width = (int) (270.0f * displayMetrics.density);
            layoutParams.leftMargin = (int) (500.0f * displayMetrics.density);
            layoutParams.topMargin = (int) (displayMetrics.density * 190.0f);
            view = this.viewingChannelText;
        }
        else {
            layoutParams = (RelativeLayout.LayoutParams) this.surfaceView.getLayoutParams();
            layoutParams.width = (int) (230.0f * displayMetrics.density);
            layoutParams.height = (int) (116.0f * displayMetrics.density);
            layoutParams.leftMargin = (int) (430.0f * displayMetrics.density);
            layoutParams.topMargin = (int) (displayMetrics.density * 50.0f);
            this.channelInfoLayout.setVisibility(View.GONE);
            view = this.surfaceView;
        }
        // One call applies whichever view and params the chosen branch picked.
        view.setLayoutParams(layoutParams);
        this.surfaceView.clearFocus();
        this.surfaceView.setFocusable(false);
        // Focus returns to the lists, and the full-screen controls are hidden without animation.
        this.catList.setFocusable(true);
        this.chanList.setFocusable(true);
        this.fullScreen = false;
        this.chanList.requestFocus();
        if (this.nextButton != null && this.prevButton != null && this.backArrowLayout != null) {
            this.nextButton.setVisibility(View.GONE);
            this.prevButton.setVisibility(View.GONE);
            this.backArrowLayout.setVisibility(View.GONE);
        }
        this.applyWindowMode();
    }

    public final void applyWindowMode() {
        // Acts only on tablets, passing this activity to HomeActivity.hideSystemUi.
        if (this.isTablet) {
            HomeActivity.hideSystemUi(this);
        }
    }

    /**
     * Steps selectedIndex forward through channelList. At the last row the current channel is
     * replayed and the index stays where it is. In full screen, the info panel is shown or kept up
     * with the same logic as enterFullScreen.
     */
    public final void nextChannel() {
        try {
            Channel channel;
            // Example: with 10 rows, index 3 plays row 4, while index 9 replays currentChannel.
            if (this.selectedIndex + 1 < this.channelList.size()) {
                channel = this.channelList.get(++this.selectedIndex);
            }
            else {
                channel = this.currentChannel;
            }
            this.playChannel(channel);
            if (this.fullScreen) {
                if (this.channelInfoLayout.getVisibility() == View.VISIBLE) {
                    this.lastTouchTime = SystemClock.uptimeMillis();
                }
                else {
                    this.infoHidden = false;
                    // A new hide loop starts only when the panel was hidden; otherwise the touch
                    // time alone extends the running one.
                    new Handler().postDelayed(this.hideInfoRunnable, 1000L);
                    this.lastTouchTime = SystemClock.uptimeMillis();
                    this.channelInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirror of nextChannel. At index 0, or at -1 before any selection, the current channel is
     * replayed.
     */
    public final void previousChannel() {
        try {
            Channel channel;
            if (this.selectedIndex - 1 >= 0) {
                channel = this.channelList.get(--this.selectedIndex);
            }
            else {
                channel = this.currentChannel;
            }
            this.playChannel(channel);
            if (this.fullScreen) {
                if (this.channelInfoLayout.getVisibility() == View.VISIBLE) {
                    this.lastTouchTime = SystemClock.uptimeMillis();
                }
                else {
                    this.infoHidden = false;
                    new Handler().postDelayed(this.hideInfoRunnable, 1000L);
                    this.lastTouchTime = SystemClock.uptimeMillis();
                    this.channelInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for the parental PIN before a locked category is shown. A match with
     * AppConfig.parentalPin appends the category's channels to the list that the category click
     * emptied. Cancelling leaves that list empty.
     */
    public final void promptPin(final ChannelCategory category) {
        try {
            final Dialog dialog = new Dialog(this);
            final View dialogView = this.getLayoutInflater().inflate(R.layout.lock_dialog, null);
            final EditText editText = (EditText) dialogView.findViewById(R.id.lock_et);
            final Button button = (Button) dialogView.findViewById(R.id.lock_ok_button);
            final Button cancelButton = (Button) dialogView.findViewById(R.id.lock_cancel_button);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    // Empty input, or input of only blanks, shows the empty-field message. A wrong
                    // PIN shows a toast and keeps the dialog open.
                    if (!editText.getText().toString().equals("") && !editText.getText().toString().trim().isEmpty()) {
                        // The input is compared without trimming, so extra blanks around the
                        // digits fail the match.
                        if (AppConfig.parentalPin.equals(editText.getText().toString())) {
                            ExoMobileChannelsActivity2.this.channelList.addAll(category.channels);
                            ExoMobileChannelsActivity2.this.channelAdapter.notifyDataSetChanged();
                            ExoMobileChannelsActivity2.this.chanList.invalidate();
                            ExoMobileChannelsActivity2.this.chanList.setSelection(0);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            return;
                        }
                        Toast.makeText(ExoMobileChannelsActivity2.this, ExoMobileChannelsActivity2.this.getResources().getString(R.string.incorrect_pin), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(ExoMobileChannelsActivity2.this, ExoMobileChannelsActivity2.this.getResources().getString(R.string.field_cannot_empty), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            cancelButton.setOnClickListener(new DismissDialogListener(dialog));
            dialog.show();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Up and down are still passed on to super after the channel changes.
     */
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Up steps to the next channel and down to the previous one, only in full screen.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && this.fullScreen) {
            this.nextChannel();
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && this.fullScreen) {
            this.previousChannel();
        }
        // Back in full screen first hides the info panel, then leaves full screen, and the
        // event is consumed. Outside full screen the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.fullScreen) {
                if (this.channelInfoLayout.getVisibility() == View.VISIBLE) {
                    this.channelInfoLayout.setVisibility(View.GONE);
                }
                else {
                    this.exitFullScreen();
                }
                return true;
            }
            // Outside full screen, Back finishes the activity and the event is still passed on to
            // super.
            this.finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void onResume() {
        // Only re-enables playback. The player released in onPause is rebuilt by the next
        // playChannel call.
        super.onResume();
        this.shouldPlay = true;
    }
}
