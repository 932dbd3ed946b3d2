/*
 * A Volley error callback for the device details request: it ends the connecting state and logs
 * the message.
 */
package helpers;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * The device details could not be sent: hides the connecting indicator.
 */
public final class DeviceInfoErrorListener implements Response.ErrorListener {
    public final HomeActivity activity;

    public DeviceInfoErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No response listener runs after an error, so without this call the indicator would stay
        // up.
        activity.hideConnecting();
        Log.d("DeviceInfoErrorListener", "Volley error : " + error.getMessage());
    }
}
