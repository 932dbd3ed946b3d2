/*
 * A posted runnable that checks two activity flags before handing firebaseStarterRunnable to
 * firebaseStartHandler.
 */
package helpers;

import android.util.Log;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * Runs once the network is up: starts the activation (firebaseStarterRunnable) now unless it has
 * already started, taking it off its timed slot so it runs only once.
 */
public final class DelayedLoadRunnable implements Runnable {
    public final HomeActivity activity;

    public DelayedLoadRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Log.d("DelayedLoadRunnable", "run: " + activity.firebaseStartedAlready);
            if (!activity.firebaseStartedAlready && !activity.destroyed) {
                // Removing the pending timed post before posting again leaves exactly one queued
                // run. Without the removal, the runnable could run twice: once now and once when
                // its timer fires.
                activity.firebaseStartHandler.removeCallbacks(activity.firebaseStarterRunnable);
                activity.firebaseStartHandler.post(activity.firebaseStarterRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
