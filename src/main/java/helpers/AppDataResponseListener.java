/*
 * The update-check callback parses the reply and compares its version with the installed one, then
 * either starts the download task at once or asks for storage permission. The URL is stored on the
 * activity before either path is taken. Any parse or lookup failure is printed, and no update is
 * offered.
 */
package helpers;

import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.android.volley.Response;

import org.json.JSONObject;

import dallafen.popsci.shtvbum.HomeActivity;

/**
 * Reads the update reply, a JSON object {"version_code": n, "apk_url": "..."}. When n is above
 * the installed version code, the APK at apk_url is downloaded (ApkDownloadTask, which then
 * starts the install); without the storage permission it is asked for first (request 4299,
 * whose result starts the same download of updateDownloadUrl).
 */
public final class AppDataResponseListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public AppDataResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // getInt throws when version_code is missing or not a number, which ends the check
            // through the catch.
            int latestVersion = root.getInt("version_code");
            int installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            Log.d("AppDataResponseListener", "onResponse: " + latestVersion + " installed " + installedVersion);
            // Equal versions count as current: a reply of 12 with 12 installed returns here, while
            // 13 with 12 goes on. A destroyed activity also stops here, before any download or
            // dialog.
            if (latestVersion <= installedVersion || activity.destroyed) {
                return;
            }
            activity.updateDownloadUrl = root.getString("apk_url");
            if (HomeActivity.hasStoragePermission(activity)) {
                // ApkDownloadTask is an inner class of HomeActivity, hence activity.new. Keeping
                // it in apkDownloadTask lets the activity reach the running task.
                activity.apkDownloadTask = activity.new ApkDownloadTask(activity);
                activity.apkDownloadTask.execute(new String[]{activity.updateDownloadUrl});
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 4299);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
