/*
 * A static holder for the encoded MAC address; register sets it and logs it.
 */
package helpers;

import android.util.Log;

/**
 * Keeps the device's MAC address, URL-encoded (":" as %3A), for the requests that name the device.
 */
public final class DeviceRegistrar {
    /**
     * Empty until register is first called; each call replaces the value.
     */
    public static String encodedMac = "";

    public static void register(String encodedMacAddress) {
        encodedMac = encodedMacAddress;
        Log.d("DeviceRegistrar", "register: " + encodedMacAddress);
    }
}
