/*
 * Fills the home screen's contact area from a JSON reply: info goes to the scrolling text, and
 * email and phone go to their own views. setSelected(true) on the info view lets a marquee-style
 * TextView scroll. A missing key throws JSONException, which skips the fields after it and is only
 * printed.
 */
package app.handlers;

import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONObject;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

public final class InfoResponseListener implements Response.Listener<JSONObject> {
    public final HomeActivity activity;

    public InfoResponseListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            TextView infoView = (TextView) this.activity.findViewById(R.id.scrollText);
            infoView.setSelected(true);
            TextView emailView = (TextView) this.activity.findViewById(R.id.email_con);
            TextView phoneView = (TextView) this.activity.findViewById(R.id.phone_con);
            infoView.setText(response.getString("info"));
            emailView.setText(response.getString("email"));
            phoneView.setText(response.getString("phone"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
