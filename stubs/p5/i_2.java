package p5;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Material's ShapeAppearanceModel under its short name.
 */
public class i_2 extends ShapeAppearanceModel {
}
