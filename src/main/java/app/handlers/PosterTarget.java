package app.handlers;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import dallafen.popsci.shtvbum.MoviesOneSingleActivity;

/**
 * This target is used to load an external resource and set it as the
 * activities background
 */
public final class PosterTarget extends CustomTarget<Drawable> {
    public final MoviesOneSingleActivity activity;

    public PosterTarget(MoviesOneSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        // Falls back to the activity's default background.
        activity.showDefaultBackground();
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {

    }

    @Override
    public final void onLoadCleared(Drawable drawable) {

    }

    @Override
    public final void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        // The loaded Drawable becomes the background view's background.
        activity.backgroundView.setBackground(drawable);
    }
}
