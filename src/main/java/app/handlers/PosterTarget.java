package app.handlers;

import android.graphics.drawable.Drawable;

import dallafen.popsci.shtvbum.MoviesOneSingleActivity;

/**
 * This target is used to load an external resource and set it as the
 * activities background
 */
public final class PosterTarget extends a2.c_2<Drawable> {
    public final MoviesOneSingleActivity activity;

    public PosterTarget(MoviesOneSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void f(Drawable drawable) {
        // Falls back to the activity's default background.
        activity.showDefaultBackground();
    }

    @Override
    public final void h(Drawable drawable) {

    }

    @Override
    public final void j(Drawable drawable) {

    }

    @Override
    public final void k(Object o) {
        // The argument must be a Drawable; it becomes the background view's background.
        Drawable drawable = (Drawable) o;
        activity.backgroundView.setBackground(drawable);
    }
}
