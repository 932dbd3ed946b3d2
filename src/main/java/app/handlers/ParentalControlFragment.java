/*
 * Shows the parental control screen, choosing one of three layouts by device kind, and wires its
 * two password fields and send button to shared listeners. onCreateView picks the TV layout first,
 * then the tablet one, else the mobile one. It then looks up the views, attaches a
 * SendClickListener to the button, and attaches a SettingsKeyListener to each of the three views.
 * Each listener is given this fragment.
 */
package app.handlers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;

/** Parental control fragment. */
public class ParentalControlFragment extends Fragment {

/**
 * Set from R.bool.isTablet in onCreateView and false before that.
 */
public boolean isTablet;

    public EditText parentPassField, newPassField;
    public Button sendButton;

    public ParentalControlFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    public android.util.DisplayMetrics displayMetrics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new android.util.DisplayMetrics();
        // The density from these metrics is what the TV check below uses, along with the UI mode
        // service.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        View view;

        if (HomeActivity.isTvDevice(((android.app.UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE)), displayMetrics.densityDpi))
            view = inflater.inflate(R.layout.fragment_parental_control_tv, container, false);
        else if (isTablet)
            view = inflater.inflate(R.layout.fragment_parental_control, container, false);
        else
            view = inflater.inflate(R.layout.fragment_parental_control_mobile, container, false);

        // Kept in a separate try block from the key listeners: if a lookup fails here, the error
        // is logged and the key listener step still runs, where a null field throws and is caught
        // in turn.
        try {
            // get reference to views
            parentPassField = (EditText) view.findViewById(R.id.parent_pass_et);
            newPassField = (EditText) view.findViewById(R.id.new_pass_et);

            sendButton = (Button) view.findViewById(R.id.req_send_button);
            sendButton.setOnClickListener(new SendClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            parentPassField.setOnKeyListener(new SettingsKeyListener(this));

            newPassField.setOnKeyListener(new SettingsKeyListener(this));

            sendButton.setOnKeyListener(new SettingsKeyListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
