/*
 * Asks the system connectivity service for the active network and maps its type to a short label.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of the network the device is on, for the connection icon.
 */
public final class NetworkUtils {
    /**
     * "wifi", "eth", "mobile" for another connected network, or "none".
     */
    public static String getConnectionType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // A network that exists but is not connected counts as none.
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                }
                if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    return "eth";
                }
                // Any connected type other than Wi-Fi and Ethernet, such as Bluetooth or VPN, is
                // reported as mobile.
                return "mobile";
            }
        } catch (Exception e) {
            // Any exception, such as a missing network-state permission, also ends in none.
            e.printStackTrace();
        }
        return "none";
    }
}
