/*
 * Full-screen player for a single stream. play() packs the address and name into the intent.
 * onCreate reads them back, wires the two buttons and calls startPlayer, which builds the player,
 * picks HLS or progressive through mediaSource and seeks to any position saved in
 * WatchProgressStore. The player field is shared by every handler and lifecycle method; it is null
 * before startPlayer and after onDestroy, so each of them checks it first. onPause stores position
 * and duration under the title before pausing, and the next startPlayer resumes from there.
 */
package dallafen.popsci.shtvbum;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import app.handlers.FocusBadgeListener;
import app.handlers.FocusIconListener;
import db.WatchProgressStore;

/**
 * Plays one stream of the panel (a movie, a series episode or a past programme), handed over in
 * the "url" extra; "title" names it on screen and in the watch-progress store. The badge button
 * pauses and resumes, the icon button starts over; each shows its focus marker while focused.
 */
public class ExoTvSeriesPlayerActivity extends AppCompatActivity {
    /**
     * Null until startPlayer succeeds, and null again once onDestroy has released it.
     */
    public SimpleExoPlayer player;
    public SurfaceView surfaceView;
    public ProgressBar loadingView;
    public TextView titleView;
    public Button badgeButton;
    public View badgeFocusMarker;
    public Button iconButton;
    public View iconFocusMarker;
    public String streamUrl;
    /**
     * Serves both as the on-screen label and as the key in the progress store; a null title stores
     * no progress.
     */
    public String title;
    public WatchProgressStore progressStore;

    /**
     * Plays the stream at url in this player, named title.
     */
    public static void play(Context context, String url, String title) {
        Intent intent = new Intent(context, ExoTvSeriesPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * HLS for an .m3u8 address, else a progressive stream; redirects between http and https are followed.
     */
    public static MediaSource mediaSource(String url) {
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
        // The test looks anywhere in the address, query included, so both ".../index.m3u8" and
        // ".../get?f=a.m3u8&t=1" go to HLS, while ".../film.mp4" goes progressive.
        if (url.contains(".m3u8")) {
            return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        }
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_exo_tv_series_player);
        surfaceView = (SurfaceView) findViewById(R.id.series_player_surface);
        loadingView = (ProgressBar) findViewById(R.id.series_player_loading);
        titleView = (TextView) findViewById(R.id.series_player_title);
        badgeButton = (Button) findViewById(R.id.series_player_badge);
        badgeFocusMarker = findViewById(R.id.series_player_badge_marker);
        iconButton = (Button) findViewById(R.id.series_player_icon);
        iconFocusMarker = findViewById(R.id.series_player_icon_marker);

        streamUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        titleView.setText(title);
        progressStore = new WatchProgressStore(this);

        badgeButton.setOnFocusChangeListener(new FocusBadgeListener(this));
        iconButton.setOnFocusChangeListener(new FocusIconListener(this));
        badgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePause();
            }
        });
        iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // seekTo(0) alone would leave a paused player paused, so play-when-ready is
                    // set as well.
                    if (player != null) {
                        player.seekTo(0);
                        player.setPlayWhenReady(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Initial focus goes to the badge, so the remote's centre key toggles pause straight away.
        badgeButton.requestFocus();
        // Called last, because startPlayer needs surfaceView, loadingView (through the listener)
        // and progressStore to exist already.
        startPlayer();
    }

    public void startPlayer() {
        try {
            Log.d("ExoTvSeriesPlayerActivity", "play: " + streamUrl);
            player = new SimpleExoPlayer.Builder(this).build();
            player.setVideoSurfaceView(surfaceView);
            player.addListener(new SeriesPlayerListener());
            MediaSource mediaSource = mediaSource(streamUrl);
            // A title watched before goes on from where it was left.
            String position = progressStore.getPosition(title);
            if (position != null) {
                // The stored string is the millisecond position written by saveProgress; for
                // example, "754000" starts playback 12 min 34 s in.
                player.setMediaSource(mediaSource, Long.parseLong(position));
            } else {
                player.setMediaSource(mediaSource);
            }
            // prepare() starts loading, and play-when-ready begins playback once enough is
            // buffered; SeriesPlayerListener shows the spinner meanwhile.
            player.prepare();
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void togglePause() {
        try {
            if (player == null) {
                return;
            }
            // Flips the wish to play rather than the current state, so a press during buffering
            // also counts; the label then shows the pause text while playing and the play text
            // while paused.
            player.setPlayWhenReady(!player.getPlayWhenReady());
            badgeButton.setText(player.getPlayWhenReady() ? R.string.vod_pause : R.string.vod_play);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Keeps how far the title was watched, for the progress bars of the movie lists.
    public void saveProgress() {
        try {
            // ExoPlayer reports an unknown duration as the negative C.TIME_UNSET, so streams
            // without a known length, such as live ones, store nothing.
            if (player != null && title != null && player.getDuration() > 0) {
                // Both values are milliseconds kept as strings; for example, 754000 of 5400000
                // means about 14 % watched.
                progressStore.save(title, String.valueOf(player.getCurrentPosition()), String.valueOf(player.getDuration()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here means the position is stored every time the activity leaves the foreground,
        // before onDestroy can release the player.
        saveProgress();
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
            if (player != null) {
                player.setPlayWhenReady(true);
                // Playback resumes whether or not togglePause had paused it before leaving, so the
                // badge is reset to the pause label to match.
                badgeButton.setText(R.string.vod_pause);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (player != null) {
                // Nulling the field after release turns any later click or lifecycle call into a
                // no-op.
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public final class SeriesPlayerListener implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int state) {
            // Only STATE_BUFFERING shows the spinner; READY, ENDED and IDLE all hide it.
            loadingView.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.d("ExoTvSeriesPlayerActivity", "onPlayerError: " + error.getMessage());
            loadingView.setVisibility(View.GONE);
            // Nothing is retried here; the spinner is hidden and a short message is shown.
            Toast.makeText(ExoTvSeriesPlayerActivity.this, getResources().getString(R.string.vod_cannot_play), Toast.LENGTH_SHORT).show();
        }
    }
}
