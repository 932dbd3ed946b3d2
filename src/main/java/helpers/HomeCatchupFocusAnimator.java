/*
 * Gives the focus handling of HomeButtonFocusListener the home screen's catch-up tile to animate,
 * through tile().
 */
package helpers;

import android.view.View;

import app.handlers.HomeButtonFocusListener;
import dallafen.popsci.shtvbum.HomeActivity;

/**
 * Zooms catchupLayout in on focus gain and out on focus loss.
 */
public final class HomeCatchupFocusAnimator extends HomeButtonFocusListener {
    public HomeCatchupFocusAnimator(HomeActivity activity) {
        super(activity);
    }

    @Override
    public View tile() {
        return activity.catchupLayout;
    }
}
