package androidx.fragment.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Fragment base of the settings pages under its short name: A = onCreate, B = onCreateView,
 * E = onDetach, g() = getActivity, t() = getResources, field i = the arguments (read in onCreate),
 * field F = the "called" flag a lifecycle override sets.
 */
public class m extends Fragment {
    public Bundle i;
    public boolean F;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        i = getArguments();
        A(savedInstanceState);
    }

    public void A(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return B(inflater, container, savedInstanceState);
    }

    public View B(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        E();
    }

    public void E() {
        F = true;
    }

    public final FragmentActivity g() {
        return getActivity();
    }

    public final Resources t() {
        return getResources();
    }
}
