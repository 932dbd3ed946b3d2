package dallafen.popsci.shtvbum;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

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
            player = new SimpleExoPlayer.Builder(this).build();
            player.setVideoSurfaceView(surfaceView);
            player.addListener(new AdultPlayerEventListener(this));
            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(channelUrl));
            MediaSource mediaSource;
            if (channelUrl.contains(".m3u8")) {
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            } else {
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            }
            player.setMediaSource(mediaSource);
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
