/*
 * Runs the app's home screen: it picks a TV, tablet or phone layout, wires six menu tiles, and
 * keeps a clock and a network icon current. On creation it writes one-time preference defaults,
 * registers the device's first MAC address, and schedules delayed starts: network polling after
 * 100 ms, an update check after 4 s, and a domain request after a stored delay. Static entry
 * points such as sendDeviceInfo, checkExpiry and the request* helpers take the activity as an
 * argument, so response listeners can drive the next step. checkExpiry chooses a playlist, and
 * applyPlaylist either parses a playlist URL or resolves the panel's redirect and logs in. Tile
 * clicks load categories and streams on demand through chained Volley requests and AsyncTasks,
 * which share the requestParams map and the static AppConfig and SessionState.
 */
package dallafen.popsci.shtvbum;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.ui.adapters.PlaylistAdapter;

import database.RecentChannelCleaner;
import database.CategoryBlockStore;
import database.CategoryStore;
import database.ChannelStore;
import database.LocalCache;
import database.ServerCache;

import app.handlers.AppConfig;
import helpers.AppDataResponseListener;
import app.handlers.ConnectErrorListener;
import helpers.DelayedLoadRunnable;
import helpers.DeviceInfoErrorListener;
import helpers.DeviceInfoRequest;
import helpers.DeviceInfoResponseListener;
import helpers.DeviceRegistrar;
import helpers.DomainUrlErrorListener;
import app.handlers.FormPostRequest;
import app.handlers.HomeBackKeyListener;
import app.handlers.HomeButtonFocusListener;
import helpers.HomeCatchupFocusAnimator;
import app.handlers.HomeExitClickListener;
import app.handlers.HomeFocusAnimator;
import app.handlers.HomeRequest;
import app.handlers.HomeSecondaryFocusAnimator;
import app.handlers.HomeTileFocusListener;
import app.handlers.HomeUrlResponseListener;
import app.handlers.InfoResponseListener;
import app.handlers.LoginResponseListener;
import helpers.LiveChannelsErrorListener;
import helpers.LiveChannelsResponseListener;
import helpers.LiveStreamListErrorListener;
import helpers.LiveStreamsErrorHandler;
import helpers.LocaleContextWrapper;
import helpers.MacAddressHelper;
import helpers.PlaylistFetchRequest;
import helpers.PlaylistParser;
import helpers.SeriesErrorListener;
import helpers.SeriesResponseListener;
import app.handlers.SessionState;
import app.handlers.StackTraceErrorListener;
import app.handlers.StringHolder;
import helpers.UiRefreshRunnable;
import app.handlers.UrlResponseListener;
import helpers.VodStreamsErrorListener;
import helpers.VodStreamsResponseListener;
import app.handlers.ZoomFocusListener;

import app.livetv.CatchupCategory;

import models.CategoryEntry;
import models.ChannelEntry;
import models.ChannelGroup;
import models.CatchupChannel;
import models.ChannelLogoCache;
import models.ChannelLogoItem;
import models.EpgEntry;
import models.ListEntry;
import models.LiveCategoryEntry;
import models.MovieCategory;
import models.PlaylistItem;
import models.SeriesCategory;
import models.SeriesGroup;
import models.VodEntry;

import network.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import dallafen.popsci.shtvbum.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import dallafen.popsci.shtvbum.M3uTv.M3uClassicExoMobileActivity;
import dallafen.popsci.shtvbum.M3uVod.M3uMoviesActivity;
import dallafen.popsci.shtvbum.M3uVod.M3uMoviesMobileActivity;
import dallafen.popsci.shtvbum.M3uVod.M3uTvSeriesActivity;
import dallafen.popsci.shtvbum.M3uVod.M3uTvSeriesMobileActivity;

public class HomeActivity extends AppCompatActivity implements WeatherTask.WeatherListener, View.OnClickListener, PlaylistAdapter.PlaylistListener {
    /**
     * Request code used when SettingActivity is opened from the settings tile; onActivityResult
     * reloads the background image when a result with this code comes back.
     */
    private static final int BACK_BACKGROUND_CHANGED = 7777;
    /**
     * Request code for the system screen that lets the user allow installs from this app;
     * onActivityResult calls installApkProgramatically again when it returns, so the permission is
     * checked once more.
     */
    private static final int REQUEST_INSTALL_APK = 79;

