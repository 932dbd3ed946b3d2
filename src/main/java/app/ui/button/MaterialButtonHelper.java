/*
 * Builds and updates a MaterialButton's background as a RippleDrawable. Its content is an inset
 * two-layer stack of MaterialShapeDrawables, with a surface-colored stroke under the tinted,
 * stroked fill, and its mask is a white shape. The public fields hold the styling inputs, and
 * rebuildBackground reads them to create the drawables. The other methods find the layers again by
 * index to reshape or restroke them. Until rebuildBackground has run, getTintLayer and
 * getStrokeLayer return null, so setShapeAppearance and updateTintColors only take effect
 * afterwards.
 */
package app.ui.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

import dallafen.popsci.shtvbum.R;

public final class MaterialButtonHelper {
    public final MaterialButton button;
    public ShapeAppearanceModel shapeAppearance;

    /**
     * Insets in pixels placed around the fill stack by the InsetDrawable; updatePadding also
     * mirrors top and bottom into the button's padding.
     */
    public int insetTop;
    public int insetLeft;
    public int insetRight;
    public int insetBottom;
    public int cornerRadius;

    public PorterDuff.Mode tintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;

    /**
     * Stroke width in pixels, used by both layers of the stack.
     */
    public int strokeWidth;
    public boolean checkedState = false;

    public RippleDrawable rippleDrawable;
    public MaterialShapeDrawable foregroundLayer;
    public int elevation;

    /**
     * When true, the inner layer's stroke uses colorSurface; when false, that stroke is
     * transparent (color 0).
     */
    public boolean useSurfaceColor = false;

    public boolean layoutDone = false;
    public boolean checkable;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * Stores the model and, once a background exists, applies it to both stack layers and to
     * whatever getStrokeLayer returns; layers built later read the stored model.
     */
    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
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
     * Sets the top and bottom insets and shifts the padding by the same change, so content keeps
     * its distance from the visible fill. With top padding 10, old insetTop 4 and new top 6, the
     * padding becomes 10+6-4 = 12.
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

        // While layoutDone is false, the background is rebuilt so the InsetDrawable picks up the
        // new insets.
        if (!layoutDone) {
            rebuildBackground();
        }

        button.setPaddingRelative(start, paddingTop + insetTop - prevInsetTop, end, paddingBottom + insetBottom - prevInsetBottom);
    }

    /**
     * inner true returns layer 0 of the stack (the surface-stroke layer) and false returns layer 1
     * (the tinted fill). This relies on the exact nesting and order built in rebuildBackground.
     */
    public final MaterialShapeDrawable getTintLayer(boolean inner) {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            LayerDrawable layerDrawable = (LayerDrawable)
                    ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable();
            return (MaterialShapeDrawable) layerDrawable.getDrawable(!inner ? 1 : 0);
        }

        return null;
    }

    /**
     * With the ripple built by rebuildBackground (content plus mask, two layers), index 1 is
     * returned, which is the foregroundLayer mask; index 2 is used only when the ripple has a
     * third layer.
     */
    public final Shapeable getStrokeLayer() {
        if (this.rippleDrawable != null && this.rippleDrawable.getNumberOfLayers() > 1) {
            if (this.rippleDrawable.getNumberOfLayers() > 2) {
                return (Shapeable) this.rippleDrawable.getDrawable(2);
            }

            return (Shapeable) this.rippleDrawable.getDrawable(1);
        }

        return null;
    }

    /**
     * Replaces the whole background from the current fields, so changes to tint, stroke, insets or
     * ripple color take effect only through this call or the narrower update methods.
     */
    public final void rebuildBackground() {
        MaterialShapeDrawable tintableBackground = new MaterialShapeDrawable(shapeAppearance);
        tintableBackground.initializeElevationOverlay(button.getContext());
        tintableBackground.setTintList(backgroundTint);

        if (tintMode != null) {
            tintableBackground.setTintMode(tintMode);
        }

        tintableBackground.setStroke(strokeWidth, strokeColor);

        // This shape sits below the fill in the stack and, with its transparent tint, draws only
        // its stroke.
        MaterialShapeDrawable secondStrokeBackground = new MaterialShapeDrawable(shapeAppearance);
        secondStrokeBackground.setTint(0); // transparent
        secondStrokeBackground.setStroke(strokeWidth, useSurfaceColor ? MaterialColors.getColor(button, R.attr.colorSurface) : 0);

        // The white shape becomes the ripple mask, which limits the ripple to the button's shape.
        foregroundLayer = new MaterialShapeDrawable(shapeAppearance);
        foregroundLayer.setTint(Color.WHITE);

        // The insets wrap only the content stack, so the mask is drawn at the full bounds and not
        // inset.
        rippleDrawable = new RippleDrawable(RippleUtils.sanitizeRippleDrawableColor(rippleColor),
                new InsetDrawable(new LayerDrawable(new Drawable[] {secondStrokeBackground, tintableBackground}), insetLeft, insetTop, insetRight, insetBottom),
                foregroundLayer);
        button.setBackground(rippleDrawable);

        // Elevation goes on the fill layer only, and only after the ripple exists, because
        // getTintLayer reads the layer from rippleDrawable.
        MaterialShapeDrawable backgroundMaterial = getTintLayer(false);

        if (backgroundMaterial != null) {
            backgroundMaterial.setElevation(elevation);
        }
    }

    /**
     * Reapplies stroke width and colors to the existing layers without rebuilding. The inner
     * stroke is updated only when the fill layer was found, and nothing happens before
     * rebuildBackground has run.
     */
    public final void updateTintColors() {
        MaterialShapeDrawable backgroundMaterial = getTintLayer(false);
        MaterialShapeDrawable secondBackgroundMaterial = getTintLayer(true);

        if (backgroundMaterial != null) {
            backgroundMaterial.setStroke(strokeWidth, strokeColor);

            if (secondBackgroundMaterial != null) {
                secondBackgroundMaterial.setStroke(strokeWidth, useSurfaceColor ? MaterialColors.getColor(button, R.attr.colorSurface) : 0);
            }
        }
    }
}
