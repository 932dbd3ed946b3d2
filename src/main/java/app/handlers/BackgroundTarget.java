package app.handlers;

import android.graphics.drawable.Drawable;

import a2.c_2;
import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

/**
 * Image target that sets the home screen's top layout background.
 */
public final class BackgroundTarget extends c_2<Drawable> {
    public final BackgroundLoader host;

    public BackgroundTarget(BackgroundLoader backgroundLoader) {
        this.host = backgroundLoader;
    }

    @Override
    public final void f(Drawable drawable) {
        HomeActivity homeActivity = this.host.activity;
        homeActivity.topLayout.setBackgroundColor(y.a_2.b(homeActivity, R.color.colorSettingBackground));
    }

    @Override
    public final void h(Drawable drawable) {
        HomeActivity homeActivity = this.host.activity;
        homeActivity.topLayout.setBackgroundColor(y.a_2.b(homeActivity, R.color.colorSettingBackground));
    }

    @Override
    public final void j(Drawable drawable) {
    }

    @Override
    public final void k(Object obj) {
        // The delivered object is cast to Drawable and used as the background.
        this.host.activity.topLayout.setBackground((Drawable) obj);
    }
}
