/*
 * Checks a Volley string response for an account status and, when blocked, passes HomeActivity to
 * its static showBlockedDialog.
 */
package app.handlers;

import com.android.volley.Response;

import org.json.JSONObject;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * Shows the blocked dialog when the response reports status "0".
 */
public final class HomeStatusCallback implements Response.Listener<String> {
    public final HomeActivity activity;

    public HomeStatusCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);

            // A missing status key, any other value such as "1", or a body that is not a JSON
            // object leaves the activity untouched; parse errors are only printed.
            if (jObject.has("status")) {

                String status_check = jObject.getString("status");

                if (status_check.equals("0")) {
                    // Show Blocked Dialog
                    HomeActivity.showBlockedDialog(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
