/*
 * A Runnable that starts an asynchronous Glide load of imageUrl into a SeriesBackgroundTarget
 * wrapping this loader. imageUrl must be set before run is called.
 */
package app.handlers;

import com.bumptech.glide.Glide;

import dallafen.popsci.shtvbum.TvSeriesOneActivity;

/**
 * Loads the picture of the series chosen in TvSeriesOneActivity (imageUrl) as the screen's
 * background, through SeriesBackgroundTarget.
 */
public final class TvSeriesBackgroundLoader implements Runnable {
    public final TvSeriesOneActivity activity;
    public String imageUrl;

    public TvSeriesBackgroundLoader(TvSeriesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Once the activity is finishing, no load starts for a screen that is going away, and
            // any other failure is only logged.
            if (this.activity.isFinishing()) {
                return;
            }
            Glide.with(this.activity).load(this.imageUrl).into(new SeriesBackgroundTarget(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
