package app.handlers;

import android.content.SharedPreferences;
import android.text.format.DateFormat;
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

/**
 * Handles the login reply. It records the server address, stops on rejected or expired accounts,
 * and stores the expiry and registration dates. It then starts loading live categories.
 */
public final class LoginResponseListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public LoginResponseListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(String response) {
        // The reply is parsed as a JSON string. A parse failure or a missing "user_info" falls to
        // the outer catch, which hides the connecting indicator.
        try {
            this.activity.showConnecting();
            JSONObject jSONObject = new JSONObject(response);
            JSONObject jSONObject2 = jSONObject.getJSONObject("user_info");
            // Server info has its own try, so a missing or malformed "server_info" does not stop
            // the auth and status checks. In that case serverUrl and timezone keep their earlier
            // values.
            try {
                JSONObject jSONObject3 = jSONObject.getJSONObject("server_info");
                String string = jSONObject3.getString("server_protocol");
                if (string.equals("http")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("http://" + jSONObject3.getString("url") + ":" + jSONObject3.getString("port"));
                    AppConfig.serverUrl = sb.toString();
                } else if (string.equals("https")) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("https://" + jSONObject3.getString("url") + ":" + jSONObject3.getString("https_port"));
                    AppConfig.serverUrl = sb2.toString();
                } else {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("http://" + jSONObject3.getString("url") + ":" + jSONObject3.getString("port"));
                    AppConfig.serverUrl = sb3.toString();
                }
                AppConfig.timezone = jSONObject3.getString("timezone");
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            // An auth value of "0" ends here with the incorrect-credentials message, and nothing
            // is stored.
            if (jSONObject2.getString("auth").equals("0")) {
                this.activity.hideConnecting();
                HomeActivity homeActivity7 = this.activity;
                Toast.makeText(homeActivity7, homeActivity7.getResources().getString(R.string.incorrect_up), 1).show();
                return;
            }
            // The status is compared ignoring case, so "expired" and "EXPIRED" also stop the
            // login.
            if (jSONObject2.getString("status").equalsIgnoreCase("Expired")) {
                this.activity.hideConnecting();
                HomeActivity homeActivity6 = this.activity;
                Toast.makeText(homeActivity6, homeActivity6.getResources().getString(R.string.user_account_is_expired), 1).show();
                return;
            }
            HomeActivity homeActivity = this.activity;
            Toast.makeText(homeActivity, homeActivity.getResources().getString(R.string.user_successfully_added), 1).show();
            // Expiry text shown to the user and the same date as yyyy-MM-dd
            String str = "";
            String string2 = "";
            try {
                // A present but null exp_date is stored as "Unlimited". An absent one stores
                // nothing and leaves both strings empty.
                if (jSONObject2.has("exp_date")) {
                    if (jSONObject2.isNull("exp_date")) {
                        str = "Unlimited";
                        SharedPreferences.Editor editorEdit2 = this.activity.getSharedPreferences("M3UPreferences", 0).edit();
                        editorEdit2.putString(AppConfig.panelUrl, "Unlimited");
                        editorEdit2.commit();
                    } else {
                        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                        // exp_date is in seconds and is scaled to milliseconds, e.g. 1700000000
                        // becomes 1700000000000. A non-numeric value throws and leaves both
                        // strings empty.
                        calendar.setTimeInMillis(Long.parseLong(jSONObject2.getString("exp_date")) * 1000);
                        str = DateFormat.format("EEEE dd, MMM yyyy", calendar).toString();
                        string2 = DateFormat.format("yyyy-MM-dd", calendar).toString();
                        SharedPreferences.Editor editorEdit = this.activity.getSharedPreferences("M3UPreferences", 0).edit();
                        editorEdit.putString(AppConfig.panelUrl, str);
                        editorEdit.commit();
                    }
                }
                // The registration date goes to a separate preferences file, under the same key
                // used for the expiry.
                if (jSONObject2.has("created_at")) {
                    Calendar calendar2 = Calendar.getInstance(Locale.ENGLISH);
                    calendar2.setTimeInMillis(Long.parseLong(jSONObject2.getString("created_at")) * 1000);
                    String string5 = DateFormat.format("dd/MM/yyyy EEEE", calendar2).toString();
                    SharedPreferences.Editor editorEdit3 = this.activity.getSharedPreferences("M3URegPreferences", 0).edit();
                    editorEdit3.putString(AppConfig.panelUrl, string5);
                    editorEdit3.commit();
                }
            } catch (Exception e9) {
                e9.printStackTrace();
            }
            // The expiry label is shown only when username is set. str may still be empty
            // here.
            if (AppConfig.username != null) {
                AppConfig.playlistExpiry = str;
                StringBuilder sb4 = new StringBuilder();
                HomeActivity homeActivity2 = this.activity;
                sb4.append(homeActivity2.getResources().getString(R.string.playlist_expiry));
                sb4.append(AppConfig.playlistExpiry);
                String string6 = sb4.toString();
                HomeActivity homeActivity3 = this.activity;
                homeActivity3.expiryText.setText(string6);
                this.activity.expiryText.setVisibility(0);
                try {
                    Calendar calendar3 = Calendar.getInstance(Locale.ENGLISH);
                    String string7 = DateFormat.format("yyyy-MM-dd", calendar3).toString();
                    if (!string7.isEmpty() && !string2.isEmpty()) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        try {
                            TimeUnit.DAYS.convert(simpleDateFormat.parse(string2).getTime() - simpleDateFormat.parse(string7).getTime(), TimeUnit.MILLISECONDS);
                        } catch (ParseException e10) {
                            e10.printStackTrace();
                        }
                    }
                    String defaultValue = AppConfig.defaultValue;
                } catch (Exception e11) {
                    e11.printStackTrace();
                }
            }
            this.activity.hideConnecting();
            this.activity.getSharedPreferences("sortContentPreferences", 0).getString("contenttype", "loadonruntime").equals("loadallinone");
            this.activity.clearCaches();
            HomeActivity homeActivity4 = this.activity;
            // TV devices and tablets go through reTriggerAccessDB. Phones show the indicator
            // again and request live categories directly.
            if (HomeActivity.isTvDevice(homeActivity4.uiModeManager, homeActivity4.dm.densityDpi)) {
                this.activity.reTriggerAccessDB();
                return;
            }
            if (!this.activity.isTablet) {
                this.activity.showConnecting();
                // FormPostRequest sends the activity's requestParams as its form fields, so these
                // entries are in place before the request is made.
                this.activity.requestParams = new HashMap<>();
                this.activity.requestParams.clear();
                this.activity.requestParams.put("username", AppConfig.username);
                this.activity.requestParams.put("password", AppConfig.password);
                this.activity.requestParams.put("action", "get_live_categories");
                this.activity.requestLiveCategories();
                return;
            }
            this.activity.reTriggerAccessDB();
        } catch (Exception e17) {
            this.activity.hideConnecting();
            e17.printStackTrace();
        }
    }
}
