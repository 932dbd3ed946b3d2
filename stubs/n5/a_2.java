package n5;

import android.content.res.ColorStateList;

import com.google.android.material.ripple.RippleUtils;

/**
 * Material's RippleUtils under its short name: a(colors) = sanitizeRippleDrawableColor.
 */
public final class a_2 {
    public static ColorStateList a(ColorStateList rippleColor) {
        return RippleUtils.sanitizeRippleDrawableColor(rippleColor);
    }
}
