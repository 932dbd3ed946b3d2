package app.ui.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import p5.f_2;
import p5.i_2;
import p5.l_2;

import dallafen.popsci.shtvbum.R;

/**
 * Holds one MaterialButton's insets, tint, stroke and ripple settings and rebuilds its background
 * drawable from them. Fields set after rebuildBackground take effect only on the next rebuild or
 * update call.
 */
public final class MaterialButtonHelper {
    public final MaterialButton button;
    public i_2 shapeAppearance;

    public int insetTop;
    public int insetLeft;
    public int insetRight;
    public int insetBottom;
    public int cornerRadius;

    public PorterDuff.Mode tintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;

    public int strokeWidth;
    public boolean checkedState = false;

    public RippleDrawable rippleDrawable;
    public f_2 foregroundLayer;
    public int elevation;

    public boolean useSurfaceColor = false;

    public boolean layoutDone = false;
    public boolean checkable;

    public MaterialButtonHelper(MaterialButton button, i_2 shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * Pushes the new shape to every layer that already exists. Before the first rebuild there are
     * no layers, so only the field changes.
     */
    public final void setShapeAppearance(i_2 shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        if (getTintLayer(false) != null) {
            getTintLayer(false).setShapeAppearanceModel(shapeAppearance);
        }

        if (getTintLayer(true) != null) {
            getTintLayer(true).setShapeAppearanceModel(shapeAppearance);
        }

        if (getStrokeLayer() != null) {
            getStrokeLayer().setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * Moves the vertical padding by the change in inset, so content keeps its place inside the
     * inset background. Example: paddingTop 20 and insetTop going from 6 to 10 gives paddingTop
     * 24.
     */
    public final void updatePadding(int top, int bottom) {
        int start = button.getPaddingStart();
        int paddingTop = button.getPaddingTop();
        int end = button.getPaddingEnd();
        int paddingBottom = button.getPaddingBottom();

        int prevInsetTop = this.insetTop;
        int prevInsetBottom = this.insetBottom;

        insetBottom = bottom;
        insetTop = top;

        // The background is rebuilt only while layoutDone is false. After that only the padding
        // shifts.
        if (!layoutDone) {
            rebuildBackground();
        }

        button.setPaddingRelative(start, paddingTop + insetTop - prevInsetTop, end, paddingBottom + insetBottom - prevInsetBottom);
    }

    /**
     * Relies on the layout built by rebuildBackground: ripple layer 0 is an InsetDrawable around a
     * two-item LayerDrawable. inner=true returns item 0, the stroke layer below; false returns
     * item 1, the tinted background. Returns null before the first rebuild.
     */
    public final f_2 getTintLayer(boolean inner) {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            LayerDrawable layerDrawable = (LayerDrawable)
                    ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable();
            return (f_2) layerDrawable.getDrawable(!inner ? 1 : 0);
        }

        return null;
    }

    /**
     * Takes ripple layer 2 when there are more than two layers, otherwise layer 1. Returns null
     * when the ripple has at most one layer.
     */
    public final l_2 getStrokeLayer() {
        if (this.rippleDrawable != null && this.rippleDrawable.getNumberOfLayers() > 1) {
            if (this.rippleDrawable.getNumberOfLayers() > 2) {
                return (l_2) this.rippleDrawable.getDrawable(2);
            }

            return (l_2) this.rippleDrawable.getDrawable(1);
        }

        return null;
    }

    public final void rebuildBackground() {
        MaterialButton button = this.button;

        f_2 tintableBackground = new f_2(shapeAppearance);
        tintableBackground.l(button.getContext());
        tintableBackground.setTintList(backgroundTint);

        if (tintMode != null) {
            tintableBackground.setTintMode(tintMode);
        }

        tintableBackground.q(strokeWidth, strokeColor);

        // This layer comes first in the LayerDrawable array, so it is drawn underneath the tinted
        // background.
        f_2 secondStrokeBackground = new f_2(shapeAppearance);
        secondStrokeBackground.setTint(0); // transparent
        secondStrokeBackground.p(strokeWidth, useSurfaceColor ? x8.s_2.v(button, R.attr.colorSurface) : 0);

        foregroundLayer = new f_2(shapeAppearance);
        foregroundLayer.setTint(Color.WHITE);

        // The layers must exist before the ripple wraps them. The insets are applied here, so a
        // later inset change needs another rebuild.
        rippleDrawable = new RippleDrawable(n5.a_2.a(rippleColor),
                new InsetDrawable(new LayerDrawable(new Drawable[] {secondStrokeBackground, tintableBackground}), insetLeft, insetTop, insetRight, insetBottom),
                foregroundLayer);
        button.setBackground(rippleDrawable);

        // Runs after the new ripple is installed, so getTintLayer reads the fresh layers rather
        // than the old ones.
        f_2 backgroundMaterial = getTintLayer(false);

        if (backgroundMaterial != null) {
            backgroundMaterial.m(elevation);
        }
    }

    /**
     * Refreshes the stroke on both layers in place. The inner layer is touched only when the outer
     * one exists.
     */
    public final void updateTintColors() {
        f_2 backgroundMaterial = getTintLayer(false);
        f_2 secondBackgroundMaterial = getTintLayer(true);

        if (backgroundMaterial != null) {
            backgroundMaterial.q(strokeWidth, strokeColor);

            if (secondBackgroundMaterial != null) {
                secondBackgroundMaterial.p(strokeWidth, useSurfaceColor ? x8.s_2.v(button, R.attr.colorSurface) : 0);
            }
        }
    }
}
