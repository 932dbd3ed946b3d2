/*
 * Click handler that chooses the hide-categories screen by device type. It uses HomeActivity's TV
 * test, which takes the UI mode service and the fragment's screen density, or the fragment's
 * tablet flag.
 */
package app.handlers;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import dallafen.popsci.shtvbum.HideCatActivity;
import dallafen.popsci.shtvbum.HideMobileCatActivity;
import dallafen.popsci.shtvbum.HomeActivity;

/**
 * "Manage Categories" button of HideCategoryFragment: opens the category list where categories
 * are hidden, HideCatActivity on TV and tablet, HideMobileCatActivity on phones.
 */
public final class ManageCategoriesClickListener implements View.OnClickListener {
    public final HideCategoryFragment fragment;

    public ManageCategoriesClickListener(HideCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            boolean isTv = HomeActivity.isTvDevice((UiModeManager) fragment.getActivity().getSystemService(Context.UI_MODE_SERVICE),
                    fragment.displayMetrics.densityDpi);
            if (isTv || fragment.isTablet) {
                // TV and tablet share HideCatActivity. Only non-TV phones get the mobile screen.
                fragment.getActivity().startActivity(new Intent(fragment.getActivity(), HideCatActivity.class));
            } else {
                fragment.getActivity().startActivity(new Intent(fragment.getActivity(), HideMobileCatActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
