/*
 * Handles the panel login reply. It records the stream server URL and timezone in AppConfig, and
 * rejects bad credentials or expired accounts with a toast. It then stores the expiry and creation
 * dates in shared preferences keyed by panelUrl, shows the expiry label, clears caches and starts
 * loading content. The connecting indicator is shown on entry and hidden on every exit path,
 * including failures caught at the end. Content loading goes through reTriggerAccessDB on TV
 * devices and tablets, and on phones through requestLiveCategories with requestParams rebuilt
 * first.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

public final class LoginResponseListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public LoginResponseListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onResponse(String response) {
        try {
            this.activity.showConnecting();
            JSONObject root = new JSONObject(response);
            // A reply without user_info throws here and ends in the outer catch, with nothing
            // saved.
            JSONObject userInfo = root.getJSONObject("user_info");
            // server_info is read in its own try. A missing or partial block only leaves serverUrl
            // or timezone unchanged and does not stop the login.
            try {
                JSONObject serverInfo = root.getJSONObject("server_info");
                String serverProtocol = serverInfo.getString("server_protocol");
                if (serverProtocol.equals("http")) {
                    AppConfig.serverUrl = "http://" + serverInfo.getString("url") + ":" + serverInfo.getString("port");
                } else if (serverProtocol.equals("https")) {
                    AppConfig.serverUrl = "https://" + serverInfo.getString("url") + ":" + serverInfo.getString("https_port");
                } else {
                    AppConfig.serverUrl = "http://" + serverInfo.getString("url") + ":" + serverInfo.getString("port");
                }
                AppConfig.timezone = serverInfo.getString("timezone");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The value "0" means rejected credentials. This check runs after server_info, so
            // serverUrl may already be updated.
            if (userInfo.getString("auth").equals("0")) {
                this.activity.hideConnecting();
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.incorrect_up), Toast.LENGTH_LONG).show();
                return;
            }
            // The status check ignores case, so Expired and EXPIRED both stop here.
            if (userInfo.getString("status").equalsIgnoreCase("Expired")) {
                this.activity.hideConnecting();
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.user_account_is_expired), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.user_successfully_added), Toast.LENGTH_LONG).show();
            // Expiry text shown to the user and the same date as yyyy-MM-dd
            String expiry = "";
            String expiryDate = "";
            try {
                if (userInfo.has("exp_date")) {
                    if (userInfo.isNull("exp_date")) {
                        expiry = "Unlimited";
                        SharedPreferences.Editor editor = this.activity.getSharedPreferences("M3UPreferences", Context.MODE_PRIVATE).edit();
                        // M3UPreferences maps each panel URL to its expiry text, so one entry is
                        // kept per panel.
                        editor.putString(AppConfig.panelUrl, "Unlimited");
                        editor.commit();
                    } else {
                        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                        // exp_date is Unix time in seconds, multiplied by 1000 for milliseconds;
                        // for example, 86400 becomes 86400000 ms. A non-numeric value throws and
                        // skips the created_at step too.
                        calendar.setTimeInMillis(Long.parseLong(userInfo.getString("exp_date")) * 1000);
                        expiry = DateFormat.format("EEEE dd, MMM yyyy", calendar).toString();
                        expiryDate = DateFormat.format("yyyy-MM-dd", calendar).toString();
                        SharedPreferences.Editor editor = this.activity.getSharedPreferences("M3UPreferences", Context.MODE_PRIVATE).edit();
                        editor.putString(AppConfig.panelUrl, expiry);
                        editor.commit();
                    }
                }
                if (userInfo.has("created_at")) {
                    Calendar calendar2 = Calendar.getInstance(Locale.ENGLISH);
                    calendar2.setTimeInMillis(Long.parseLong(userInfo.getString("created_at")) * 1000);
                    // The creation date is saved in M3URegPreferences under the same panelUrl key,
                    // formatted day/month/year followed by the weekday name.
                    String createdDate = DateFormat.format("dd/MM/yyyy EEEE", calendar2).toString();
                    SharedPreferences.Editor editor = this.activity.getSharedPreferences("M3URegPreferences", Context.MODE_PRIVATE).edit();
                    editor.putString(AppConfig.panelUrl, createdDate);
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The expiry label is shown only when username is set. expiry may still be empty
            // here.
            if (AppConfig.username != null) {
                AppConfig.playlistExpiry = expiry;
                // The label is the playlist_expiry string followed directly by the expiry text,
                // with no separator added.
                this.activity.expiryText.setText(this.activity.getResources().getString(R.string.playlist_expiry) + AppConfig.playlistExpiry);
                this.activity.expiryText.setVisibility(View.VISIBLE);
                try {
                    Calendar calendar3 = Calendar.getInstance(Locale.ENGLISH);
                    String today = DateFormat.format("yyyy-MM-dd", calendar3).toString();
                    if (!today.isEmpty() && !expiryDate.isEmpty()) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        try {
                            TimeUnit.DAYS.convert(simpleDateFormat.parse(expiryDate).getTime() - simpleDateFormat.parse(today).getTime(), TimeUnit.MILLISECONDS);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    String defaultValue = AppConfig.defaultValue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.activity.hideConnecting();
            this.activity.getSharedPreferences("sortContentPreferences", Context.MODE_PRIVATE).getString("contenttype", "loadonruntime").equals("loadallinone");
            // Caches are cleared before any content request below, so the next load starts from
            // empty caches.
            this.activity.clearCaches();
            // TV devices and tablets go through reTriggerAccessDB. Phones show the indicator
            // again and request live categories directly.
            if (HomeActivity.isTvDevice(this.activity.uiModeManager, this.activity.dm.densityDpi)) {
                this.activity.reTriggerAccessDB();
                return;
            }
            if (!this.activity.isTablet) {
                this.activity.showConnecting();
                // A new map is put in place holding just these three fields, so parameters from
                // the login request are not carried over.
                this.activity.requestParams = new HashMap<>();
                this.activity.requestParams.clear();
                this.activity.requestParams.put("username", AppConfig.username);
                this.activity.requestParams.put("password", AppConfig.password);
                this.activity.requestParams.put("action", "get_live_categories");
                this.activity.requestLiveCategories();
                return;
            }
            this.activity.reTriggerAccessDB();
        } catch (Exception e) {
            // A failure anywhere in the flow also hides the indicator, so it is not left on
            // screen.
            this.activity.hideConnecting();
            e.printStackTrace();
        }
    }
}
