/*
 * Handles the activation server's reply to the device details. The raw reply first goes to
 * HomeStatusCallback, then its status decides the next step. A reply that is not JSON, or any
 * later failure, ends in the catch, which hides the connecting indicator.
 */
package helpers;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

import app.handlers.HomeStatusCallback;
import dallafen.popsci.shtvbum.HomeActivity;

/**
 * Reads the activation server's device reply: a blocked device (status "0") gets the blocked
 * dialog, any other reply goes to the expiry check.
 */
public final class DeviceInfoResponseListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public DeviceInfoResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            Log.d("DeviceInfoResponseListener", "onResponse: " + response);
            JSONObject root = new JSONObject(response);
            // HomeStatusCallback receives the reply before the status check, so it runs for
            // blocked and allowed devices alike.
            new HomeStatusCallback(activity).onResponse(response);
            // optString gives "" when status is absent, so a reply without one goes to checkExpiry
            // like any status other than "0".
            if (!root.optString("status").equals("0")) {
                HomeActivity.checkExpiry(activity, root);
            } else {
                activity.hideConnecting();
            }
        } catch (Exception e) {
            activity.hideConnecting();
            e.printStackTrace();
        }
    }
}
