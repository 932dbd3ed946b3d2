package x8;

import android.view.View;

import com.google.android.material.color.MaterialColors;

/**
 * Material's MaterialColors under its short name: v(view, attr) = getColor.
 */
public final class s_2 {
    public static int v(View view, int colorAttribute) {
        return MaterialColors.getColor(view, colorAttribute);
    }
}
