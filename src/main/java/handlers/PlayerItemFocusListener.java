/*
 * Pairs the TV player activity with a list type number; both fields are final and set once, in the
 * constructor.
 */
package handlers;

import app.livetv.ItemClickSupport;

import dallafen.popsci.shtvbum.TvBoxModernExoTvPlayerActivity;

/**
 * Marks which list of the TV player a focus change came from: type 0 is the category list, 1 the channel
 * list. ItemClickSupport reads both fields and does the work.
 */
public final class PlayerItemFocusListener implements ItemClickSupport.OnItemFocusListener {
    public final TvBoxModernExoTvPlayerActivity activity;
    /**
     * Only 0 and 1 have a meaning, and the constructor does not check the value.
     */
    public final int type;

    public PlayerItemFocusListener(TvBoxModernExoTvPlayerActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }
}
