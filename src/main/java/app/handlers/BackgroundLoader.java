/*
 * Carries the home screen reference that a background image target needs to reach its views.
 */
package app.handlers;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * The home screen whose top layout a BackgroundTarget paints.
 */
public final class BackgroundLoader {
    public final HomeActivity activity;

    public BackgroundLoader(HomeActivity activity) {
        this.activity = activity;
    }
}
