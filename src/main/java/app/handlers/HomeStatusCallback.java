package app.handlers;

import org.json.JSONObject;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * Shows the blocked dialog when the response reports status "0".
 */
public final class HomeStatusCallback implements b1.q_2.b_2 {
    public final HomeActivity activity;

    public HomeStatusCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object o) {
        String response = (String) o;
        try {
            JSONObject jObject = new JSONObject(response);

            // A missing status key or any other value leaves the screen as is; malformed JSON is
            // only logged.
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
