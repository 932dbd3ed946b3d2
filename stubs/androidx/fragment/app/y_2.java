package androidx.fragment.app;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Shrinker-made helper class: f(key, value) = a one-entry map, h(...) and i(...) = Log.d of the
 * joined text.
 */
public final class y_2 {
    public static Map<String, String> f(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static void h(String text1, int value1, String text2, int value2, String tag) {
        Log.d(tag, text1 + value1 + text2 + value2);
    }

    public static void i(StringBuilder builder, int value, String tag) {
        builder.append(value);
        Log.d(tag, builder.toString());
    }
}