    /**
     * Static, so every instance shares them and each onCreate overwrites them with the default
     * display's raw size.
     */
    public static int screenHeight;
    public static int screenWidth;
    public LinearLayout tvLayout, moviesLayout, seriesLayout, catchupLayout, settingsLayout, reloadLayout;
    public Thread workerThread;
    public RelativeLayout topLayout;
    public PlaylistItem currentPlaylist;
    public DisplayMetrics dm;
    public boolean isTablet;
    public TextView connectingMsg;
    public TextView keyTextView;
    public DatabaseReference databaseReference;
    public UiModeManager uiModeManager;
    public TextView expiryText;
    /**
     * True from onCreate or onResume until onPause or onDestroy. networkWaitRunner only schedules
     * the delayed load while this is true.
     */
    public boolean resumed;
    /**
     * Shared form body for the POST loaders. Each loader replaces it with a fresh map (username,
     * password, action) right before queuing. The anonymous getParams overrides read it when
     * Volley builds the request body, not when the request is queued. If it is null, they return
     * null and no form fields are sent.
     */
    public HashMap<String, String> requestParams;
    public HashMap<String, String> extraUrlParams;
    /**
     * Whole days from today to the server's expire_date, set by checkExpiry. Zero or more keeps
     * the home screen; a negative value opens SubscriptionActivity instead.
     */
    public long daysToExpire;
    /**
     * Filled from device_key only on the expired path of checkExpiry and passed to
     * SubscriptionActivity as the "key" extra.
     */
    public String deviceId;
    public HorizontalGridView playlistGrid;
    public PlaylistAdapter playlistAdapter;
    public ImageView weatherIcon;
    public TextView showCity;
    public CategoryStore categoryStore;
    public TextView maxTemp;
    public ChannelStore channelStore;
    public TextView minTemp;
    public TextView weatherConStatus;
    public ImageView connectionStatus;
    public TextView showTime;
    public TextView showDate;
    public String baseUrl;
    /**
     * First address returned by MacAddressHelper in onCreate. It stays empty if that lookup
     * throws. It is sent as mac_address in the device-info body and shown in the blocked dialog.
     */
    public String macAddress = "";
    public String formattedTime = "";
    public String formattedDate = "";
    /**
     * URL that ApkDownloadTask fetches when the permission request with code 4123 is granted.
     */
    public String apkDownloadUrl = "";
    /**
     * Holds the running download so the progress dialog's cancel button can reach it. It must be
     * assigned before execute, as onRequestPermissionsResult does.
     */
    public ApkDownloadTask apkDownloadTask = null;
    /**
     * Built in onCreate from the app version name, the SDK level and the device model. For
     * example, version V, SDK 30 and model M give "V_30_sh_tmb_ps_M".
     */
    public String httpClientIdentifier = "";
    /**
     * On SCREEN_ON it relaunches HomeActivity with NEW_TASK and CLEAR_TASK, so waking the device
     * rebuilds the home screen and drops every activity above it. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver screenOnReceiverInstance = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the SCREEN_ON action is registered for this receiver, so this check is the only
            // branch that acts.
            if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                Log.d("HomeActivity", "onReceive: screen off ho gai...");
                try {
                    // CLEAR_TASK finishes this instance as well, so the new instance runs onCreate
                    // again with all of its delayed starts.
                    Intent restartIntent = new Intent(HomeActivity.this, HomeActivity.class);
                    restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    HomeActivity.this.startActivityForResult(restartIntent, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    // Polls until a network is available, then starts the delayed load
    public Runnable networkWaitRunner = new Runnable() {
        @Override
        public void run() {
            // First run is 100 ms after onCreate. While no network is up, it re-posts itself every
            // 800 ms; it stops only once a connection is seen.
            boolean connected = HomeActivity.this.isNetworkConnected(HomeActivity.this.getApplication());
            if (!connected) {
                new Handler().postDelayed(HomeActivity.this.networkWaitRunner, 800L);
            }
            // Once connected, the load starts 2000 ms later, but only if the activity is resumed
            // at that moment. If it is paused, polling ends without scheduling the load.
            if (connected) {
                Log.d("HomeActivity", "can start: " + HomeActivity.this.resumed);
                if (HomeActivity.this.resumed) {
                    try {
                        new Handler().postDelayed(new DelayedLoadRunnable(HomeActivity.this), 2000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Refreshes the clock every 20 s with a 12-hour time and an AM/PM marker, for example 14:05
     * shows as "02:05 PM". The shown minute can lag by up to 20 s. Rescheduling stops once
     * destroyed is set.
     */
    public Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Calendar c = Calendar.getInstance();
                DateFormat timeformatter = new SimpleDateFormat("hh:mm a");
                DateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
                HomeActivity.this.showTime.setText(timeformatter.format(c.getTime()));
                HomeActivity.this.showDate.setText(dateformatter.format(c.getTime()));
                if (!HomeActivity.this.destroyed) {
                    new Handler().postDelayed(HomeActivity.this.clockRunnable, 20000L);
                }
            } catch (Exception e) {
                Log.d("AppLog", "Exception in setTime");
            }
        }
    };
    /**
     * Armed by the first back press and cleared 3000 ms later. A second press inside that window
     * finishes the activity.
     */
    public Boolean exitFlag = Boolean.FALSE;
    /**
     * Clears exitFlag 1500 ms after the activity finishes from a double back press.
     */
    public exitResetRunnable exitFlagResetter = new exitResetRunnable();
    /**
     * Set only in onDestroy. The clock, checkExpiry's fallback playlist and SaveCatchUpTask read
     * it to avoid work after teardown.
     */
    public boolean destroyed = false;
    /**
     * Maps NetworkUtils' connection type to the status icon: "wifi" and "eth" (matched in any
     * letter case) get their own icons, and any other type gets the no-network icon. A null type
     * or a missing icon view leaves the icon as it is.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String connectionType = NetworkUtils.getConnectionType(HomeActivity.this);
                if (connectionType != null && HomeActivity.this.connectionStatus != null) {
                    if (connectionType.equalsIgnoreCase("wifi")) {
                        HomeActivity.this.connectionStatus.setImageResource(R.drawable.wifi_net);
                    } else if (connectionType.equalsIgnoreCase("eth")) {
                        HomeActivity.this.connectionStatus.setImageResource(R.drawable.ethernet_net);
                    } else {
                        HomeActivity.this.connectionStatus.setImageResource(R.drawable.nonetwork);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            HomeActivity.this.isNetworkConnected(HomeActivity.this);
        }
    };
    /**
     * Directory of the downloaded update, ending in "/download/". It is set by ApkDownloadTask;
     * installApkProgramatically appends "app.apk", so the trailing slash is required on Android 7
     * and later. It is empty until a download with a known length starts.
     */
    public String apkDirectory = "";
    public boolean firebaseStartedAlready = false;
    /**
     * Replaced with a new Handler in onCreate. onDestroy removes firebaseStarterRunnable from this
     * same handler, so the domain request is skipped if the activity dies before the delay ends.
     */
    public Handler firebaseStartHandler = new Handler();
    /**
     * Whatever its name, it only marks itself as started and sends the domain request through
     * requestDomainUrl. onCreate posts it after the PrefTimePlayer delay, which defaults to 6000
     * ms.
     */
    public Runnable firebaseStarterRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                HomeActivity.this.firebaseStartedAlready = true;
                HomeActivity.requestDomainUrl(HomeActivity.this);
                Log.d("HomeActivity", "run: firebase handler ()()()()()()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * REST endpoint queried by fetchChannelsFromDatabase. The select=* query asks for every
     * column.
     */
    public String apiUrlApps = "https://project.example/rest/v1/sh_tmb?select=*";
    /**
     * URL that ApkDownloadTask fetches when the permission request with code 4299 is granted.
     */
    public String updateDownloadUrl = "";
    /**
     * Attached to the sh_tmb child in onCreate and detached in onDestroy. The same instance must
     * be passed to both calls so that the removal matches.
     */
    public ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    };
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };
    /**
     * Built by SaveLiveCategoriesTask: Favourite with index 1, History with index 2, then the
     * server's categories from index 3. SaveChannelsTask walks it to store channels per category.
     */
    public Vector<CategoryEntry> categoryEntries = new Vector<>();
    /**
     * Names matching categoryEntries, used to find stored categories that the server no longer
     * returns. Favourite and History are always in it, so they are never deleted.
     */
    public Vector<String> categoryNames = new Vector<>();

    public HomeActivity() {
        new LinkedList<>();
    }

    /**
     * Each request helper creates its own RequestQueue, sets a 10 s timeout with one retry and a
     * backoff multiplier of 1.0 (so two attempts of 10 s each), and turns off caching so every
     * call reaches the server. Callers put the action into requestParams first; here it is
     * get_live_streams, set by SaveCategoriesTask.onPostExecute.
     */
    public static void requestLiveStreams(HomeActivity activity) {
        RequestQueue queue_ = Volley.newRequestQueue(activity);
        Request<?> request = new FormPostRequest(activity, AppConfig.panelUrl + AppConfig.playerApiPath, new LiveStreamsResponseListener(activity), new LiveStreamsErrorHandler(activity));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        queue_.add(request);
    }

    /**
     * Second step of the phone catch-up path: loadLiveChannels sets the action to get_live_streams
     * and calls this helper. The results go to LiveChannelsResponseListener.
     */
    public static void requestLiveChannels(HomeActivity activity) {
        RequestQueue queue_ = Volley.newRequestQueue(activity);
        Request<?> request = new FormPostRequest(activity, AppConfig.panelUrl + AppConfig.playerApiPath, new LiveChannelsResponseListener(activity), new LiveChannelsErrorListener(activity));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        queue_.add(request);
    }

    /**
     * Login call against the given domain, not against AppConfig.panelUrl. It uses a shorter 3000
     * ms timeout with one retry. ServerRedirectTask calls it with either the redirect origin or
     * the unchanged panel URL.
     */
    public static void requestServerInfo(HomeActivity activity, String serverDomain) {
        RequestQueue queue_ = Volley.newRequestQueue(activity);
        Request<?> request = new FormPostRequest(activity, serverDomain + AppConfig.playerApiPath, new LoginResponseListener(activity), new ConnectErrorListener(activity));
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        request.setShouldCache(false);
        queue_.add(request);
    }

    /**
     * Uses HomeRequest rather than FormPostRequest. SaveLiveCategoriesTask calls it after storing
     * live categories, with the action set to get_live_streams.
     */
    public static void requestLiveStreamList(HomeActivity activity) {
        RequestQueue queue_ = Volley.newRequestQueue(activity);
        Request<?> request = new HomeRequest(activity, AppConfig.panelUrl + AppConfig.playerApiPath, new LiveStreamListResponseListener(activity), new LiveStreamListErrorListener(activity));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        queue_.add(request);
    }

    /**
     * Follows loadSeries once series categories are parsed and the action is set to get_series.
     */
    public static void requestSeries(HomeActivity activity) {
        RequestQueue queue_ = Volley.newRequestQueue(activity);
        Request<?> request = new FormPostRequest(activity, AppConfig.panelUrl + AppConfig.playerApiPath, new SeriesResponseListener(activity), new SeriesErrorListener(activity));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        queue_.add(request);
    }

    /**
     * Follows loadMovies once VOD categories are parsed and the action is set to get_vod_streams.
     */
    public static void requestVodStreams(HomeActivity activity) {
        RequestQueue queue_ = Volley.newRequestQueue(activity);
        Request<?> request = new FormPostRequest(activity, AppConfig.panelUrl + AppConfig.playerApiPath, new VodStreamsResponseListener(activity), new VodStreamsErrorListener(activity));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        queue_.add(request);
    }

    /**
     * Plain GET with Volley's default retry policy and no form body. HomeUrlResponseListener
     * receives the text, and DomainUrlErrorListener handles failures.
     */
    public static void requestDomainUrl(HomeActivity activity) {
        try {
            RequestQueue queue_ = Volley.newRequestQueue(activity);
            Request<?> request = new StringRequest(Request.Method.GET, "https://api.example/api/shtv/domain_Url", new HomeUrlResponseListener(activity), new DomainUrlErrorListener(activity));
            request.setShouldCache(false);
            queue_.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a JSON body with mac_address, app_type and a fixed version to activity.baseUrl, so
     * baseUrl must be set before this call. The serverDomain argument is only logged. The
     * connecting indicator is shown first, and checkExpiry hides it.
     */
    public static void sendDeviceInfo(HomeActivity activity, String serverDomain) {
        try {
            Log.d("HomeActivity", "doYourWorkNowPlease: " + serverDomain);
            JSONObject bd = new JSONObject();
            bd.put("mac_address", activity.macAddress);
            bd.put("app_type", AppConfig.appType);
            bd.put("version", "5401");
            activity.showConnecting();
            RequestQueue queue_ = Volley.newRequestQueue(activity);
            Request<?> request = new DeviceInfoRequest(activity.baseUrl, bd, new DeviceInfoResponseListener(activity), new DeviceInfoErrorListener(activity));
            request.setShouldCache(false);
            queue_.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET of apiUrlApps handled by UrlResponseListener. Failures are only printed.
     */
    public static void fetchChannelsFromDatabase(HomeActivity activity) {
        try {
            RequestQueue queue_ = Volley.newRequestQueue(activity);
            Request<?> request = new PlaylistFetchRequest(activity.apiUrlApps, new UrlResponseListener(activity), new StackTraceErrorListener());
            request.setShouldCache(false);
            queue_.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after the device-info reply arrives. It works out the days left, shows the device key,
     * and then either chooses and applies a playlist or opens SubscriptionActivity. A missing
     * expire_date or urls field throws, and the outer catch swallows it, so nothing further
     * happens.
     */
    public static void checkExpiry(HomeActivity activity, JSONObject root) {
        try {
            activity.hideConnecting();
            Calendar calander = Calendar.getInstance();
            // Today is formatted as yyyy-MM-dd and parsed again, so both dates compare at local
            // midnight. DAYS.convert truncates toward zero. An expiry three days ahead gives 3,
            // the same day gives 0 and still counts as active, and one day past gives -1.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(calander.getTime());
            String expire = root.getString("expire_date");
            AppConfig.expireDate = expire;
            Log.d("HomeActivity", "onPostExecute: " + currentDate + " --- " + expire);
            long j = 0;
            // An empty expiry or an unparseable date leaves the value at 0, which takes the active
            // path.
            if (!(currentDate.isEmpty() || expire.isEmpty())) {
                DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                try {
                    Date startDate = dateformat.parse(currentDate);
                    j = TimeUnit.DAYS.convert(dateformat.parse(expire).getTime() - startDate.getTime(), TimeUnit.MILLISECONDS);
                } catch (ParseException e) {
                    e.printStackTrace();
                    j = 0;
                }
            }
            activity.daysToExpire = j;
            Log.d("HomeActivity", "doInBackground expire: " + activity.daysToExpire);
            try {
                if (root.has("device_key")) {
                    activity.keyTextView.setText("" + root.getString("device_key"));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Active path: the playlist name saved in Server_Activated_Playlist_Pref is preferred
            // over the first entry.
            if (activity.daysToExpire >= 0) {
                String defaultPlaylist = activity.getSharedPreferences("Server_Activated_Playlist_Pref", MODE_PRIVATE).getString("Server_Activated_Playlist_Pref_Name", "");
                JSONArray arr = root.getJSONArray("urls");
                int activated = 0;
                int i = 0;
                // Stops at the first entry whose playlistName equals the saved name. An empty
                // saved name never matches.
                while (i < arr.length()) {
                    PlaylistItem selected = PlaylistItem.fromJson(arr.getJSONObject(i));
                    if (defaultPlaylist != null && !defaultPlaylist.isEmpty() && selected.playlistName.equals(defaultPlaylist)) {
                        activity.applyPlaylist(selected);
                        activated = 1;
                        break;
                    }
                    i++;
                }
                // Falls back to the first entry when nothing matched. It is skipped when the list
                // is empty or the activity is already destroyed.
                if (activated == 0 && !activity.destroyed && arr.length() > 0) {
                    activity.applyPlaylist(PlaylistItem.fromJson(arr.getJSONObject(0)));
                }
                // The playlist grid is built from the same array whether or not a playlist was
                // applied. populatePlaylists parses the entries again into SessionState.playlists.
                activity.populatePlaylists(arr);
                return;
            }
            // Expired path: the device key is kept so SubscriptionActivity can show it.
            if (root.has("device_key")) {
                activity.deviceId = root.getString("device_key");
            }
            Intent tvIntent = new Intent(activity, SubscriptionActivity.class);
            tvIntent.putExtra("key", activity.deviceId);
            // CLEAR_TASK removes the home screen, so the user cannot go back to it from the
            // subscription screen.
            tvIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(tvIntent);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Builds a weather query with AppConfig.defaultName as the latitude and defaultValue as the
     * longitude. It runs the query on a WeatherTask whose listener field is set to this activity.
     */
    public void fetchWeather() {
        try {
            String latitudeWeather = AppConfig.defaultName;
            String longi = AppConfig.defaultValue;
            String longitudeWeather = AppConfig.defaultValue;
            String weatherURL = "http://api.openweathermap.org/data/2.5/weather?lat=" + latitudeWeather + "&lon=" + longi + "&APPID=YOUR_OPENWEATHER_APP_ID";
            WeatherTask weatherTask = new WeatherTask();
            Log.d("AppLog", "set listener called weather task");
            weatherTask.listener = this;
            weatherTask.execute(new String[]{weatherURL});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("AppLog", "Exception in display weather in else");
        }
    }

    /**
     * Loads VOD categories, then chains to requestVodStreams. requestParams must already hold
     * get_vod_categories, as openMoviesList sets it.
     */
    public void loadMovies() {
        RequestQueue queue_ = Volley.newRequestQueue(this);
        Request<?> request = new StringRequest(Request.Method.POST, AppConfig.panelUrl + AppConfig.playerApiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Vector<String> channelsNamesFromListedTable = new CategoryBlockStore(HomeActivity.this).listTable("movieptable");
                    JSONArray root = new JSONArray(response);
                    for (int i = 0; i < root.length(); i++) {
                        MovieCategory entry = MovieCategory.fromJson(root.getJSONObject(i));
                        // Blocking is per playlist: a category is hidden when movieptable holds
                        // playlistKey followed by the name. For example, key P and category Kids
                        // is hidden by an entry "PKids".
                        if (!channelsNamesFromListedTable.contains(AppConfig.playlistKey + entry.name)) {
                            SessionState.movieCategories.add(entry);
                        }
                    }
                    // The map is replaced before the next request is queued, because getParams of
                    // that request will read the field.
                    HomeActivity.this.requestParams = new HashMap<>();
                    HomeActivity.this.requestParams.clear();
                    HomeActivity.this.requestParams.put("username", AppConfig.username);
                    HomeActivity.this.requestParams.put("password", AppConfig.password);
                    HomeActivity.this.requestParams.put("action", "get_vod_streams");
                    HomeActivity.requestVodStreams(HomeActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Only the indicator is hidden. The categories already added stay in SessionState.
            @Override
            public void onErrorResponse(VolleyError error) {
                HomeActivity.this.hideConnecting();
                Log.d("mylog", "Volley error : " + error.getMessage());
            }
        }) {
            // Copies the shared map into a new one at send time, so later changes to requestParams
            // do not touch this map.
            @Override
            protected Map<String, String> getParams() {
                if (HomeActivity.this.requestParams == null) {
                    return null;
                }
                Map<String, String> params1 = new HashMap<>();
                for (String o : HomeActivity.this.requestParams.keySet()) {
                    params1.put(o, HomeActivity.this.requestParams.get(o));
                }
                return params1;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> h = new HashMap<>();
                h.put("Content-Type", "application/x-www-form-urlencoded");
                return h;
            }
        };
        // 10 s per attempt, one retry, multiplier 1.0: at most two attempts of 10 s each.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        queue_.add(request);
    }

    /**
     * Phone path for catch-up. It stores live categories not blocked in catptable, then chains
     * get_live_streams to requestLiveChannels. Errors only hide the indicator, through
     * EmptyErrorHandler.
     */
    public void loadLiveChannels() {
        RequestQueue queue_ = Volley.newRequestQueue(this);
        Request<?> request = new StringRequest(Request.Method.POST, AppConfig.panelUrl + AppConfig.playerApiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Vector<String> channelsNamesFromListedTable = new CategoryBlockStore(HomeActivity.this).listTable("catptable");
                    JSONArray root = new JSONArray(response);
                    for (int i = 0; i < root.length(); i++) {
                        LiveCategoryEntry entry = LiveCategoryEntry.fromJson(root.getJSONObject(i));
                        if (!channelsNamesFromListedTable.contains(AppConfig.playlistKey + entry.categoryName)) {
                            SessionState.liveCategories.add(entry);
                        }
                    }
                    HomeActivity.this.requestParams = new HashMap<>();
                    HomeActivity.this.requestParams.clear();
                    HomeActivity.this.requestParams.put("username", AppConfig.username);
                    HomeActivity.this.requestParams.put("password", AppConfig.password);
                    HomeActivity.this.requestParams.put("action", "get_live_streams");
                    HomeActivity.requestLiveChannels(HomeActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new EmptyErrorHandler()) {
            @Override
            protected Map<String, String> getParams() {
                if (HomeActivity.this.requestParams == null) {
                    return null;
                }
                Map<String, String> params1 = new HashMap<>();
                for (String o : HomeActivity.this.requestParams.keySet()) {
                    params1.put(o, HomeActivity.this.requestParams.get(o));
                }
                return params1;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> h = new HashMap<>();
                h.put("Content-Type", "application/x-www-form-urlencoded");
                return h;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        queue_.add(request);
    }

    /**
     * Same pattern for series: categories blocked in seriesptable are skipped, the rest go to
     * seriesCategoryList, and then get_series is requested.
     */
    public void loadSeries() {
        RequestQueue queue_ = Volley.newRequestQueue(this);
        Request<?> request = new StringRequest(Request.Method.POST, AppConfig.panelUrl + AppConfig.playerApiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Vector<String> channelsNamesFromListedTable = new CategoryBlockStore(HomeActivity.this).listTable("seriesptable");
                    JSONArray root = new JSONArray(response);
                    for (int i = 0; i < root.length(); i++) {
                        SeriesCategory entry = SeriesCategory.fromJson(root.getJSONObject(i));
                        if (!channelsNamesFromListedTable.contains(AppConfig.playlistKey + entry.name)) {
                            SessionState.seriesCategoryList.add(entry);
                        }
                    }
                    HomeActivity.this.requestParams = new HashMap<>();
                    HomeActivity.this.requestParams.clear();
                    HomeActivity.this.requestParams.put("username", AppConfig.username);
                    HomeActivity.this.requestParams.put("password", AppConfig.password);
                    HomeActivity.this.requestParams.put("action", "get_series");
                    HomeActivity.requestSeries(HomeActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HomeActivity.this.hideConnecting();
                Log.d("mylog", "Volley error : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                if (HomeActivity.this.requestParams == null) {
                    return null;
                }
                Map<String, String> params1 = new HashMap<>();
                for (String o : HomeActivity.this.requestParams.keySet()) {
                    params1.put(o, HomeActivity.this.requestParams.get(o));
                }
                return params1;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> h = new HashMap<>();
                h.put("Content-Type", "application/x-www-form-urlencoded");
                return h;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        queue_.add(request);
    }

    /**
     * Starts the package installer for apkDirectory/app.apk, with one branch for each platform
     * level. ApkDownloadTask calls it from its background thread after a download that was not
     * cancelled.
     */
    public void installApkProgramatically() {
        try {
            Log.d("HomeActivity", "installApkProgramatically: " + this.apkDirectory);
            Intent permInstall = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES").setData(Uri.parse(String.format("package:%s", getPackageName())));
            int sdkInt = Build.VERSION.SDK_INT;
            Intent intent;
            // From Android 8 the user must allow installs from this app. Without that, the
            // settings screen opens and this method returns. onActivityResult calls it again, so
            // the settings screen reopens until the permission is given.
            if (sdkInt >= Build.VERSION_CODES.O) {
                Log.d("HomeActivity", "installApkProgramatically: called0");
                if (!getPackageManager().canRequestPackageInstalls()) {
                    Log.d("HomeActivity", "installApkProgramatically: called1");
                    startActivityForResult(permInstall, REQUEST_INSTALL_APK);
                    return;
                }
                Log.d("HomeActivity", "installApkProgramatically: called2");
                // The authority is the package name plus ".provider", and it must match a
                // FileProvider declared for this app with the download folder shared.
                Uri apkFileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(this.apkDirectory + "app.apk"));
                intent = new Intent("android.intent.action.VIEW", apkFileUri);
                intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
                intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                if (sdkInt >= Build.VERSION_CODES.N) {
                    Intent intent1 = new Intent("android.intent.action.VIEW");
                    Uri apkFileUri = FileProvider.getUriForFile(this, "dallafen.popsci.shtvbum.provider", new File(this.apkDirectory + "app.apk"));
                    intent1.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent1, 0);
                    return;
                }
                // Before Android 7 a plain file URI works. There apkDirectory points to external
                // storage.
                Uri apkFileUri = Uri.fromFile(new File(this.apkDirectory, "app.apk"));
                intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            Log.i("HomeActivity", "" + e.getMessage());
        }
    }

    /**
     * Sends get_live_categories, which requestLiveCategories set, and hands the raw reply to
     * SaveCategoriesTask so parsing happens off the main thread.
     */
    public void loadCatchUpCategories() {
        RequestQueue queue_ = Volley.newRequestQueue(this);
        Request<?> request = new StringRequest(Request.Method.POST, AppConfig.panelUrl + AppConfig.playerApiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    new SaveCategoriesTask().execute(new String[]{response});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HomeActivity.this.hideConnecting();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                if (HomeActivity.this.requestParams == null) {
                    return null;
                }
                Map<String, String> params1 = new HashMap<>();
                for (String o : HomeActivity.this.requestParams.keySet()) {
                    params1.put(o, HomeActivity.this.requestParams.get(o));
                }
                return params1;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> h = new HashMap<>();
                h.put("Content-Type", "application/x-www-form-urlencoded");
                return h;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        queue_.add(request);
    }

    /**
     * Hands the live category reply to SaveLiveCategoriesTask. reTriggerAccessDB sets the action
     * before calling this.
     */
    public void loadLiveCategories() {
        RequestQueue queue_ = Volley.newRequestQueue(this);
        Request<?> request = new StringRequest(Request.Method.POST, AppConfig.panelUrl + AppConfig.playerApiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    new SaveLiveCategoriesTask().execute(new String[]{response});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HomeActivity.this.hideConnecting();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                if (HomeActivity.this.requestParams == null) {
                    return null;
                }
                Map<String, String> params1 = new HashMap<>();
                for (String o : HomeActivity.this.requestParams.keySet()) {
                    params1.put(o, HomeActivity.this.requestParams.get(o));
                }
                return params1;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> h = new HashMap<>();
                h.put("Content-Type", "application/x-www-form-urlencoded");
                return h;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setShouldCache(false);
        queue_.add(request);
    }

    /**
     * Makes the given entry the active playlist. It stores the entry's name as the saved default,
     * so the next launch picks it in checkExpiry, and then starts loading in the background.
     */
    public void applyPlaylist(PlaylistItem selected) {
        try {
            currentPlaylist = selected;
            String prefsName = "Server_Activated_Playlist_Pref";
            // All static content caches are emptied first, so nothing from the previous playlist
            // stays visible.
            showConnecting();
            clearCaches();
            SharedPreferences preferences;
            SharedPreferences.Editor editor;
            // An entry without credentials, either null or the literal text "null", is treated as
            // a plain playlist URL. Leaving both AppConfig credentials null is what later sends
            // the tiles to the playlist screens in onClick.
            if (selected.username == null || "null".equals(selected.username) || selected.password == null || "null".equals(selected.password)) {
                AppConfig.panelUrl = selected.playlistName;
                AppConfig.username = null;
                AppConfig.password = null;
                AppConfig.playlistKey = AppConfig.panelUrl;
                preferences = getSharedPreferences(prefsName, MODE_PRIVATE);
                editor = preferences.edit();
                editor.putString("Server_Activated_Playlist_Pref_Name", AppConfig.panelUrl);
                // commit writes synchronously, so the choice is saved before the background parse
                // starts.
                editor.commit();
                new PlaylistLoadTask().execute(new String[]{selected.url});
                return;
            }
            // With credentials, playlistName serves as the server address for panelUrl,
            // playlistKey and portalUrl.
            AppConfig.username = selected.username;
            AppConfig.password = selected.password;
            AppConfig.panelUrl = selected.playlistName;
            AppConfig.playlistKey = AppConfig.panelUrl;
            AppConfig.portalUrl = AppConfig.panelUrl;
            preferences = getSharedPreferences(prefsName, MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString("Server_Activated_Playlist_Pref_Name", AppConfig.panelUrl);
            editor.commit();
            this.requestParams = new HashMap<>();
            this.requestParams.clear();
            this.requestParams.put("username", AppConfig.username);
            this.requestParams.put("password", AppConfig.password);
            // Runs on the thread pool rather than the default serial executor, so the redirect
            // lookup does not wait behind another AsyncTask such as a download.
            new ServerRedirectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{AppConfig.panelUrl});
        } catch (Exception e) {
            hideConnecting();
            e.printStackTrace();
        }
    }

    /**
     * Wipes recent channels, stored categories and the channel database, saves the chosen
     * playlist's name, and restarts the activity 2900 ms later. The new instance's checkExpiry
     * then applies the saved name. The position indexes SessionState.playlists as filled by
     * populatePlaylists, and an out-of-range index throws and is caught.
     */
    @Override
    public void onPlaylistSelected(int position) {
        try {
            new RecentChannelCleaner(this).delete();
            categoryStore.reset();
            try {
                // The channel database is deleted through the store's own context. A null context
                // skips the delete, and the restart still happens.
                Context storeContext = channelStore.context;
                if (storeContext != null) {
                    storeContext.deleteDatabase("LiveTvChannelsDB11");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PlaylistItem selectedPlaylist = SessionState.playlists.get(position);
            SharedPreferences preferences = getSharedPreferences("Server_Activated_Playlist_Pref", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("Server_Activated_Playlist_Pref_Name", selectedPlaylist.playlistName);
            editor.commit();
            // Redraws the grid so the saved selection shows before the restart.
            if (!(this.playlistAdapter == null || this.playlistGrid == null)) {
                this.playlistAdapter.notifyDataSetChanged();
                this.playlistGrid.invalidate();
            }
            showStatusText(getResources().getString(R.string.loading_please_wait));
            showConnecting();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideConnecting();
                    Intent in = new Intent(HomeActivity.this, HomeActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                    finish();
                }
            }, 2900);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a drawable resource into the top layout, center-cropped, with Glide's disk cache. The
     * fallback background color shows while loading and after a failure. A name unknown to
     * getIdentifier arrives here as id 0.
     */
    public void setBackgroundImage(int backgroundResId) {
        try {
            Glide.with(this).load(backgroundResId).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadFailed(Drawable placeholder) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSettingBackground1));
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSettingBackground1));
                }

                // Left empty, so the current background stays when Glide clears the target.
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    topLayout.setBackground(resource);
                }
            });
        } catch (Exception e) {
            try {
                topLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSettingBackground1));
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Back from the install permission screen: the install is tried again whether the user
            // allowed it or not.
            case REQUEST_INSTALL_APK:
                Log.d("HomeActivity", "onActivityResult: called ");
                installApkProgramatically();
                break;
            // Back from settings: the background name is read again (default back111) and applied,
            // so a choice made there shows at once.
            case BACK_BACKGROUND_CHANGED:
                try {
                    String backgroundName = getSharedPreferences("backgroundPref11", MODE_PRIVATE).getString("newbackgroundis1", "back111");
                    setBackgroundImage(getResources().getIdentifier(backgroundName, "drawable", getPackageName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        try {
            if (requestCode != 111 && StringHolder.value != null) {
                String longitude = AppConfig.defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches the six home tiles by view id. Each case shows a loading message first, and any
     * exception is printed and swallowed.
     */
    @Override
    public void onClick(View v) {
        Intent tvIntent;
        switch (v.getId()) {
            // On TV and tablet the catch-up screen opens only once CatchupCategory.cache has
            // entries. Otherwise this tap starts the load chain, and SaveCategoriesTask fills the
            // cache for the next tap. Phones open their catch-up screen with no check.
            case R.id.catchup_layout:
                try {
                    showStatusText(getResources().getString(R.string.loading_please_wait));
                    if (isTvDevice(uiModeManager, dm.densityDpi)) {
                        if (CatchupCategory.cache.isEmpty()) {
                            requestLiveCategories();
                            return;
                        } else {
                            tvIntent = new Intent(this, CatchUpTvActivity.class);
                        }
                    } else if (isTablet) {
                        if (CatchupCategory.cache.isEmpty()) {
                            requestLiveCategories();
                            return;
                        } else {
                            tvIntent = new Intent(this, CatchUpTvActivity.class);
                        }
                    } else {
                        tvIntent = new Intent(this, CatchUpMobileTvActivity.class);
                        startActivity(tvIntent);
                        return;
                    }
                    startActivity(tvIntent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Both credentials null means a plain-playlist source set by applyPlaylist. Any
            // credential means a panel source with its own category lists.
            case R.id.movies_layout:
                try {
                    showStatusText(getResources().getString(R.string.loading_please_wait));
                    if (AppConfig.username == null && AppConfig.password == null) {
                        openMovies();
                        return;
                    } else {
                        openMoviesList();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Clears stored categories and the channel database, then restarts after 2500 ms so
            // onCreate reloads everything from the server.
            case R.id.reload_layout:
                try {
                    categoryStore.reset();
                    try {
                        Context storeContext = channelStore.context;
                        if (storeContext != null) {
                            storeContext.deleteDatabase("LiveTvChannelsDB11");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showStatusText(getResources().getString(R.string.loading_please_wait));
                    showConnecting();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideConnecting();
                            Intent tvIntent = new Intent(HomeActivity.this, HomeActivity.class);
                            tvIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(tvIntent);
                            finish();
                        }
                    }, 2500);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.series_layout:
                try {
                    showStatusText(getResources().getString(R.string.loading_please_wait));
                    if (AppConfig.username == null && AppConfig.password == null) {
                        openSeries();
                        return;
                    } else {
                        openSeriesList();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.settings_layout:
                try {
                    showStatusText(getResources().getString(R.string.loading_please_wait));
                    // Started for a result so the background can be refreshed on return.
                    startActivityForResult(new Intent(this, SettingActivity.class), BACK_BACKGROUND_CHANGED);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.tv_layout:
                try {
                    showStatusText(getResources().getString(R.string.loading_please_wait));
                    // Live TV needs a connected network. Without one, only a toast is shown.
                    if (isNetworkConnected(getApplication())) {
                        openLiveTvPlayer();
                        return;
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.make_sure_you_are_connected_to_network), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        firebaseStartedAlready = false;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Log.d("HomeActivity", "onCreate: " + isTablet + " " + dm.densityDpi + " " + dm.density + " " + dm.widthPixels + " " + dm.heightPixels);
        uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // The three layouts must define the same view ids, because the lookups below use the
        // results without null checks.
        if (isTvDevice(uiModeManager, dm.densityDpi)) {
            setContentView(R.layout.activity_newhome_androidtv);
        } else if (isTablet) {
            setContentView(R.layout.activity_newhome);
        } else {
            setContentView(R.layout.activity_mobile_newhome);
        }
        // Clears the static caches, so a restart through the reload tile or a playlist switch
        // begins with empty caches.
        clearCaches();
        expiryText = (TextView) findViewById(R.id.expire_tv);
        expiryText.setVisibility(View.GONE);
        connectingMsg = (TextView) findViewById(R.id.connecting_msg);
        tvLayout = (LinearLayout) findViewById(R.id.tv_layout);
        moviesLayout = (LinearLayout) findViewById(R.id.movies_layout);
        seriesLayout = (LinearLayout) findViewById(R.id.series_layout);
        catchupLayout = (LinearLayout) findViewById(R.id.catchup_layout);
        reloadLayout = (LinearLayout) findViewById(R.id.reload_layout);
        settingsLayout = (LinearLayout) findViewById(R.id.settings_layout);
        tvLayout.setOnClickListener(this);
        moviesLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        catchupLayout.setOnClickListener(this);
        reloadLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        // Makes D-pad focus wrap around the tile row: left from TV goes to reload, and right from
        // reload goes back to TV.
        tvLayout.setNextFocusLeftId(R.id.reload_layout);
        reloadLayout.setNextFocusRightId(R.id.tv_layout);
        try {
            tvLayout.setOnFocusChangeListener(new ZoomFocusListener(this));
            moviesLayout.setOnFocusChangeListener(new HomeFocusAnimator(this));
            seriesLayout.setOnFocusChangeListener(new HomeSecondaryFocusAnimator(this));
            catchupLayout.setOnFocusChangeListener(new HomeCatchupFocusAnimator(this));
            reloadLayout.setOnFocusChangeListener(new HomeButtonFocusListener(this));
            settingsLayout.setOnFocusChangeListener(new HomeTileFocusListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvLayout.requestFocus();
        weatherIcon = (ImageView) findViewById(R.id.weather_icon2);
        showCity = (TextView) findViewById(R.id.city2);
        maxTemp = (TextView) findViewById(R.id.max_weather_temp2);
        minTemp = (TextView) findViewById(R.id.min_weather_temp2);
        weatherConStatus = (TextView) findViewById(R.id.weather_con2);
        weatherIcon.setVisibility(View.GONE);
        showCity.setVisibility(View.GONE);
        maxTemp.setVisibility(View.GONE);
        minTemp.setVisibility(View.GONE);
        weatherConStatus.setVisibility(View.GONE);
        showTime = (TextView) findViewById(R.id.showtime);
        showDate = (TextView) findViewById(R.id.showdate);
        connectionStatus = (ImageView) findViewById(R.id.connection_icon);
        String connectionType = NetworkUtils.getConnectionType(this);
        if (connectionType.equalsIgnoreCase("wifi")) {
            connectionStatus.setImageResource(R.drawable.wifi_net);
        } else if (connectionType.equalsIgnoreCase("eth")) {
            connectionStatus.setImageResource(R.drawable.ethernet_net);
        } else {
            connectionStatus.setImageResource(R.drawable.nonetwork);
        }
        // Listens for both Wi-Fi state and general connectivity changes, so the icon follows
        // Ethernet as well. onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        Calendar c = Calendar.getInstance();
        showTime.setText(new SimpleDateFormat("hh:mm a").format(c.getTime()));
        showDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(c.getTime()));
        // The time is set at once above, and the first refresh comes 20 s later. From then on
        // clockRunnable reschedules itself.
        new Handler().postDelayed(clockRunnable, 20000L);
        try {
            Calendar cal1 = Calendar.getInstance();
            formattedTime = new SimpleDateFormat("HH : mm").format(cal1.getTime());
            formattedDate = new SimpleDateFormat("dd - MM - yyyy").format(cal1.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set here as well as in onResume, so networkWaitRunner's first check 100 ms later can
        // start the load.
        resumed = true;
        try {
            topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
            String backgroundName = getSharedPreferences("backgroundPref11", MODE_PRIVATE).getString("newbackgroundis1", "back111");
            setBackgroundImage(getResources().getIdentifier(backgroundName, "drawable", getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If the package lookup fails, AppConfig.appVersion keeps its previous value.
            AppConfig.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            hideSystemUi(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // One-time defaults, written until the "good" marker is stored
        String key2204 = getSharedPreferences("home_prefs_2204", MODE_PRIVATE).getString("home_pref_2204_11", "");
        // Every editor commits on its own, synchronously. Once the marker is stored, later
        // launches skip this block, so user changes to these settings are kept. The default PIN
        // written into Preferences here is the one read back into AppConfig.parentalPin further
        // down.
        if (!key2204.equals("good")) {
            SharedPreferences.Editor mEditor = getSharedPreferences("ltt_pref_file", Context.MODE_PRIVATE).edit();
            mEditor.putString("ltt_key", "ltt_set_normal");
            mEditor.commit();

            SharedPreferences.Editor mEditor5 = getSharedPreferences("setautobootoption", MODE_PRIVATE).edit();
            mEditor5.putString("currentbootornot", "setno");
            mEditor5.commit();

            SharedPreferences.Editor mEditor6 = getSharedPreferences("sortContentPreferences", MODE_PRIVATE).edit();
            mEditor6.putString("contenttype", "loadonruntime");
            mEditor6.commit();

            SharedPreferences.Editor mEditor7 = getSharedPreferences("LiveScreenPreferences", MODE_PRIVATE).edit();
            mEditor7.putString("Livemainscreen", "Livescreennormal");
            mEditor7.commit();

            SharedPreferences.Editor mEditorModel = getSharedPreferences("Preferences", MODE_PRIVATE).edit();
            mEditorModel.putString("stbmodelis", "mag250");
            mEditorModel.commit();

            SharedPreferences.Editor mEditorHw = getSharedPreferences("StbHwPreferences", MODE_PRIVATE).edit();
            mEditorHw.putString("stbhwis", "hw17");
            mEditorHw.commit();

            SharedPreferences.Editor mEditor8 = getSharedPreferences("livetvPreferences", MODE_PRIVATE).edit();
            mEditor8.putString("tvlivestyle", "tvsmartstyle");
            mEditor8.commit();

            SharedPreferences.Editor mEditor9 = getSharedPreferences("vodPreferences", MODE_PRIVATE).edit();
            mEditor9.putString("vodstyle", "gridstyle");
            mEditor9.commit();

            SharedPreferences.Editor mEditor10 = getSharedPreferences("liveplayerPreferences1", MODE_PRIVATE).edit();
            mEditor10.putString("liveappplayer1", "liveexoplayer1");
            mEditor10.commit();

            SharedPreferences.Editor mEditor11 = getSharedPreferences("playerPreferences", MODE_PRIVATE).edit();
            mEditor11.putString("appplayer", "vodexoplayer");
            mEditor11.commit();

            SharedPreferences.Editor mEditor12 = getSharedPreferences("Preferences", MODE_PRIVATE).edit();
            mEditor12.putString("portalpass", "6667");
            mEditor12.commit();

            SharedPreferences.Editor mEditor13 = getSharedPreferences("home_prefs_2204", MODE_PRIVATE).edit();
            mEditor13.putString("home_pref_2204_11", "good");
            mEditor13.commit();

            SharedPreferences.Editor Mainscreenpref = getSharedPreferences("MainScreenPreferences", MODE_PRIVATE).edit();
            Mainscreenpref.putString("stbmainscreen", "stbmainscreenitalic");
            Mainscreenpref.commit();
        }
        try {
            // A separate marker, so this block also runs once on installs that already passed the
            // first block. It resets the background name, but that name was read before this
            // block, so the reset shows from the next launch.
            SharedPreferences mIboPrefs = getSharedPreferences("IboPrefs_2204", MODE_PRIVATE);
            String key5401 = mIboPrefs.getString("ibo_pref_name_5401_2", "");
            if (!key5401.equalsIgnoreCase("good")) {
                SharedPreferences.Editor mEditor = getSharedPreferences("ltt_pref_file", MODE_PRIVATE).edit();
                mEditor.putString("ltt_key", "ltt_set_normal");
                mEditor.commit();

                SharedPreferences.Editor mEditorSort = getSharedPreferences("stb_sort_Pref", MODE_PRIVATE).edit();
                mEditorSort.putString("stb_sort_Pref_name", "stb_sort_latest");
                mEditorSort.commit();

                SharedPreferences.Editor mEditorSeriesSort = getSharedPreferences("stb_series_sort_Pref", MODE_PRIVATE).edit();
                mEditorSeriesSort.putString("stb_series_sort_Pref_name", "stb_series_sort_latest");
                mEditorSeriesSort.commit();

                SharedPreferences.Editor more_options_manage_epg = getSharedPreferences("backgroundPref11", MODE_PRIVATE).edit();
                more_options_manage_epg.putString("more_options_manage_epg", "yes");
                more_options_manage_epg.commit();

                SharedPreferences.Editor pref_live_screen_orientation = getSharedPreferences("LiveScreenPreferences", MODE_PRIVATE).edit();
                pref_live_screen_orientation.putString("Livemainscreen", "Livescreennormal");
                pref_live_screen_orientation.commit();

                SharedPreferences.Editor pref_back_change = getSharedPreferences("backgroundPref11", MODE_PRIVATE).edit();
                pref_back_change.putString("newbackgroundis1", "back111");
                pref_back_change.commit();

                SharedPreferences.Editor mEditorNew = mIboPrefs.edit();
                mEditorNew.putString("ibo_pref_name_5401_2", "good");
                mEditorNew.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConfig.currentIndex = -1;
        destroyed = false;
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        try {
            // Both branches keep the first address and register it with each colon encoded as %3A,
            // for example AA:BB becomes AA%3ABB. An empty array throws here, and macAddress stays
            // empty.
            String[] macAddressList = MacAddressHelper.getMacAddresses(this);
            if (macAddressList.length > 1) {
                DeviceRegistrar.register(macAddressList[0].replace(":", "%3A"));
                macAddress = macAddressList[0];
            } else {
                macAddress = macAddressList[0];
                DeviceRegistrar.register(macAddressList[0].replace(":", "%3A"));
            }
        } catch (Exception e22) {
            e22.printStackTrace();
        }
        keyTextView = (TextView) findViewById(R.id.device_key);
        ((TextView) findViewById(R.id.mac_id)).setText(macAddress);
        try {
            httpClientIdentifier = AppConfig.appVersion + "_" + Build.VERSION.SDK_INT + "_sh_tmb_ps_" + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppConfig.parentalPin = getSharedPreferences("Preferences", MODE_PRIVATE).getString("portalpass", "6667");
        IntentFilter filter_ = new IntentFilter("android.intent.action.SCREEN_ON");
        registerReceiver(screenOnReceiverInstance, filter_);
        // Network polling starts here. Once connected and resumed, it schedules the delayed load
        // 2000 ms later.
        new Handler().postDelayed(networkWaitRunner, 100);
        // Static singletons, created only once, so their contents outlive activity restarts.
        if (LocalCache.instance == null) {
            LocalCache.instance = new LocalCache();
        }
        if (ServerCache.instance == null) {
            ServerCache.instance = new ServerCache();
        }
        categoryStore = new CategoryStore(this);
        channelStore = new ChannelStore(this);
        // The update check runs 4000 ms after creation, independent of the network polling.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    HomeActivity.this.checkForNewUpdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 4000);
        // Delay before the domain request, taken from PrefTimePlayer. It defaults to 6000 ms when
        // nothing is stored.
        int delayTime = getSharedPreferences("PrefTimePlayer", Context.MODE_PRIVATE).getInt("PrefTimePlayerName", 6000);
        Log.d("HomeActivity", "onCreate ---->: " + delayTime);
        firebaseStartHandler = new Handler();
        firebaseStartHandler.postDelayed(firebaseStarterRunnable, delayTime);
        databaseReference = FirebaseDatabase.getInstance().getReference().child("sh_tmb");
        databaseReference.addValueEventListener(valueEventListener);
        // When the user brings back the status or navigation bar, both are hidden again 2 s later,
        // but only on tablets.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 || (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (HomeActivity.this.isTablet) {
                                HomeActivity.hideSystemUi(HomeActivity.this);
                            }
                        }
                    }, 2000L);
                }
            }
        });
    }

    /**
     * GET to an address that WeatherTask.decrypt derives from a stored string and a key. The reply
     * goes to AppDataResponseListener, and errors are only printed.
     */
    private void checkForNewUpdate() {
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET,
                WeatherTask.decrypt("CeYdZjBlX5CQuaMJvcKdHxg3kcB9-7ksQCyjXmXbyf9IhUwj4qKxrTt-o8u9ZcC3lDtm_7b2hheuldQKmUs6Dw==",
                        "YOUR_URL_KEY".getBytes()), new AppDataResponseListener(this), new StackTraceErrorListener()));
    }

    /**
     * Only for plain-playlist sources: if either credential is set, it returns without doing
     * anything. TV and tablet get the box player, and phones get the classic mobile player.
     */
    public static void openM3uPlayer(HomeActivity activity) {
        Intent tvIntent;
        try {
            if (AppConfig.username != null || AppConfig.password != null) {
                return;
            }
            if (isTvDevice(activity.uiModeManager, activity.dm.densityDpi)) {
                tvIntent = new Intent(activity, M3uTvBoxExoNormalTvPlayerActivity.class);
            } else if (activity.isTablet) {
                tvIntent = new Intent(activity, M3uTvBoxExoNormalTvPlayerActivity.class);
            } else {
                activity.startActivity(new Intent(activity, M3uClassicExoMobileActivity.class));
                return;
            }
            activity.startActivity(tvIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog that back cannot cancel, showing the device's MAC address. Its look depends
     * on the device type. Keys and the OK button are handed to listener classes that receive the
     * dialog. The OK listener is attached after show, because the dialog's views exist by then.
     */
    public static void showBlockedDialog(HomeActivity activity) {
        try {
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Holo_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (isTvDevice(activity.uiModeManager, activity.dm.densityDpi)) {
                dialog.setContentView(R.layout.dialog_block_layout_tv_1);
            } else if (activity.isTablet) {
                dialog.setContentView(R.layout.dialog_block_layout_1);
            } else {
                dialog.setContentView(R.layout.dialog_block_layout_mobile_1);
            }
            ((TextView) dialog.findViewById(R.id.mac_idis)).setText("Mac ID: " + activity.macAddress);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setOnKeyListener(new HomeBackKeyListener(activity, dialog));
            dialog.setCancelable(false);
            dialog.show();
            ((Button) dialog.findViewById(R.id.ok_button)).setOnClickListener(new HomeExitClickListener(activity, dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when every listed permission is granted to the caller or to this app. Here
     * the list holds only write access to external storage.
     */
    public static boolean hasStoragePermission(HomeActivity activity) {
        String[] thirdStoragePermission = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        for (String permission : thirdStoragePermission) {
            if (activity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * GET of a JSON object from the given server. InfoResponseListener receives it, and errors are
     * only printed.
     */
    public static void fetchUrl(HomeActivity activity, String server) {
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, server, null, new InfoResponseListener(activity), new StackTraceErrorListener());
        Volley.newRequestQueue(activity).add(jsonRequest);
    }

    /**
     * Hides the navigation and status bars. The system clears the hide-navigation flag on the next
     * user touch, which is why onCreate's visibility listener applies it again.
     */
    public static void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * A device counts as TV only when the UI mode is television and the density is exactly
     * DENSITY_TV (213) or DENSITY_XHIGH (320). A television at 240 dpi falls through to the tablet
     * or phone layout. A null manager returns false.
     */
    public static boolean isTvDevice(UiModeManager uiManager, int densityDpi) {
        try {
            if ((uiManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION && densityDpi == DisplayMetrics.DENSITY_TV)
                    || (uiManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION && densityDpi == DisplayMetrics.DENSITY_XHIGH)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same load runnable as networkWaitRunner, but with a 4500 ms delay and no network or resumed
     * check.
     */
    public static void scheduleDelayedLoad(HomeActivity activity) {
        try {
            new Handler().postDelayed(new DelayedLoadRunnable(activity), 4500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swallows the error when the layout has no indicator view.
     */
    public void hideConnecting() {
        try {
            findViewById(R.id.connecting_indicator).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties every static model list and map that one playlist fills. A single try wraps them
     * all, so an exception in one clear skips the ones after it.
     */
    public void clearCaches() {
        try {
            ChannelLogoItem.channelsByName.clear();
            CatchupChannel.items.clear();
            CategoryEntry.items.clear();
            ChannelEntry.entries.clear();
            MovieCategory.items.clear();
            ListEntry.items.clear();
            VodEntry.items.clear();
            SeriesCategory.items.clear();
            SessionState.clearAll();
            SessionState.liveChannels.clear();
            SessionState.liveCategoryIndex.clear();
            ChannelLogoCache.liveLogos.clear();
            ChannelGroup.items.clear();
            SessionState.m3uMovies.clear();
            SessionState.m3uMovieGroups.clear();
            ChannelLogoCache.movieLogos.clear();
            EpgEntry.items.clear();
            SessionState.seriesChannels.clear();
            SessionState.seriesChannelIndex.clear();
            ChannelLogoCache.seriesLogos.clear();
            SeriesGroup.items.clear();
            CatchupCategory.cache.clear();
            SessionState.catchupCategories.clear();
            SessionState.liveCategories.clear();
            SessionState.seriesCategories.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String resolveRedirectUrl(String address) {
        try {
            if (!address.startsWith("http://") && !address.startsWith("https://")) {
                address = "http://" + address;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setInstanceFollowRedirects(false);
            String location;
            URL url;
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                location = connection.getHeaderField("Location");
                url = new URL(location);
                if (location.startsWith("http://")) {
                    if (url.getPort() == -1) {
                        return "http://" + url.getHost() + ":80";
                    }
                    return "http://" + url.getHost() + ":" + url.getPort();
                }
                if (url.getPort() == -1) {
                    return "https://" + url.getHost() + ":443";
                }
                return "https://" + url.getHost() + ":" + url.getPort();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens the modern box player on TV and tablet, and the mobile channel list on phones.
     */
    public void openLiveTvPlayer() {
        Intent tvIntent;
        try {
            if (isTvDevice(uiModeManager, dm.densityDpi)) {
                tvIntent = new Intent(this, TvBoxModernExoTvPlayerActivity.class);
            } else if (isTablet) {
                tvIntent = new Intent(this, TvBoxModernExoTvPlayerActivity.class);
            } else {
                startActivity(new Intent(this, ExoMobileChannelsActivity2.class));
                return;
            }
            startActivity(tvIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True if any network reported by getAllNetworkInfo is in the CONNECTED state. A null manager
     * or array gives false.
     */
    public boolean isNetworkConnected(Context con) {
        ConnectivityManager connectivity = (ConnectivityManager) con.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Loads live categories only when memory is empty and either nothing is stored for this
     * playlist or the content strategy setting is not "yes". For example, stored names plus
     * strategy "yes" skip the load, and stored names plus strategy "no" reload.
     */
    public void reTriggerAccessDB() {
        try {
            hideConnecting();
            if (categoryStore != null) {
                String contentStrategy = getSharedPreferences("backgroundPref11", MODE_PRIVATE).getString("more_options_manage_content_strategy", "yes");
                Vector<String> stripped = categoryStore.namesFor(AppConfig.playlistKey);
                Log.e("HomeActivity", ": " + CategoryEntry.items.size());
                Log.e("HomeActivity", ": " + stripped.isEmpty() + " " + contentStrategy);
                if ((stripped.isEmpty() || !contentStrategy.equals("yes")) && CategoryEntry.items.isEmpty()) {
                    showConnecting();
                    showStatusText(getResources().getString(R.string.loading_live_tv_categories));
                    requestParams = new HashMap<>();
                    requestParams.clear();
                    requestParams.put("username", AppConfig.username);
                    requestParams.put("password", AppConfig.password);
                    requestParams.put("action", "get_live_categories");
                    loadLiveCategories();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the catch-up load chain with action get_live_categories. TV and tablet parse it as
     * catch-up categories, and phones go through loadLiveChannels.
     */
    public void requestLiveCategories() {
        try {
            showConnecting();
            requestParams = new HashMap<>();
            requestParams.clear();
            requestParams.put("username", AppConfig.username);
            requestParams.put("password", AppConfig.password);
            requestParams.put("action", "get_live_categories");
            if (isTvDevice(uiModeManager, dm.densityDpi)) {
                loadCatchUpCategories();
            } else if (isTablet) {
                loadCatchUpCategories();
            } else {
                loadLiveChannels();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Screens for plain-playlist sources, chosen by device type.
     */
    public void openMovies() {
        try {
            if (isTvDevice(uiModeManager, dm.densityDpi)) {
                startActivity(new Intent(this, M3uMoviesActivity.class));
            } else if (isTablet) {
                startActivity(new Intent(this, M3uMoviesActivity.class));
            } else {
                startActivity(new Intent(this, M3uMoviesMobileActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openSeries() {
        try {
            if (isTvDevice(uiModeManager, dm.densityDpi)) {
                startActivity(new Intent(this, M3uTvSeriesActivity.class));
            } else if (isTablet) {
                startActivity(new Intent(this, M3uTvSeriesActivity.class));
            } else {
                startActivity(new Intent(this, M3uTvSeriesMobileActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When MovieCategory.items is empty, this tap only starts loadMovies. The list screen opens on
     * a later tap, once that list has entries.
     */
    public void openMoviesList() {
        try {
            if (!MovieCategory.items.isEmpty()) {
                if (isTvDevice(uiModeManager, dm.densityDpi)) {
                    startActivity(new Intent(this, MoviesOneActivity.class));
                } else if (isTablet) {
                    startActivity(new Intent(this, MoviesOneActivity.class));
                } else {
                    startActivity(new Intent(this, MoviesMobileActivity.class));
                }
            } else {
                showConnecting();
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_vod_categories");
                loadMovies();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every resource string used afterwards comes from the wrapped
        // locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    /**
     * Same pattern as openMoviesList, but for series: an empty SeriesCategory.items starts
     * loadSeries with get_series_categories.
     */
    public void openSeriesList() {
        try {
            if (!SeriesCategory.items.isEmpty()) {
                if (isTvDevice(uiModeManager, dm.densityDpi)) {
                    startActivity(new Intent(this, TvSeriesOneActivity.class));
                } else if (isTablet) {
                    startActivity(new Intent(this, TvSeriesOneActivity.class));
                } else {
                    startActivity(new Intent(this, TvSeriesMobileActivity.class));
                }
            } else {
                showConnecting();
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_series_categories");
                loadSeries();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds SessionState.playlists from the array and binds it to the horizontal grid. The grid
     * keeps the selected item near 35% from its left edge. The adapter reports clicks to
     * onPlaylistSelected using positions in this list.
     */
    public void populatePlaylists(JSONArray arr) {
        try {
            SessionState.playlists.clear();
            for (int i = 0; i < arr.length(); i++) {
                PlaylistItem item = PlaylistItem.fromJson(arr.getJSONObject(i));
                SessionState.playlists.add(item);
            }
            playlistGrid = (HorizontalGridView) findViewById(R.id.playlist_hor_grid_view);
            playlistGrid.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_BOTH_EDGE);
            playlistGrid.setWindowAlignmentOffsetPercent(35f);
            playlistGrid.setOnChildSelectedListener(new childSelectedListener());
            playlistAdapter = new PlaylistAdapter(this,
                    SessionState.playlists,
                    this,
                    uiModeManager,
                    dm.densityDpi,
                    isTablet);
            playlistGrid.setAdapter(playlistAdapter);
            playlistGrid.setOnScrollListener(scrollListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showConnecting() {
        try {
            findViewById(R.id.connecting_indicator).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the message view is missing. The text is wrapped in padding spaces and
     * trailing dots.
     */
    public void showStatusText(String msg) {
        try {
            if (connectingMsg != null) {
                connectingMsg.setText("                   " + msg + "....              ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A second back press within 3 s finishes the activity. The first press only shows a toast and
     * arms exitFlag. For example, presses at 0 s and 2 s exit, while presses at 0 s and 4 s need a
     * third press.
     */
    @Override
    public void onBackPressed() {
        if (exitFlag) {
            finish();
            new Handler().postDelayed(exitFlagResetter, 1500);
            return;
        }
        Toast.makeText(this, getResources().getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
        exitFlag = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeActivity.this.exitFlag = Boolean.FALSE;
            }
        }, 3000);
    }

    /**
     * Marks the activity as finished for the running runnables and tasks, then unregisters both
     * receivers. It also cancels the pending domain request and detaches the database listener. A
     * failure in any of these is caught, so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        try {
            resumed = false;
            destroyed = true;
            Log.d("HomeActivity", "onDestroy: called.");
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
            if (screenOnReceiverInstance != null) {
                unregisterReceiver(screenOnReceiverInstance);
            }
            firebaseStartHandler.removeCallbacks(firebaseStarterRunnable);
            if (databaseReference != null) {
                databaseReference.removeEventListener(valueEventListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("HomeActivity", "onPause: called");
        // Stops networkWaitRunner from starting the load while the activity is in the background.
        resumed = false;
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1192 only shows a message. A denial shows a toast only while the system would still
        // show a rationale, so a permanent denial passes silently.
        if (requestCode == 1192 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
            Toast.makeText(this, getResources().getString(R.string.oops_you_denied_permission), Toast.LENGTH_SHORT).show();
        }
        // Codes 4123 and 4299 start a download once the permission is granted. They differ only in
        // the URL field they read.
        if (requestCode == 4123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                apkDownloadTask = new ApkDownloadTask(this);
                apkDownloadTask.execute(new String[]{apkDownloadUrl});
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                Toast.makeText(this, getResources().getString(R.string.oops_you_denied_permission), Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 4299) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                apkDownloadTask = new ApkDownloadTask(this);
                apkDownloadTask.execute(new String[]{updateDownloadUrl});
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    public final class exitResetRunnable implements Runnable {
        @Override
        public void run() {
            HomeActivity.this.exitFlag = Boolean.FALSE;
        }
    }

    /**
     * Volley error listener that only hides the connecting indicator.
     */
    public final class EmptyErrorHandler implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            HomeActivity.this.hideConnecting();
        }
    }

    public final class childSelectedListener implements OnChildSelectedListener {
        @Override
        public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        }
    }

    /**
     * Downloads an update to app.apk with a progress dialog and then starts the installer. It
     * returns the directory on success and "shut" when the server gives no length. After an
     * exception it returns null, and onPostExecute turns that into a failure toast.
     */
    public final class ApkDownloadTask extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog;
        public Context context;

        public ApkDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is determinate from 0 to 100 and back cannot dismiss it. Only its cancel
            // button, which also cancels the task, can stop the download.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(HomeActivity.this.getResources().getString(R.string.downloading_application));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, HomeActivity.this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    HomeActivity.this.apkDownloadTask.cancel(true);
                }
            });
            try {
                // show can throw if the activity is already finishing. The download continues
                // without a dialog then.
                progressDialog.show();
            } catch (Exception e) {
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            String result = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(sUrl[0]).openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                // An unknown length (-1) skips the download completely and returns "shut".
                int fileLength = connection.getContentLength();
                if (fileLength != -1) {
                    // From Android 7 the APK stays in the app's own files and FileProvider hands it to the installer.
                    apkDirectory = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getFilesDir() : Environment.getExternalStorageDirectory()) + "/download/";
                    Log.d("app Path", apkDirectory);
                    File mainDirectory = new File(apkDirectory);
                    mainDirectory.mkdirs();
                    File file = new File(mainDirectory, "app.apk");
                    // An old app.apk is deleted so the new download does not append to stale
                    // bytes.
                    if (file.exists()) {
                        file.delete();
                    }
                    try (FileOutputStream output = new FileOutputStream(file);
                         InputStream input = connection.getInputStream()) {
                        byte[] data = new byte[1024];
                        long total = 0;
                        while (true) {
                            int count = input.read(data);
                            // Cancellation is checked once per 1 KB chunk. A cancelled download
                            // leaves the partial file on disk and skips the install.
                            if (count == -1 || isCancelled()) {
                                break;
                            }
                            total += count;
                            // The percentage is computed in long before the cast, for example
                            // 2,500,000 of 5,000,000 bytes gives 50. The progress bar clamps
                            // values above its maximum of 100.
                            publishProgress(new String[]{"" + ((int) ((100 * total) / fileLength))});
                            output.write(data, 0, count);
                        }
                    }
                    if (!isCancelled()) {
                        installApkProgramatically();
                    }
                    return apkDirectory;
                }
                result = "shut";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After cancel, AsyncTask calls this instead of onPostExecute, so only the dialog is
         * closed and no failure toast appears.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.d("AppLog", "exception in oncancelled of asynk " + e.getLocalizedMessage());
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.d("AppLog", "Exception in on post execute . " + e.getLocalizedMessage());
            }
            // Any missing or marker result shows the failure toast. A successful download returns
            // the directory and shows nothing here.
            if (result == null || result.equalsIgnoreCase("null") || result.isEmpty() || result.equals("shut")) {
                Toast.makeText(context, HomeActivity.this.getResources().getString(R.string.sorry_app_cannot_download_at_moment), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up the panel's redirect target in the background, then sends the login. A usable
     * target replaces panelUrl and playlistKey. An empty result or one of the fixed fallback hosts
     * keeps the current panelUrl.
     */
    public final class ServerRedirectTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String locationPointer;
            try {
                locationPointer = HomeActivity.this.resolveRedirectUrl(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                locationPointer = null;
            }
            return locationPointer;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != "" && !result.equalsIgnoreCase("https://www.google.com:80") && !result.equalsIgnoreCase("http://www.google.com:80") && !result.equalsIgnoreCase("https://www.google.com") && !result.equalsIgnoreCase("http://www.google.com")) {
                    AppConfig.panelUrl = result;
                    AppConfig.playlistKey = result;
                    HomeActivity.requestServerInfo(HomeActivity.this, result);
                } else {
                    HomeActivity.requestServerInfo(HomeActivity.this, AppConfig.panelUrl);
                }
            } catch (Exception e) {
                HomeActivity.this.hideConnecting();
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a plain playlist URL in the background. This task has its own empty requestParams
     * map, separate from the activity's field of the same name.
     */
    public final class PlaylistLoadTask extends AsyncTask<String, String, String> {
        public HashMap requestParams = new HashMap<>();

        @Override
        protected String doInBackground(String... params) {
            try {
                new PlaylistParser().parse(params[0], this.requestParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                HomeActivity.this.hideConnecting();
                // The toast reports an error only when live channels, movies and series are all
                // empty. The player opens either way, because this path leaves both credentials
                // null.
                Toast.makeText(HomeActivity.this, (SessionState.liveChannels.size() == 0 && SessionState.m3uMovies.size() == 0 && SessionState.seriesChannels.size() == 0) ? HomeActivity.this.getResources().getString(R.string.playlist_error) : HomeActivity.this.getResources().getString(R.string.playlist_successfully_added), Toast.LENGTH_LONG).show();
                HomeActivity.openM3uPlayer(HomeActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the channel list, then stores each category's channels under playlistKey, "_" and the
     * category id with spaces removed. Favourite and History are skipped. A category with a saved
     * sort in SortManagementPref is merged, keeping its stored order; any other category is
     * replaced completely.
     */
    public final class SaveChannelsTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... channelsResponse) {
            try {
                JSONArray root = new JSONArray(channelsResponse[0]);
                int counter = 0;
                for (int i = 0; i < root.length(); i++) {
                    counter++;
                    // The counter gives every channel a 1-based position in the server's order.
                    ChannelEntry.fromJson(root.getJSONObject(i), counter);
                }
                if (HomeActivity.this.categoryEntries != null) {
                    for (int index = 0; index < HomeActivity.this.categoryEntries.size(); index++) {
                        publishProgress(new String[]{HomeActivity.this.getResources().getString(R.string.saving_live_channels_of_cat) + (index + 1) + "/" + HomeActivity.this.categoryEntries.size() + ")"});
                        CategoryEntry category = HomeActivity.this.categoryEntries.get(index);
                        if (category.name.equals("Favourite") || category.name.equals("History")) {
                            continue;
                        }
                        String categoryIdWithCurrentUrl = AppConfig.playlistKey + "_" + category.id.replace(" ", "").trim();
                        String sortName = HomeActivity.this.getSharedPreferences("SortManagementPref", MODE_PRIVATE).getString(categoryIdWithCurrentUrl, "");
                        if (sortName != null && !sortName.isEmpty()) {
                            Log.d("HomeActivity", "sort applied in: " + sortName + " " + category.name);
                            Vector<String> channelNamesInDb = HomeActivity.this.channelStore.namesFor(categoryIdWithCurrentUrl);
                            for (ChannelEntry e : category.channels) {
                                // Stored names are compared with stream ids: only ids not yet
                                // stored are added, so the saved sort order stays in place.
                                if (!channelNamesInDb.contains(e.streamId)) {
                                    HomeActivity.this.channelStore.addChannel(e, categoryIdWithCurrentUrl);
                                }
                            }
                            for (String channelName : channelNamesInDb) {
                                if (!category.channelIds.contains(channelName)) {
                                    Log.d("HomeActivity", "delete ch: " + channelName);
                                    ChannelStore store = HomeActivity.this.channelStore;
                                    String tableName = categoryIdWithCurrentUrl.replaceAll("[-,.:/+_]", "");
                                    store.createTable(tableName);
                                    SQLiteDatabase writableDatabase = store.getWritableDatabase();
                                    writableDatabase.delete(tableName, "channel_name = ?", new String[]{String.valueOf(channelName)});
                                    writableDatabase.close();
                                }
                            }
                        } else {
                            // Without a saved sort, the category's rows are dropped and written
                            // again in the server's order.
                            HomeActivity.this.channelStore.deleteChannels(categoryIdWithCurrentUrl);
                            HomeActivity.this.channelStore.insertChannels(category.channels, categoryIdWithCurrentUrl);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            HomeActivity.this.showStatusText(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                HomeActivity.this.hideConnecting();
            } catch (Exception e) {
                HomeActivity.this.hideConnecting();
                e.printStackTrace();
            }
        }
    }

    public final class SaveLiveCategoriesTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... data) {
            // Rebuilds the live category lists with Favourite (1) and History (2) first, then the
            // server's categories numbered from 3. It then syncs the category store for the
            // current playlistKey.
            try {
                HomeActivity.this.categoryNames.clear();
                HomeActivity.this.categoryEntries.clear();
                HomeActivity.this.categoryEntries.add(new CategoryEntry("Favourite", "Favourite", "0", 1));
                int counter = 2;
                HomeActivity.this.categoryEntries.add(new CategoryEntry("History", "History", "0", 2));
                HomeActivity.this.categoryNames.add("Favourite");
                HomeActivity.this.categoryNames.add("History");
                JSONArray ccList = new JSONArray(data[0]);
                int ccEnd = ccList.length();
                for (int i = 0; i < ccEnd; i++) {
                    publishProgress(new String[]{HomeActivity.this.getResources().getString(R.string.saving_live_cat) + (i + 1) + "/" + ccEnd + ")"});
                    counter++;
                    CategoryEntry ce = CategoryEntry.fromJson(ccList.getJSONObject(i), counter);
                    HomeActivity.this.categoryEntries.add(ce);
                    HomeActivity.this.categoryNames.add(ce.name);
                }
                CategoryStore store = HomeActivity.this.categoryStore;
                // An empty store for this key gets a reset and one bulk insert. Otherwise only the
                // differences are applied, matched by category name.
                if (store != null && store.namesFor(AppConfig.playlistKey).isEmpty()) {
                    HomeActivity.this.categoryStore.reset();
                    HomeActivity.this.categoryStore.insertCategories(HomeActivity.this.categoryEntries, AppConfig.playlistKey);
                } else {
                    Vector<String> entriesNames = HomeActivity.this.categoryStore.namesFor(AppConfig.playlistKey);
                    if (entriesNames != null) {
                        for (CategoryEntry e : HomeActivity.this.categoryEntries) {
                            if (!entriesNames.contains(e.name)) {
                                HomeActivity.this.categoryStore.saveOne(e, AppConfig.playlistKey);
                            }
                        }
                        for (String categoryName : entriesNames) {
                            if (!HomeActivity.this.categoryNames.contains(categoryName)) {
                                Log.d("HomeActivity", "delete Cat: " + categoryName);
                                CategoryStore categories = HomeActivity.this.categoryStore;
                                String playlistKey = AppConfig.playlistKey;
                                try {
                                    String tableName = playlistKey.replaceAll("[-,.:/+_]", "");
                                    categories.createTable(tableName);
                                    SQLiteDatabase writableDatabase = categories.getWritableDatabase();
                                    writableDatabase.delete(tableName, "catname = ?", new String[]{String.valueOf(categoryName)});
                                    writableDatabase.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            HomeActivity.this.showStatusText(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Once categories are saved, the chain goes on to live streams through
                // requestLiveStreamList.
                HomeActivity.this.requestParams = new HashMap<>();
                HomeActivity.this.requestParams.clear();
                HomeActivity.this.requestParams.put("username", AppConfig.username);
                HomeActivity.this.requestParams.put("password", AppConfig.password);
                HomeActivity.this.requestParams.put("action", "get_live_streams");
                HomeActivity.this.showStatusText(HomeActivity.this.getResources().getString(R.string.loading_live_tv_channel));
                HomeActivity.requestLiveStreamList(HomeActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses catch-up channel entries with zero-based positions, then opens the catch-up screen
     * unless the activity was destroyed meanwhile.
     */
    public final class SaveCatchUpTask extends AsyncTask<String, String, String> {
        @Override
        protected void onProgressUpdate(String... progress) {
            HomeActivity.this.showStatusText(progress[0]);
        }

        @Override
        protected String doInBackground(String... data) {
            try {
                JSONArray root = new JSONArray(data[0]);
                for (int i = 0; i < root.length(); i++) {
                    CatchupChannel.fromJson(root.getJSONObject(i), i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Resets playlistKey to panelUrl before the catch-up screen reads it.
                AppConfig.playlistKey = AppConfig.panelUrl;
                HomeActivity.this.hideConnecting();
                if (!HomeActivity.this.destroyed) {
                    HomeActivity.this.startActivity(new Intent(HomeActivity.this, CatchUpTvActivity.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the catch-up category list: Favourite (1) and History (2) first, then every server
     * category not blocked in catptable. Only server categories go into CatchupCategory.cache,
     * keyed by category_id. If all of them are blocked, the cache stays empty and the catch-up
     * tile keeps starting this load.
     */
    public final class SaveCategoriesTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... data) {
            try {
                Vector<String> saved = new CategoryBlockStore(HomeActivity.this).listTable("catptable");
                SessionState.catchupCategories.clear();
                SessionState.catchupCategories.add(new CatchupCategory("Favourite", "Favourite", 1));
                int counter = 2;
                SessionState.catchupCategories.add(new CatchupCategory("History", "History", 2));
                JSONArray ccList = new JSONArray(data[0]);
                int ccEnd = ccList.length();
                for (int i = 0; i < ccEnd; i++) {
                    publishProgress(new String[]{HomeActivity.this.getResources().getString(R.string.saving_live_cat) + (i + 1) + "/" + ccEnd + ")"});
                    counter++;
                    JSONObject jsonObject = ccList.getJSONObject(i);
                    CatchupCategory ch = new CatchupCategory();
                    try {
                        // name holds the category_id and categoryName holds the display name.
                        // Reading parent_id throws when it is missing, which leaves index unset,
                        // and the entry is still added.
                        ch.name = jsonObject.getString("category_id");
                        ch.categoryName = jsonObject.getString("category_name");
                        jsonObject.getString("parent_id");
                        ch.index = counter;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Blocking uses playlistKey followed by the display name, the same rule as the
                    // other loaders.
                    if (!saved.contains(AppConfig.playlistKey + ch.categoryName)) {
                        SessionState.catchupCategories.add(ch);
                        CatchupCategory.cache.put(ch.name, SessionState.catchupCategories.get(SessionState.catchupCategories.size() - 1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Continues the chain with get_live_streams through requestLiveStreams after the
                // categories are built.
                HomeActivity.this.requestParams = new HashMap<>();
                HomeActivity.this.requestParams.clear();
                HomeActivity.this.requestParams.put("username", AppConfig.username);
                HomeActivity.this.requestParams.put("password", AppConfig.password);
                HomeActivity.this.requestParams.put("action", "get_live_streams");
                HomeActivity.this.showStatusText(HomeActivity.this.getResources().getString(R.string.loading_please_wait));
                HomeActivity.requestLiveStreams(HomeActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(String... category) {
            HomeActivity.this.showStatusText(category[0]);
        }
    }

    /**
     * Runnable that can be posted from any thread. It moves a UiRefreshRunnable for this activity
     * onto the main thread.
     */
    public final class UiThreadRunnable implements Runnable {
        @Override
        public void run() {
            try {
                HomeActivity.this.runOnUiThread(new UiRefreshRunnable(HomeActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
