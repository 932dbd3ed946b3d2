package p5;

import android.content.Context;
import android.content.res.ColorStateList;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * Material's MaterialShapeDrawable under its short name: l(context) initializeElevationOverlay,
 * q(width, colors) / p(width, color) setStroke, m(elevation) setElevation.
 */
public class f_2 extends MaterialShapeDrawable implements l_2 {
    public f_2(i_2 shapeAppearanceModel) {
        super(shapeAppearanceModel);
    }

    public void l(Context context) {
        initializeElevationOverlay(context);
    }

    public void q(float strokeWidth, ColorStateList strokeColor) {
        setStroke(strokeWidth, strokeColor);
    }

    public void p(float strokeWidth, int strokeColor) {
        setStroke(strokeWidth, strokeColor);
    }

    public void m(float elevation) {
        setElevation(elevation);
    }
}
