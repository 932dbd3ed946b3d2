/*
 * onCreate builds the category rows, creates the player in initPlayer and opens a first category.
 * showCategory refills channelList, which ChannelLogoAdapter draws. playChannel loads the chosen
 * channel into the one shared player and records it in currentChannel, so errorRunnable can replay
 * it. updateFavourites mirrors this playlist's favourite names into SessionState.favouriteNames. A
 * click on the picture toggles full screen, and Back leaves full screen before it leaves the
 * activity.
 */
package dallafen.popsci.shtvbum.LiveTv;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.Vector;

import app.handlers.AppConfig;
import app.handlers.TrackOption;
import app.handlers.SessionState;
import app.player.listeners.ActivityClickListener;
import app.player.listeners.FavouriteClickListener;
import app.player.listeners.PlayerEventListener;
import app.player.listeners.TrackListBuilder;
import app.ui.adapters.ChannelLogoAdapter;
import app.ui.adapters.LabelAdapter;
import dallafen.popsci.shtvbum.ExoTvSeriesPlayerActivity;
import dallafen.popsci.shtvbum.R;
import db.FavoriteStore;
import models.ChannelGroup;
import models.ChannelLogoItem;
import models.LabelItem;

/**
 * Live channels of an M3U playlist on TV boxes and tablets: the Favourite category and the
 * playlist's groups, the channels of the chosen one, and the player. Favourites are stored as the
 * playlist key (AppConfig.playlistKey) followed by the channel name. A player error shows the error
 * view and plays the channel again 4 s later (errorRunnable).
 */
public class M3uTvBoxExoNormalTvPlayerActivity extends AppCompatActivity {
    /**
     * Static and replaced by every onCreate, so the most recently created instance of this
     * activity determines the store.
     */
    public static FavoriteStore favourites;

    public SimpleExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public SurfaceView surfaceView;
    public View progressView;
    public View errorView;
    public TextView resolutionView;
    public String resolution;
    public TextView channelNameView;
    public Button favouriteButton;
    public View listsLayout;
    public View infoBar;
    public ListView categoryListView;
    public View channelContainer;
    public ListView channelListView;
    public Vector<LabelItem> categoryLabels = new Vector<>();
    public LabelAdapter categoryAdapter;
    public Vector<ChannelLogoItem> channelList = new Vector<>();
    public ChannelLogoAdapter channelAdapter;
    public ChannelLogoItem currentChannel;
    /**
     * True while row 0, the Favourite category, is shown.
     */
    public boolean inFavouritesCategory;
    /**
     * When true, the category and channel lists and the info bar are hidden.
     */
    public boolean fullScreen;
    public ArrayList<TrackOption> subtitleTracks = new ArrayList<>();
    public ArrayList<TrackOption> audioTracks = new ArrayList<>();
    public ArrayList<TrackOption> videoTracks = new ArrayList<>();
    /**
     * errorRunnable is removed from this handler before every new channel and on destroy.
     */
    public Handler handler = new Handler();
    public Runnable errorRunnable = new Runnable() {
        @Override
        public final void run() {
            // Without a chosen channel there is nothing to replay.
            if (currentChannel != null) {
                playChannel(currentChannel);
            }
        }
    };

