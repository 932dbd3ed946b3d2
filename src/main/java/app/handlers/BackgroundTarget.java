/*
 * Glide target that paints the home activity's top layout. While a load is starting or after it
 * fails, the layout gets the solid colorSettingBackground color. When the image arrives, the
 * delivered Drawable replaces that color. Every callback reaches the layout through host.activity,
 * so the BackgroundLoader passed in must already hold its activity.
 */
package app.handlers;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

public final class BackgroundTarget extends CustomTarget<Drawable> {
    public final BackgroundLoader host;

    public BackgroundTarget(BackgroundLoader backgroundLoader) {
        this.host = backgroundLoader;
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        HomeActivity homeActivity = this.host.activity;
        homeActivity.topLayout.setBackgroundColor(ContextCompat.getColor(homeActivity, R.color.colorSettingBackground));
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        HomeActivity homeActivity = this.host.activity;
        homeActivity.topLayout.setBackgroundColor(ContextCompat.getColor(homeActivity, R.color.colorSettingBackground));
    }

    /**
     * Nothing is restored on clear, so the last background set stays on the layout.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Drawable obj, Transition<? super Drawable> transition) {
        // The delivered Drawable is used as the background.
        this.host.activity.topLayout.setBackground(obj);
    }
}
