package y;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * ContextCompat under its short name: b(context, id) = getColor.
 */
public final class a_2 {
    public static int b(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
