/*
 * Only writes the given width to the debug log; nothing is stored or returned.
 */
package helpers;

import android.util.Log;

/**
 * Logs the width of the video format once the player is ready.
 */
public final class ResolutionReporter {

    public static void report(int width) {
        Log.d("ResolutionReporter", "video width: " + width);
    }
}
