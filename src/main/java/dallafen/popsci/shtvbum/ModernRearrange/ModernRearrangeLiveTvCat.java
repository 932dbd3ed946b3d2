/*
 * Intercepts D-pad Up and Down before the leanback grid sees them whenever rearrange mode is on
 * and rows() returns a list. It then swaps the selected row with its neighbour in the adapter's
 * own list. The list and the adapter's move notification change together, which keeps the adapter
 * consistent with its data. Subclasses choose which adapter's list to reorder by overriding
 * rows().
 */
package dallafen.popsci.shtvbum.ModernRearrange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;

import java.util.Collections;
import java.util.List;

import app.livetv.CategoryAdapter;

/**
 * The category list of the TV player. In rearrange mode (a long press turns it on, the next click
 * or Back turns it off) Up and Down move the selected row one place in the adapter's list
 * instead of moving the selection; the activity saves the new order when the mode ends.
 */
public class ModernRearrangeLiveTvCat extends VerticalGridView {
    public boolean reArrangeMode = false;

    public ModernRearrangeLiveTvCat(Context context) {
        super(context);
    }

    public ModernRearrangeLiveTvCat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModernRearrangeLiveTvCat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setReArrangeMode(boolean reArrangeMode) {
        this.reArrangeMode = reArrangeMode;
    }

    /**
     * The list of the adapter's rows, or null while the adapter is not the one of this list.
     */
    public List<?> rows() {
        return getAdapter() instanceof CategoryAdapter ? ((CategoryAdapter) getAdapter()).categories : null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        List<?> rows = rows();
        // In this mode both the press and the release of Up or Down are consumed, so the grid
        // never moves the selection itself; other keys pass through.
        if (reArrangeMode && rows != null
                && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    int from = getSelectedPosition();
                    // Example: with row 3 selected, Up gives to = 2, so rows 3 and 2 swap and row
                    // 2 becomes selected. At row 0, Up gives -1 and nothing moves, but the key is
                    // still consumed.
                    int to = keyCode == KeyEvent.KEYCODE_DPAD_UP ? from - 1 : from + 1;
                    if (from >= 0 && to >= 0 && to < rows.size()) {
                        Collections.swap(rows, from, to);
                        getAdapter().notifyItemMoved(from, to);
                        setSelectedPosition(to);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
