package p5;

import com.google.android.material.shape.Shapeable;

/**
 * Material's Shapeable under its short name (a drawable whose shape appearance can be set).
 */
public interface l_2 extends Shapeable {
}
