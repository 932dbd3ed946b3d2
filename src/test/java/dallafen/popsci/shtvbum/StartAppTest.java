/*
 * Runs the app from launch on up to three screen configurations and checks that it ends on the
 * subscription screen. For each chosen device it sets the configuration, launches, keeps the home
 * texts and a screenshot, follows the app for a set time and prints where it ended. It then
 * asserts that the home texts held the home's macAddress value and that the last screen is
 * SubscriptionActivity.
 */
package dallafen.popsci.shtvbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Vector;

/**
 * The README's start: `-Ddevice=tv|tablet|phone` opens that home layout (all three without it), runs the app with the
 * stand-ins up for some seconds of looper time, prints the texts on screen and writes target/start-DEVICE.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    /**
     * Each entry pairs a short name with a Robolectric resource qualifier string; the name is
     * matched against the device property and goes into the screenshot names.
     */
    static final String[][] DEVICES = {
            {"tv", "w960dp-h540dp-land-television-xhdpi"},
            {"tablet", "sw800dp-w1280dp-h800dp-land-mdpi"},
            {"phone", "w360dp-h640dp-port-xxhdpi"}};

    @Test
    public void startEndsOnSubscriptionScreen() throws Exception {
        // An unset property gives the empty default, which runs every entry; any other value runs
        // only the entry with that name, so a value that matches no name runs nothing.
        String wanted = System.getProperty("device", "");
        Harness.servers();
        for (String[] device : DEVICES) {
            if (!wanted.isEmpty() && !wanted.equals(device[0])) {
                continue;
            }
            Harness.device(device[1]);
            Activity home = Harness.launch();
            assertEquals(HomeActivity.class, home.getClass());
            Vector<String> homeTexts = Harness.texts(home);
            Harness.screenshot(home, "home-" + device[0]);
            // The seconds property is read in seconds and defaults to 12, so 12 becomes 12000 ms;
            // Long.getLong also falls back to 12 when the property is not a number.
            Activity screen = Harness.follow(Long.getLong("seconds", 12) * 1000);
            System.out.println("== " + device[0] + " home: " + homeTexts);
            System.out.println("== " + device[0] + " now on " + screen.getClass().getSimpleName() + ": " + Harness.texts(screen));
            System.out.println("== last toast: " + Harness.latestToast());
            System.out.println("== screenshot: " + Harness.screenshot(screen, "start-" + device[0]).getAbsolutePath());
            assertTrue(homeTexts.contains(((HomeActivity) home).macAddress));
            assertEquals(SubscriptionActivity.class, screen.getClass());
        }
    }
}
