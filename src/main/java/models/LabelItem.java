/*
 * Holds the single text a LabelAdapter row shows, set by the constructor.
 */
package models;

/**
 * One text row of LabelAdapter.
 */
public final class LabelItem {
    public String label;

    public LabelItem(String label) {
        this.label = label;
    }
}
