/*
 * Handles the server's JSON reply to a login. It first records the server address and timezone
 * from server_info, then branches on user_info. Rejected credentials (auth "0") and expired
 * accounts only get a toast. On success it stores the expiry and creation dates in shared
 * preferences under the key AppConfig.panelUrl, shows the expiry on the activity, then calls
 * clearCaches and reTriggerAccessDB. The connecting indicator shown at the start is hidden again
 * on each path, including parse failures.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

/**
 * Handles the login response from the server.
 * - If auth is "0", shows the incorrect credentials message
 * - If account is expired, shows expired message
 * - Otherwise saves the expiry and creation dates and refreshes the home screen
 */
public final class LoginResponseHandler implements Response.Listener<String> {

    /**
     * Volley delivers responses on the main thread, so this activity's views can be updated
     * directly.
     */
    public final HomeActivity retryHomeActivity;

    public LoginResponseHandler(final HomeActivity activity) {
        this.retryHomeActivity = activity;
    }

    @Override
    public final void onResponse(String response) {
        try {
            // Shown first so the indicator covers parsing; each branch below hides it again.
            retryHomeActivity.showConnecting();

            // Parse the JSON response from the server
            JSONObject jsonObject = new JSONObject(response);
            // A missing user_info throws before server_info is read, so control jumps to the outer
            // catch and no server URL is recorded.
            JSONObject userInfo = jsonObject.getJSONObject("user_info");

            // Parse server info for URL and timezone
            try {
                // server_info is optional: a failure is only logged, and any assignment after the
                // failing read is skipped, so AppConfig keeps its earlier values there.
                JSONObject serverInfo = jsonObject.getJSONObject("server_info");
                String serverProtocol = serverInfo.getString("server_protocol");
                boolean isHttp = serverProtocol.equals("http");

                // Build server URL from server info
                if (isHttp) {
                    final String serverurl1 = "http://" + serverInfo.getString("url") + ":" + serverInfo.getString("port");
                    AppConfig.serverUrl = serverurl1;
                } else if (serverProtocol.equals("https")) {
                    final String serverurl2 = "https://" + serverInfo.getString("url") + ":" + serverInfo.getString("https_port");
                    AppConfig.serverUrl = serverurl2;
                } else {
                    final String serverurl3 = "http://" + serverInfo.getString("url") + ":" + serverInfo.getString("port");
                    AppConfig.serverUrl = serverurl3;
                }
                // Read after the URL, so a missing timezone keeps the new serverUrl but the old
                // timezone.
                AppConfig.timezone = serverInfo.getString("timezone");
            } catch (Exception serverInfoEx) {
                serverInfoEx.printStackTrace();
            }

            // "Unlimited" is what gets stored and shown when exp_date is present but JSON null.
            String date = "Unlimited";
            // fdate stays empty unless exp_date parses, and the remaining-days step below is
            // skipped while it is empty.
            String fdate = "";

            // Android's getString converts non-string values, so a numeric 0 also matches. A
            // missing auth or status key throws to the outer catch.
            if (userInfo.getString("auth").equals("0")) {
                // Username or password is incorrect
                retryHomeActivity.hideConnecting();
                Resources resources11 = retryHomeActivity.getResources();
                String inccorecturename11 = resources11.getString(R.string.incorrect_up);
                Toast.makeText(retryHomeActivity, inccorecturename11, Toast.LENGTH_LONG).show();
            } else if (userInfo.getString("status").equalsIgnoreCase("Expired")) {
                // user account is expired
                retryHomeActivity.hideConnecting();
                Resources resources11 = retryHomeActivity.getResources();
                String expireduser11 = resources11.getString(R.string.user_account_is_expired);
                Toast.makeText(retryHomeActivity, expireduser11, Toast.LENGTH_LONG).show();
            } else {
                // The success toast appears before the dates are processed, even if they later
                // fail to parse.
                final String usersuccess11 = retryHomeActivity.getResources().getString(R.string.user_successfully_added);
                Toast.makeText(retryHomeActivity, usersuccess11, Toast.LENGTH_LONG).show();
                // exp_date and created_at could be null; a failure while reading exp_date skips created_at
                try {
                    // With no exp_date key, date becomes empty and no expiry is stored.
                    if (!userInfo.has("exp_date")) {
                        date = "";
                    } else if (userInfo.isNull("exp_date")) {
                        // exp_date is null - save "Unlimited"
                        SharedPreferences refsp = retryHomeActivity.getSharedPreferences("M3UPreferences", Context.MODE_PRIVATE);
                        final SharedPreferences.Editor refed = refsp.edit();
                        // The preference key is the current AppConfig.panelUrl, so each panel
                        // address gets its own stored expiry.
                        refed.putString(AppConfig.panelUrl, date);
                        refed.commit();
                    } else {
                        // stays empty if the expiry date cannot be read
                        date = "";
                        // Calendar.getInstance uses the device's default time zone, not
                        // AppConfig.timezone, so the formatted day follows the device.
                        Calendar calendar2 = Calendar.getInstance(Locale.ENGLISH);
                        // exp_date is in Unix seconds; × 1000 gives milliseconds. Example:
                        // "1700000000" becomes 1700000000000 ms, formatted once for display and
                        // once as yyyy-MM-dd in fdate.
                        long val1 = Long.parseLong(userInfo.getString("exp_date"));
                        calendar2.setTimeInMillis(val1 * 1000);
                        date = DateFormat.format("EEEE dd, MMM yyyy", calendar2).toString();
                        fdate = DateFormat.format("yyyy-MM-dd", calendar2).toString();

                        // SharedPref for login details
                        SharedPreferences refsp = retryHomeActivity.getSharedPreferences("M3UPreferences", Context.MODE_PRIVATE);
                        final SharedPreferences.Editor refed = refsp.edit();
                        refed.putString(AppConfig.panelUrl, date);
                        refed.commit();
                    }
                    // Nested so that a bad created_at cannot undo the expiry already committed.
                    // The creation date goes in a separate M3URegPreferences file under the same
                    // key.
                    try {
                        if (userInfo.has("created_at")) {
                            Calendar calendar2 = Calendar.getInstance(Locale.ENGLISH);
                            long val1 = Long.parseLong(userInfo.getString("created_at"));
                            calendar2.setTimeInMillis(val1 * 1000);
                            String createdDate = DateFormat.format("dd/MM/yyyy EEEE", calendar2).toString();
                            SharedPreferences refsp = retryHomeActivity.getSharedPreferences("M3URegPreferences", Context.MODE_PRIVATE);
                            final SharedPreferences.Editor refed = refsp.edit();
                            refed.putString(AppConfig.panelUrl, createdDate);
                            refed.commit();
                        }
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                } catch(Exception ex) {
                    ex.printStackTrace();
                }

                // Show the expiry date when the session token is set
                if (AppConfig.username != null) {
                    AppConfig.playlistExpiry = date;
                    // The label is the playlist_expiry string followed directly by date, with no
                    // separator added.
                    final String playlistExpiry = retryHomeActivity.getResources().getString(R.string.playlist_expiry) + AppConfig.playlistExpiry;
                    retryHomeActivity.expiryText.setText(playlistExpiry);
                    retryHomeActivity.expiryText.setVisibility(View.VISIBLE);

                    // Calculate remaining days if we have valid dates
                    try {
                        // Today and fdate are both formatted as yyyy-MM-dd and parsed back, so
                        // time of day drops out of the difference.
                        String stime = DateFormat.format("yyyy-MM-dd", Calendar.getInstance(Locale.ENGLISH)).toString();
                        if (!stime.isEmpty() && !fdate.isEmpty()) {
                            final SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            try {
                                Date date1 = myFormat.parse(stime);
                                Date date2 = myFormat.parse(fdate);
                                // Example: an fdate three days ahead gives diff = 3 × 86400000 =
                                // 259200000 ms, which converts to 3 days.
                                final long diff = date2.getTime() - date1.getTime();
                                TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                            } catch (ParseException ex) {
                                ex.printStackTrace();
                            }
                        }
                        String homUrl = AppConfig.defaultValue;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // clearCaches runs before reTriggerAccessDB, and both run only on the success
                // path. A rejected or expired login leaves cached data as it was.
                retryHomeActivity.hideConnecting();
                retryHomeActivity.clearCaches();
                retryHomeActivity.reTriggerAccessDB();
            }
        } catch(Exception ex) {
            // Reached on malformed JSON, a missing user_info, auth or status, or an exception from
            // the activity calls. The error is only logged, with no message shown to the user.
            retryHomeActivity.hideConnecting();
            ex.printStackTrace();
        }
    }
}
