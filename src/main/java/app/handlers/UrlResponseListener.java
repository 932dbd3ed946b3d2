/*
 * Takes the "url" of the first object in a JSON array response as HomeActivity's baseUrl, then
 * reports device info.
 */
package app.handlers;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import dallafen.popsci.shtvbum.HomeActivity;

public final class UrlResponseListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public UrlResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray jCat = new JSONArray(response);
            // An empty array, invalid JSON or a missing "url" key leaves baseUrl unchanged and
            // sends nothing; errors are only logged.
            if(jCat.length() > 0) {
                JSONObject obj = jCat.getJSONObject(0);
                this.activity.baseUrl = obj.getString("url");
                // Runs only after baseUrl has been replaced.
                HomeActivity.sendDeviceInfo(this.activity, "P3 UP");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
