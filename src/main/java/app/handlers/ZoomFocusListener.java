package app.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

/**
 * OnFocusChangeListener that applies a zoom-in / zoom-out animation
 * on the activity's zoom view when focus is gained or lost.
 */
public final class ZoomFocusListener implements View.OnFocusChangeListener {

    public final HomeActivity activity;

    public ZoomFocusListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The animation runs on activity.tvLayout, not on v. The two checks are complementary, so
        // exactly one animation starts per focus change.
        if (hasFocus) {
            Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.zoom_in);
            this.activity.tvLayout.startAnimation(anim);
        }
        if (!hasFocus) {
            Animation animZoomOut = AnimationUtils.loadAnimation(this.activity, R.anim.zoom_out);
            this.activity.tvLayout.startAnimation(animZoomOut);
        }
    }
}
