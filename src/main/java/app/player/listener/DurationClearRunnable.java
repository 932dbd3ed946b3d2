/*
 * Empties the duration label of a YouTubePlayerSeekBar when run. The seek bar is fixed at
 * construction, and its duration TextView is fetched again on each run.
 */
package app.player.listener;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;

/**
 * Clears the video duration text of the seek bar.
 */
public final class DurationClearRunnable implements Runnable {
    public final YouTubePlayerSeekBar seekBar;

    public DurationClearRunnable(YouTubePlayerSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void run() {
        seekBar.getVideoDurationTextView().setText("");
    }
}
