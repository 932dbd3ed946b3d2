/*
 * Collects the device's network hardware addresses in a fixed order of preference and formats them
 * as colon-separated uppercase hex. When none is usable it derives one stable address instead, so
 * the returned array is never empty.
 */
package helpers;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Vector;

/**
 * MAC addresses of the device, as AA:BB:CC:DD:EE:FF, to identify it to the activation server.
 */
public final class MacAddressHelper {
    /**
     * Wired interfaces (eth*) come first, then wireless (wlan*), then the others. Without any
     * readable hardware address the one entry is made from the device's ANDROID_ID, with the
     * locally administered bit set, so it stays the same on every start.
     */
    public static String[] getMacAddresses(Context context) {
        Vector<String> wired = new Vector<>();
        Vector<String> wireless = new Vector<>();
        Vector<String> others = new Vector<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] hardware = networkInterface.getHardwareAddress();
                // Only 6-byte addresses of non-loopback interfaces count; interfaces without an
                // address return null here.
                if (hardware == null || hardware.length != 6 || networkInterface.isLoopback()) {
                    continue;
                }
                String mac = format(hardware);
                // These two values are treated like a missing address and skipped.
                if (mac.equals("00:00:00:00:00:00") || mac.equals("02:00:00:00:00:00")) {
                    continue;
                }
                String name = networkInterface.getName();
                if (name.startsWith("eth")) {
                    wired.add(mac);
                } else if (name.startsWith("wlan")) {
                    wireless.add(mac);
                } else {
                    others.add(mac);
                }
            }
        } catch (Exception e) {
            // An exception while listing keeps the addresses collected up to that point.
            e.printStackTrace();
        }
        Vector<String> all = new Vector<>();
        all.addAll(wired);
        all.addAll(wireless);
        all.addAll(others);
        if (all.isEmpty()) {
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The package name is hashed when ANDROID_ID cannot be read; masking turns the signed
            // hash into 0 to 4294967295, so a hash of -1 becomes 0xFFFFFFFF.
            long seed = (androidId == null ? context.getPackageName() : androidId).hashCode() & 0xffffffffL;
            // 0x02 in the first byte marks the address locally administered and unicast; the last
            // four bytes are the seed's bytes from high to low, so seed 0x12345678 gives
            // 02:00:12:34:56:78.
            byte[] hardware = new byte[]{0x02, 0x00, (byte) (seed >> 24), (byte) (seed >> 16), (byte) (seed >> 8), (byte) seed};
            all.add(format(hardware));
        }
        Log.d("MacAddressHelper", "getMacAddresses: " + all);
        return all.toArray(new String[0]);
    }

    public static String format(byte[] hardware) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hardware.length; i++) {
            // Masking prints each byte as 00 to FF, so byte -85 becomes 171 and prints AB; no
            // separator goes before the first byte, and an empty array gives an empty string.
            sb.append(i == 0 ? "" : ":").append(String.format("%02X", hardware[i] & 0xff));
        }
        return sb.toString();
    }
}