    /**
     * Overridden by the phone subclass; every layout returned must provide the same m3u_ ids that
     * onCreate looks up.
     */
    public int layoutId() {
        return R.layout.activity_m3u_tv_player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(layoutId());
        listsLayout = findViewById(R.id.m3u_lists_layout);
        infoBar = findViewById(R.id.m3u_info_bar);
        categoryListView = (ListView) findViewById(R.id.m3u_category_list);
        channelContainer = findViewById(R.id.m3u_channel_container);
        channelListView = (ListView) findViewById(R.id.m3u_channel_list);
        surfaceView = (SurfaceView) findViewById(R.id.m3u_surface);
        progressView = findViewById(R.id.m3u_progress);
        errorView = findViewById(R.id.m3u_error);
        resolutionView = (TextView) findViewById(R.id.m3u_resolution);
        channelNameView = (TextView) findViewById(R.id.m3u_channel_name);
        favouriteButton = (Button) findViewById(R.id.m3u_favourite_button);

        favourites = new FavoriteStore(this);
        // Called with "no" because channelAdapter does not exist yet; "yes" would reach the
        // adapter before it is created.
        updateFavourites("no");

        // Row 0 is always the Favourite label, so group i sits at row i + 1.
        categoryLabels.add(new LabelItem(getResources().getString(R.string.m3u_favourite)));
        for (ChannelGroup group : ChannelGroup.items) {
            categoryLabels.add(new LabelItem(group.name));
        }
        categoryAdapter = new LabelAdapter(this, R.layout.vod_label_row, categoryLabels);
        categoryListView.setAdapter(categoryAdapter);
        channelAdapter = new ChannelLogoAdapter(this, channelList);
        channelListView.setAdapter(channelAdapter);

        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCategory(position);
            }
        });
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores any position beyond the current channelList.
                if (position < channelList.size()) {
                    playChannel(channelList.get(position));
                }
            }
        });
        favouriteButton.setOnClickListener(new FavouriteClickListener(this));
        surfaceView.setOnClickListener(new ActivityClickListener(this));

        // The player must exist before any category or channel click can reach playChannel.
        initPlayer();
        // The first group is shown when the playlist has one, else the Favourite category
        showCategory(categoryLabels.size() > 1 ? 1 : 0);
        channelListView.requestFocus();
    }

    public void initPlayer() {
        try {
            trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
            player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();
            player.setVideoSurfaceView(surfaceView);
            player.addListener(new PlayerEventListener(this));
            player.addVideoListener(new TrackListBuilder(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row 0 is the Favourite category, row n the playlist's group n - 1.
     */
    public void showCategory(int position) {
        try {
            channelList.clear();
            if (position == 0) {
                inFavouritesCategory = true;
                // Keys of other playlists are skipped, and a stored name with no entry in
                // channelsByName is dropped rather than shown.
                for (String key : favourites.getAll()) {
                    if (key.startsWith(AppConfig.playlistKey)) {
                        ChannelLogoItem channel = ChannelLogoItem.channelsByName.get(key.substring(AppConfig.playlistKey.length()));
                        if (channel != null) {
                            channelList.add(channel);
                        }
                    }
                }
            } else {
                inFavouritesCategory = false;
                // Example: row 3 shows the channels of ChannelGroup.items.get(2).
                channelList.addAll(ChannelGroup.items.get(position - 1).channels);
            }
            // Marks the row as checked and returns the channel list to its first entry.
            categoryListView.setItemChecked(position, true);
            channelAdapter.notifyDataSetChanged();
            channelListView.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playChannel(ChannelLogoItem channel) {
        try {
            Log.d("M3uTvBoxExoNormalTvPlayerActivity", "playChannel: " + channel.url);
            // Cancels a pending retry, so it cannot switch back to the previous channel.
            handler.removeCallbacks(errorRunnable);
            currentChannel = channel;
            channelNameView.setText(channel.name);
            // The button offers removal when the key playlistKey + name is already stored, and
            // offers adding otherwise.
            favouriteButton.setText(getResources().getString(favourites.getAll().contains(AppConfig.playlistKey + channel.name)
                    ? R.string.remove_from_favourites : R.string.add_to_favourite));
            progressView.setVisibility(View.VISIBLE);
            // Uses the same address test as the series player: ".m3u8" anywhere means HLS, and
            // anything else is progressive.
            player.setMediaSource(ExoTvSeriesPlayerActivity.mediaSource(channel.url));
            player.prepare();
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the favourite names of this playlist; with "yes" the channel list is redrawn too.
     */
    public void updateFavourites(String refresh) {
        try {
            // Cleared first, so names removed from the store also disappear here.
            SessionState.favouriteNames.clear();
            for (String key : favourites.getAll()) {
                if (key.startsWith(AppConfig.playlistKey)) {
                    SessionState.favouriteNames.add(key.substring(AppConfig.playlistKey.length()));
                }
            }
            if (refresh.equalsIgnoreCase("yes")) {
                channelAdapter.notifyDataSetChanged();
                channelListView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A click on the picture turns full screen on (lists and info bar hidden) or off.
     */
    public void handleControlClick() {
        // Each call flips the state; Back calls this too, so both paths stay in step.
        fullScreen = !fullScreen;
        listsLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        infoBar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        if (!fullScreen) {
            // Focus returns to the channels once the lists are visible again, so the remote can
            // keep navigating.
            channelListView.requestFocus();
        }
    }

    @Override
    public void onBackPressed() {
        if (fullScreen) {
            // In full screen, Back only restores the lists; a second Back leaves the activity.
            handleControlClick();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (player != null && currentChannel != null) {
                // Playback restarts only if a channel had been chosen; before that there is no
                // media loaded.
                player.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Removed first, so a queued retry cannot call playChannel after the player is
            // released.
            handler.removeCallbacks(errorRunnable);
            if (player != null) {
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
