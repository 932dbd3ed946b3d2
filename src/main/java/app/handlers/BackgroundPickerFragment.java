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

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.R;
import dallafen.popsci.shtvbum.SettingActivity;

/**
 * Fragment for selecting home screen background wallpapers.
 * Displays 12 wallpaper thumbnails and saves
 * the selected background to SharedPreferences.
 */
public class BackgroundPickerFragment extends androidx.fragment.app.m implements View.OnClickListener  {

    public boolean isTablet = false;
    public DisplayMetrics displayMetrics;

    @Override
    public final void A(Bundle bundle) {
        super.A(bundle);
        if (this.i != null) {
            this.i.getString("param1");
            this.i.getString("param2");
        }
    }

    @Override
    public final View B(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        final boolean isTablet = t().getBoolean(R.bool.isTablet);
        this.isTablet = isTablet;
        displayMetrics = new DisplayMetrics();
        g().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int layoutId = 0;
        // The TV check runs first, so a TV gets the TV layout even when isTablet is true.
        if (HomeActivity.isTvDevice((UiModeManager) g().getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
            layoutId = R.layout.fragment_change_background_tv;
        } else if (isTablet) {
            layoutId = R.layout.fragment_change_background;
        } else {
            layoutId = R.layout.fragment_change_background_mobile;
        }
        // Not attached to viewGroup here; the view is returned instead.
        View view17 = layoutInflater.inflate(layoutId, viewGroup, false);
        // All three layouts must define all twelve bg_main ids, or setOnClickListener below throws
        // outside any try.
        ImageView bg1 = (ImageView) view17.findViewById(R.id.bg_main1);
        ImageView bg2 = (ImageView) view17.findViewById(R.id.bg_main2);
        ImageView bg3 = (ImageView) view17.findViewById(R.id.bg_main3);
        ImageView bg4 = (ImageView) view17.findViewById(R.id.bg_main4);
        ImageView bg5 = (ImageView) view17.findViewById(R.id.bg_main5);
        ImageView bg6 = (ImageView) view17.findViewById(R.id.bg_main6);
        ImageView bg7 = (ImageView) view17.findViewById(R.id.bg_main7);
        ImageView bg8 = (ImageView) view17.findViewById(R.id.bg_main8);
        ImageView bg9 = (ImageView) view17.findViewById(R.id.bg_main9);
        ImageView bg10 = (ImageView) view17.findViewById(R.id.bg_main10);
        ImageView bg11 = (ImageView) view17.findViewById(R.id.bg_main11);
        ImageView bg12 = (ImageView) view17.findViewById(R.id.bg_main12);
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

        // Only the thumbnail loads are guarded; a failure stops the remaining thumbnails, but the
        // view is still returned with its listeners set.
        try {
            d1.c_2.h(g()).m(R.drawable.back111).p().f(j1.l_2.a).j(300, 169).y(bg1);
            d1.c_2.h(g()).m(R.drawable.back112).p().f(j1.l_2.a).j(300, 169).y(bg2);
            d1.c_2.h(g()).m(R.drawable.back113).p().f(j1.l_2.a).j(300, 169).y(bg3);
            d1.c_2.h(g()).m(R.drawable.back114).p().f(j1.l_2.a).j(300, 169).y(bg4);
            d1.c_2.h(g()).m(R.drawable.back115).p().f(j1.l_2.a).j(300, 169).y(bg5);
            d1.c_2.h(g()).m(R.drawable.back116).p().f(j1.l_2.a).j(300, 169).y(bg6);
            // The seventh drawable is back1177, not back117; onClick must save the same name.
            d1.c_2.h(g()).m(R.drawable.back1177).p().f(j1.l_2.a).j(300, 169).y(bg7);
            d1.c_2.h(g()).m(R.drawable.back118).p().f(j1.l_2.a).j(300, 169).y(bg8);
            d1.c_2.h(g()).m(R.drawable.back119).p().f(j1.l_2.a).j(300, 169).y(bg9);
            d1.c_2.h(g()).m(R.drawable.back120).p().f(j1.l_2.a).j(300, 169).y(bg10);
            d1.c_2.h(g()).m(R.drawable.back121).p().f(j1.l_2.a).j(300, 169).y(bg11);
            d1.c_2.h(g()).m(R.drawable.back122).p().f(j1.l_2.a).j(300, 169).y(bg12);
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        return view17;
    }

    /**
     * Stores the chosen drawable name under "newbackgroundis1"; commit writes synchronously. Any
     * failure is printed and the toast is skipped.
     */
    public final void saveBackground(String backgroundName) {
        try {
            Context context = g();
            int position = SettingActivity.currentPosition;
            SharedPreferences settingsPref = context.getSharedPreferences(
                    "backgroundPref11", Context.MODE_PRIVATE);
            final SharedPreferences.Editor settingsEditor = settingsPref.edit();
            settingsEditor.putString("newbackgroundis1", backgroundName);
            settingsEditor.commit();
            Toast.makeText(g(), "You have changed the main screen wallpaper.", Toast.LENGTH_SHORT).show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            String backgroundName;
            // Saved names match the drawable names loaded above, so the stored value can be
            // resolved back to the same image.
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
                // Unknown ids return without saving or showing a toast.
                default:
                    return;
            }
            saveBackground(backgroundName);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
