/*
 * Builds a settings page with one button that wipes the app's stored data. The wipe resets the
 * category store and clears a fixed set of named SharedPreferences files. It then deletes the
 * cache directory tree, removes .apk files from the external download folder and deletes the
 * top-level files in the private files directory. A TV, tablet or phone layout is chosen before
 * inflation. After the wipe a progress dialog stays up for three seconds and is then replaced by a
 * toast, while SettingKeyListener on the button sends D-pad left back to the settings menu.
 */
package app.handlers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;
import database.CategoryStore;
import database.ChannelStore;

public class ClearCacheFragment extends Fragment {
    public DisplayMetrics displayMetrics;
    public boolean isTablet;
    public Button clearCacheButton;
    /**
     * Created in onCreateView; this is the store the clear button resets.
     */
    public CategoryStore cacheStore;

    public ChannelStore prefsStore;
    public ClearCacheFragment() {
    }

    /**
     * Deletes a file, or a directory tree children first, because File.delete removes only empty
     * directories; for a/ holding c/d.txt it deletes d.txt, then c, then a. It returns false at
     * the first child that cannot be deleted, leaving later siblings and the directory in place.
     * It also returns false for null or a path that is neither file nor directory, such as one
     * that does not exist.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] list = dir.list();
            for (int i=0; i<list.length; i++) {
                boolean success = deleteRecursively(new File(dir, list[i]));
                if (!success) {
                    return false;
                }
            }
            // Reached only after every child was deleted, so the directory is empty at this point.
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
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
        // isTablet comes from a boolean resource, so its value depends on which resource
        // qualifiers the device matches.
        isTablet = getResources().getBoolean(R.bool.isTablet);

        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        UiModeManager uiManager = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);
        // The TV check needs the screen density, which is why the display metrics are read first.
        boolean g_isTv = HomeActivity.isTvDevice(uiManager, displayMetrics.densityDpi);

        int viewId;

        // The TV check wins over the tablet flag: a TV gets the TV layout even when isTablet is
        // true.
        if(g_isTv){
            viewId =  R.layout.fragment_clear_cache_tv;
        } else {
            if(isTablet){
                viewId =  R.layout.fragment_clear_cache;
            } else {
                viewId =  R.layout.fragment_clear_cache_mobile;
            }
        }

        View  rootView = inflater.inflate(viewId, container, false);
        cacheStore = new CategoryStore(getActivity());
        prefsStore = new ChannelStore(getActivity());
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Every layout variant must contain clear_cache_btn, because the click listener below is
        // attached outside any try block.
        clearCacheButton = (Button) rootView.findViewById(R.id.clear_cache_btn);

        try {
            // The key listener is set inside its own try, so a failure here still lets the click
            // listener be attached.
            clearCacheButton.setOnKeyListener(new SettingKeyListener(this));

        } catch (Exception exButton) {
            exButton.printStackTrace();
        }


        // Each file clean-up stage has its own try, so a failure in one, such as an unreadable
        // download folder, does not stop the later stages. The outer try covers the store reset
        // and the preference clearing.
        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (ClearCacheFragment.this.cacheStore != null) {
                        ClearCacheFragment.this.cacheStore.reset();
                    }

                    // apply() empties the in-memory preferences at once and writes the cleared
                    // file to disk asynchronously.
                    ClearCacheFragment.this.getActivity().getSharedPreferences("sortContentPreferences", Activity.MODE_PRIVATE).edit().clear().apply();
                    ClearCacheFragment.this.getActivity().getSharedPreferences("LiveScreenPreferences", Activity.MODE_PRIVATE).edit().clear().apply();

                    ClearCacheFragment.this.getActivity().getSharedPreferences("Preferences", Activity.MODE_PRIVATE).edit().clear().apply();
                    ClearCacheFragment.this.getActivity().getSharedPreferences("StbHwPreferences", Activity.MODE_PRIVATE).edit().clear().apply();
                    ClearCacheFragment.this.getActivity().getSharedPreferences("livetvPreferences", Activity.MODE_PRIVATE).edit().clear().apply();
                    ClearCacheFragment.this.getActivity().getSharedPreferences("vodPreferences", Activity.MODE_PRIVATE).edit().clear().apply();

                    ClearCacheFragment.this.getActivity().getSharedPreferences("liveplayerPreferences1", Activity.MODE_PRIVATE).edit().clear().apply();
                    ClearCacheFragment.this.getActivity().getSharedPreferences("playerPreferences", Activity.MODE_PRIVATE).edit().clear().apply();
                    ClearCacheFragment.this.getActivity().getSharedPreferences("Preferences", Activity.MODE_PRIVATE).edit().clear().apply();
                    ClearCacheFragment.this.getActivity().getSharedPreferences("MainScreenPreferences", Activity.MODE_PRIVATE).edit().clear().apply();
                    ClearCacheFragment.this.getActivity().getSharedPreferences("SortManagementPref", Activity.MODE_PRIVATE).edit().clear().apply();
                    ClearCacheFragment.this.getActivity().getSharedPreferences("stblanguagepref", Activity.MODE_PRIVATE).edit().clear().apply();
                    ClearCacheFragment.this.getActivity().getSharedPreferences("loginprefis", Activity.MODE_PRIVATE).edit().clear().apply();
                    ClearCacheFragment.this.getActivity().getSharedPreferences("backgroundPref11", Activity.MODE_PRIVATE).edit().clear().apply();

                    try {
                        // The cache directory itself is removed along with its contents; any error
                        // is ignored.
                        deleteRecursively(ClearCacheFragment.this.getActivity().getCacheDir());
                    } catch (Exception e2) {
                    }
                    try {
                        // If the download folder is missing it is created instead of scanned;
                        // otherwise only names ending in .apk are deleted and other downloads
                        // stay.
                        String PATH = Environment.getExternalStorageDirectory() + "/download/";
                        File file = new File(PATH);
                        if (!file.exists()) {
                            file.mkdirs();
                        } else {
                            File[] listOfFile = file.listFiles();
                            if (listOfFile != null) {
                                for (int i = 0; i < listOfFile.length; i++) {
                                    if (listOfFile[i].getName().endsWith(".apk")) {
                                        listOfFile[i].delete();
                                    }
                                }
                            }
                        }
                    } catch (Exception e3) {
                    }
                    try {
                        // Only the direct children of the files directory are deleted; unlike the
                        // recursive cache removal, a subdirectory that has contents fails
                        // File.delete and is left in place.
                        File TARGET = new File(ClearCacheFragment.this.getActivity().getFilesDir().getAbsolutePath());
                        if (TARGET.exists()) {
                            File[] files = TARGET.listFiles();
                            if (files != null) {
                                for (File file2 : files) {
                                    file2.delete();
                                }
                            }
                        }

                        // The dialog is cancelable, so the user may close it before the delayed
                        // task runs; the task then finds it not showing and only shows the toast.
                        ProgressDialog mProgressDialog = new ProgressDialog(ClearCacheFragment.this.getActivity());
                        mProgressDialog.setMessage(ClearCacheFragment.this.getResources().getString(R.string.refreshing_please_wait));
                        mProgressDialog.setIndeterminate(false);
                        mProgressDialog.setCancelable(true);
                        mProgressDialog.show();
                        final ProgressDialog finalMProgressDialog = mProgressDialog;
                        // After a fixed 3000 ms the dialog is closed and the all_data_refreshed
                        // toast is shown; the file deletions above have already run on this thread
                        // by then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A page left or rotated away in the meantime has no context for the toast.
                                if (!ClearCacheFragment.this.isAdded()) {
                                    return;
                                }
                                if (finalMProgressDialog.isShowing() && finalMProgressDialog != null) {
                                    finalMProgressDialog.dismiss();
                                }
                                Toast.makeText(ClearCacheFragment.this.getActivity(), ClearCacheFragment.this.getResources().getString(R.string.all_data_refreshed), Toast.LENGTH_LONG).show();
                            }
                        }, 3000);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });


        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
