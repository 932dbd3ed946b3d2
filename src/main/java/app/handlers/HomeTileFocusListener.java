/*
 * Reuses HomeButtonFocusListener's zoom animations and changes only which HomeActivity layout they
 * run on.
 */
package app.handlers;

import android.view.View;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * Zooms settingsLayout in on focus gain and out on focus loss.
 */
public final class HomeTileFocusListener extends HomeButtonFocusListener {
    public HomeTileFocusListener(HomeActivity activity) {
        super(activity);
    }

    @Override
    public View tile() {
        return activity.settingsLayout;
    }
}
