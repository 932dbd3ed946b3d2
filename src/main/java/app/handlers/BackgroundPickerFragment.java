/*
 * Shows twelve wallpaper thumbnails in a layout chosen for TV, tablet or phone, and stores the
 * chosen wallpaper's drawable name in shared preferences. onCreateView picks the layout, routes
 * every thumbnail click to this fragment and starts a Glide load for each thumbnail. onClick maps
 * the clicked view id to the name of the drawable shown in that view, and saveBackground commits
 * that name under key "newbackgroundis1" in the "backgroundPref11" file. The names in onClick must
 * stay in step with the drawables loaded in onCreateView, bg_main1 through bg_main12.
 */
package app.handlers;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;
import dallafen.popsci.shtvbum.SettingActivity;

/**
 * Fragment for selecting home screen background wallpapers.
 * Displays 12 wallpaper thumbnails and saves
 * the selected background to SharedPreferences.
 */
public class BackgroundPickerFragment extends Fragment implements View.OnClickListener  {

    /**
     * Set from the R.bool.isTablet resource each time onCreateView runs, and false until then.
     */
    public boolean isTablet = false;
    /**
     * Filled from the default display in onCreateView; its densityDpi feeds the TV check.
     */
    public DisplayMetrics displayMetrics;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getArguments() returns null when the fragment was created without a bundle, hence the
        // guard.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        this.isTablet = isTablet;
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int layoutId = 0;
        // TV is checked first, so a TV that also reports isTablet gets the TV layout. Otherwise
        // tablets get fragment_change_background and every other device gets the mobile variant.
        if (HomeActivity.isTvDevice((UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
            layoutId = R.layout.fragment_change_background_tv;
        } else if (isTablet) {
            layoutId = R.layout.fragment_change_background;
        } else {
            layoutId = R.layout.fragment_change_background_mobile;
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // passing viewGroup still lets the root's layout params resolve.
        View view = layoutInflater.inflate(layoutId, viewGroup, false);
        // Each of the three layouts must define all twelve ids, since a null here would throw at
        // setOnClickListener, which lies outside the try.
        ImageView bg1 = (ImageView) view.findViewById(R.id.bg_main1);
        ImageView bg2 = (ImageView) view.findViewById(R.id.bg_main2);
        ImageView bg3 = (ImageView) view.findViewById(R.id.bg_main3);
        ImageView bg4 = (ImageView) view.findViewById(R.id.bg_main4);
        ImageView bg5 = (ImageView) view.findViewById(R.id.bg_main5);
        ImageView bg6 = (ImageView) view.findViewById(R.id.bg_main6);
        ImageView bg7 = (ImageView) view.findViewById(R.id.bg_main7);
        ImageView bg8 = (ImageView) view.findViewById(R.id.bg_main8);
        ImageView bg9 = (ImageView) view.findViewById(R.id.bg_main9);
        ImageView bg10 = (ImageView) view.findViewById(R.id.bg_main10);
        ImageView bg11 = (ImageView) view.findViewById(R.id.bg_main11);
        ImageView bg12 = (ImageView) view.findViewById(R.id.bg_main12);
        // All twelve share this fragment as listener, and onClick tells them apart by view id.
        bg1.setOnClickListener(this);
        bg2.setOnClickListener(this);
        bg3.setOnClickListener(this);
        bg4.setOnClickListener(this);
        bg5.setOnClickListener(this);
        bg6.setOnClickListener(this);
        bg7.setOnClickListener(this);
        bg8.setOnClickListener(this);
        bg9.setOnClickListener(this);
        bg10.setOnClickListener(this);
        bg11.setOnClickListener(this);
        bg12.setOnClickListener(this);

        try {
            // override(300, 169) sizes each thumbnail at 300×169 pixels, about 16:9 (300/169 ≈
            // 1.78). centerCrop fills that box, and DiskCacheStrategy.ALL keeps both the original
            // and the resized data on disk for later opens.
            Glide.with(getActivity()).load(R.drawable.back111).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bg1);
            Glide.with(getActivity()).load(R.drawable.back112).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bg2);
            Glide.with(getActivity()).load(R.drawable.back113).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bg3);
            Glide.with(getActivity()).load(R.drawable.back114).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bg4);
            Glide.with(getActivity()).load(R.drawable.back115).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bg5);
            Glide.with(getActivity()).load(R.drawable.back116).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bg6);
            // The seventh thumbnail is back1177, not back117, and onClick saves that same name for
            // bg_main7.
            Glide.with(getActivity()).load(R.drawable.back1177).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bg7);
            Glide.with(getActivity()).load(R.drawable.back118).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bg8);
            Glide.with(getActivity()).load(R.drawable.back119).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bg9);
            Glide.with(getActivity()).load(R.drawable.back120).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bg10);
            Glide.with(getActivity()).load(R.drawable.back121).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bg11);
            Glide.with(getActivity()).load(R.drawable.back122).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 169).into(bg12);
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    public final void saveBackground(String backgroundName) {
        try {
            // getActivity() is null once the fragment is detached; the exception that follows is
            // caught and logged, and nothing is saved.
            Context context = getActivity();
            int position = SettingActivity.currentPosition;
            SharedPreferences settingsPref = context.getSharedPreferences(
                    "backgroundPref11", Context.MODE_PRIVATE);
            final SharedPreferences.Editor settingsEditor = settingsPref.edit();
            // Overwrites the single stored value, so only the latest choice is kept. commit()
            // writes synchronously before the toast appears.
            settingsEditor.putString("newbackgroundis1", backgroundName);
            settingsEditor.commit();
            Toast.makeText(getActivity(), "You have changed the main screen wallpaper.", Toast.LENGTH_SHORT).show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            String backgroundName;
            // Example: a tap on bg_main10 selects "back120", the drawable loaded into that view.
            switch(view.getId()) {
                case R.id.bg_main1:
                    backgroundName = "back111";
                    break;
                case R.id.bg_main2:
                    backgroundName = "back112";
                    break;
                case R.id.bg_main3:
                    backgroundName = "back113";
                    break;
                case R.id.bg_main4:
                    backgroundName = "back114";
                    break;
                case R.id.bg_main5:
                    backgroundName = "back115";
                    break;
                case R.id.bg_main6:
                    backgroundName = "back116";
                    break;
                case R.id.bg_main7:
                    backgroundName = "back1177";
                    break;
                case R.id.bg_main8:
                    backgroundName = "back118";
                    break;
                case R.id.bg_main9:
                    backgroundName = "back119";
                    break;
                case R.id.bg_main10:
                    backgroundName = "back120";
                    break;
                case R.id.bg_main11:
                    backgroundName = "back121";
                    break;
                case R.id.bg_main12:
                    backgroundName = "back122";
                    break;
                // Clicks from any other view return here and leave the stored background
                // unchanged.
                default:
                    return;
            }
            saveBackground(backgroundName);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
