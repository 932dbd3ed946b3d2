package app.handlers;

import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONObject;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

/**
 * Fills the scrolling info text, the email and the phone views from the reply.
 */
public final class InfoResponseListener implements Response.Listener<JSONObject> {
    public final HomeActivity activity;

    public InfoResponseListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(JSONObject jSONObject) {
        try {
            TextView textView = (TextView) this.activity.findViewById(R.id.scrollText);
            // A marquee TextView scrolls only while it is selected.
            textView.setSelected(true);
            TextView textView2 = (TextView) this.activity.findViewById(R.id.email_con);
            TextView textView3 = (TextView) this.activity.findViewById(R.id.phone_con);
            // A missing key throws and leaves the later views unchanged. For example, without
            // "email" the info text is set but email and phone are not.
            textView.setText(jSONObject.getString("info"));
            textView2.setText(jSONObject.getString("email"));
            textView3.setText(jSONObject.getString("phone"));
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }
}
