/*
 * Builds the settings page that leads to category management, choosing a TV, tablet or phone
 * layout. It hides the layout's parent password field. It relabels the send button "Manage
 * Categories" and gives it ManageCategoriesClickListener as its click handler. Both views also get
 * a SettingsKeyListener for key handling.
 */
package app.handlers;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

public class HideCategoryFragment extends Fragment {
    public EditText parentPassEditText;
    public Button manageCategoriesButton;
    public DisplayMetrics displayMetrics;

    public boolean isTablet;

    public HideCategoryFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isTablet = getResources().getBoolean(R.bool.isTablet);

        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        UiModeManager uiManager = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);
        boolean g_isTv = HomeActivity.isTvDevice(uiManager, displayMetrics.densityDpi);

        int viewId;

        // The TV check wins over the tablet flag, so a TV with isTablet true still gets
        // fragment_hide_cat_tv.
        if(g_isTv){
            viewId =  R.layout.fragment_hide_cat_tv;
        } else {
            if(isTablet){
                viewId =  R.layout.fragment_hide_cat;
            } else {
                viewId =  R.layout.fragment_hide_cat_mobile;
            }
        }

        View  rootView = inflater.inflate(viewId, container, false);

        // If a lookup here fails, the rest of this block is skipped, but the fragment still
        // returns its inflated view.
        try {
            parentPassEditText = (EditText) rootView.findViewById(R.id.parent_pass_et);
            parentPassEditText.setVisibility(View.GONE);

            manageCategoriesButton = (Button) rootView.findViewById(R.id.req_send_button);
            manageCategoriesButton.setText("Manage Categories");

            manageCategoriesButton.setOnClickListener(new ManageCategoriesClickListener(this));
        } catch (Exception exButton) {
            exButton.printStackTrace();
        }

        // This is a separate try, so a view left null above skips only the key listeners instead
        // of aborting onCreateView.
        try {
            parentPassEditText.setOnKeyListener(new SettingsKeyListener(this));
            manageCategoriesButton.setOnKeyListener(new SettingsKeyListener(this));
        } catch (Exception exButton) {
            exButton.printStackTrace();
        }


        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
