/*
 * Glide target that paints TvSeriesOneActivity's backgroundView, reaching the activity through the
 * owning loader. It shows the settings background colour while loading or on failure, and the
 * loaded drawable once it is ready.
 */
package app.handlers;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import dallafen.popsci.shtvbum.R;
import dallafen.popsci.shtvbum.TvSeriesOneActivity;

/**
 * Image target that sets the background of the TvSeriesOneActivity layout.
 * Falls back to the settings background colour when no image is available.
 */
public final class SeriesBackgroundTarget extends CustomTarget<Drawable> {

    /**
     * The owner serves only as a path to the activity, and it is read again at each callback.
     */
    public final TvSeriesBackgroundLoader owner;

    public SeriesBackgroundTarget(final TvSeriesBackgroundLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        // No placeholder handling needed
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        final TvSeriesOneActivity activity = this.owner.activity;
        activity.backgroundView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorSettingBackground));
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        final TvSeriesOneActivity activity = this.owner.activity;
        // Setting the colour at start replaces any earlier background image before the new one
        // arrives.
        activity.backgroundView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorSettingBackground));
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        TvSeriesOneActivity activity = this.owner.activity;
        // The loaded drawable replaces the colour background.
        activity.backgroundView.setBackground(resource);
    }
}
