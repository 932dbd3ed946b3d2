package app.handlers;

import android.graphics.drawable.Drawable;

import dallafen.popsci.shtvbum.R;
import dallafen.popsci.shtvbum.TvSeriesOneActivity;

/**
 * Image target that sets the background of the TvSeriesOneActivity layout.
 * Falls back to the settings background colour when no image is available.
 */
public final class BackgroundImageTarget2 extends a2.c_2<Drawable> {

    public final TvSeriesBackgroundLoader owner;

    public BackgroundImageTarget2(final TvSeriesBackgroundLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void j(Drawable placeholder) {
        // No placeholder handling needed
    }

    @Override
    public final void f(Drawable errorDrawable) {
        final TvSeriesOneActivity activity = this.owner.activity;
        activity.backgroundView.setBackgroundColor(y.a_2.b(activity, R.color.colorSettingBackground));
    }

    @Override
    public final void h(Drawable placeholder) {
        final TvSeriesOneActivity activity = this.owner.activity;
        activity.backgroundView.setBackgroundColor(y.a_2.b(activity, R.color.colorSettingBackground));
    }

    @Override
    public final void k(Object resource) {
        TvSeriesOneActivity activity = this.owner.activity;
        activity.backgroundView.setBackground((Drawable) resource);
    }
}
