package app.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

/**
 * Zooms settingsLayout in on focus gain and out on focus loss.
 */
public final class HomeTileFocusListener implements View.OnFocusChangeListener {
    public final HomeActivity activity;

    public HomeTileFocusListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.zoom_in);
            activity.settingsLayout.startAnimation(anim);
        }

        if (!hasFocus) {
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.zoom_out);
            activity.settingsLayout.startAnimation(anim);
        }
    }
}
