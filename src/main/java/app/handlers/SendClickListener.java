/*
 * Click handler that changes the parental PIN in three steps: reject empty fields, compare the old
 * PIN with the stored value, then write the new value and mirror it in AppConfig.parentalPin. Each
 * failed step shows a toast and returns before anything is written.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import dallafen.popsci.shtvbum.R;

/**
 * Send button of ParentalControlFragment: checks the old parental PIN against the stored one
 * ("Preferences"/"portalpass", 6667 until changed, as HomeActivity reads it) and stores the new
 * one, both on disk and in AppConfig where the players' PIN dialogs compare it.
 */
public final class SendClickListener implements View.OnClickListener {
    public final ParentalControlFragment fragment;

    public SendClickListener(ParentalControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            String oldPin = fragment.parentPassField.getText().toString();
            String newPin = fragment.newPassField.getText().toString();
            // Both fields must be non-empty. The text is not trimmed, so a single space still
            // counts as a value.
            if (oldPin.equals("") || newPin.equals("")) {
                Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.field_cannot_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            SharedPreferences preferences = fragment.getActivity().getSharedPreferences("Preferences", Context.MODE_PRIVATE);
            // Wherever the PIN is read, the same key and default must be used, or a first change
            // would be checked against a different value.
            if (!oldPin.equals(preferences.getString("portalpass", "6667"))) {
                Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.incorrect_pin), Toast.LENGTH_SHORT).show();
                return;
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("portalpass", newPin);
            // commit writes synchronously, so the new PIN is on disk before the fields are
            // cleared.
            editor.commit();
            // Without this assignment, code that reads AppConfig.parentalPin would keep the old
            // PIN until it is loaded again.
            AppConfig.parentalPin = newPin;
            // Clearing both fields makes a second tap fail the empty check instead of reusing the
            // entry.
            fragment.parentPassField.setText("");
            fragment.newPassField.setText("");
            Log.d("SendClickListener", "parental PIN changed");
            Toast.makeText(fragment.getActivity(), "Parental control PIN has been changed.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
