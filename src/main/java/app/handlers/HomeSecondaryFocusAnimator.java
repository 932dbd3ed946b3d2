/*
 * Applies the same focus-driven zoom to HomeActivity's seriesLayout: zoom_in on gaining focus and
 * zoom_out on losing it. The animation is loaded anew on each change, and the view that reported
 * the focus change is not itself animated.
 */
package app.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

public final class HomeSecondaryFocusAnimator implements View.OnFocusChangeListener {
    public final HomeActivity activity;

    public HomeSecondaryFocusAnimator(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.zoom_in);
            activity.seriesLayout.startAnimation(anim);
        }

        if(!hasFocus) {
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.zoom_out);
            activity.seriesLayout.startAnimation(anim);
        }
    }
}
