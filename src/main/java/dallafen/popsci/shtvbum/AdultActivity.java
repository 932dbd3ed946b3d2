/*
 * Plays one stream full-screen with ExoPlayer and keeps the screen on. onCreate reads the url and
 * calls startPlayer, which builds a fresh player on each call; restartPlayer releases the old one
 * and then starts a new one. The Handler holds retryRunnable so a delayed restart can be posted
 * and cancelled, and onDestroy removes any pending retry before releasing, so no restart runs
 * after the screen is gone.
 */
package dallafen.popsci.shtvbum;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.handlers.AdultPlayerEventListener;

/**
 * Full-screen player of one channel, handed over in the "url" extra (channelUrl). The loading view
 * shows until playback is ready; after an error AdultPlayerEventListener shows the error view and
 * restarts the player (restartPlayer, retryRunnable).
 */
public class AdultActivity extends AppCompatActivity {
    public SimpleExoPlayer player;
    public String channelUrl;
    public SurfaceView surfaceView;
    public View errorView;
    public View loadingView;
    public Handler handler = new Handler();
    /**
     * Kept in a field so the same instance can be posted on handler and later removed by
     * onDestroy.
     */
    public Runnable retryRunnable = new Runnable() {
        @Override
        public final void run() {
            restartPlayer();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_adult);
        surfaceView = (SurfaceView) findViewById(R.id.adult_surface);
        errorView = findViewById(R.id.adult_error);
        loadingView = findViewById(R.id.adult_loading);
        channelUrl = getIntent().getStringExtra("url");
        startPlayer();
    }

    public void startPlayer() {
        try {
            Log.d("AdultActivity", "startPlayer: " + channelUrl);
            loadingView.setVisibility(View.VISIBLE);
            // A new player is built on every call and the field is simply overwritten, so the
            // previous player must be released first, as restartPlayer does.
            player = new SimpleExoPlayer.Builder(this).build();
            player.setVideoSurfaceView(surfaceView);
            player.addListener(new AdultPlayerEventListener(this));
            player.setMediaSource(ExoTvSeriesPlayerActivity.mediaSource(channelUrl));
            player.prepare();
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releasePlayer() {
        try {
            if (player != null) {
                player.release();
                // Setting the field to null makes a second release do nothing.
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the player and plays channelUrl again from the start.
     */
    public void restartPlayer() {
        // Stops a retry that fires while the activity is closing from building a new player.
        if (isFinishing()) {
            return;
        }
        releasePlayer();
        startPlayer();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(retryRunnable);
        releasePlayer();
        super.onDestroy();
    }
}
