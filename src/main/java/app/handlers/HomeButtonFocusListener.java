/*
 * Focus listener for HomeActivity that plays the zoom_in and zoom_out animations on a tile. A
 * subclass picks a different tile by overriding tile().
 */
package app.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

/**
 * Zooms reloadLayout in on focus gain and out on focus loss.
 */
public class HomeButtonFocusListener implements View.OnFocusChangeListener {
    public final HomeActivity activity;

    public HomeButtonFocusListener(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * The tile that zooms.
     */
    public View tile() {
        // This is read at each focus change, so the layout must already be set on the activity
        // when focus first moves.
        return activity.reloadLayout;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.zoom_in);
            // The view animated is tile(), not the view whose focus changed, so a button's focus
            // can zoom a separate layout.
            tile().startAnimation(anim);
        }

        if (!hasFocus) {
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.zoom_out);
            tile().startAnimation(anim);
        }
    }
}
