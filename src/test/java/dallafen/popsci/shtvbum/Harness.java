/*
 * Drives the app under Robolectric against the local panel and activation servers. servers starts
 * them once per process. launch and start build an activity through its full lifecycle and
 * remember it as current. run, follow and started advance the main looper and read the activities
 * the app asks for. texts, latestToast and screenshot read back what the current screen shows, and
 * device switches the configuration for activities built afterwards.
 */
package dallafen.popsci.shtvbum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.time.Duration;
import java.util.Vector;

import standin.ActivationServer;
import standin.PanelServer;

/** Test and start harness: the stand-in servers, the main looper's clock, and what the screen shows. */
public final class Harness {
    /**
     * Shared by every caller in the same process; once set, servers reuses them instead of
     * creating new ones.
     */
    public static PanelServer panel;
    public static ActivationServer activation;
    public static Activity current;

    /**
     * Synchronized so two callers cannot both create a server.
     */
    public static synchronized PanelServer servers() throws Exception {
        if (panel == null) {
            // Port 0 lets the system choose a free port, which the activation server then learns
            // through panel.address().
            panel = new PanelServer(0);
        }
        if (activation == null) {
            try {
                // The activation server needs port 443; if the bind fails, activation stays null,
                // so each later call tries to bind again.
                activation = new ActivationServer(443);
                activation.panelAddress = panel.address();
            } catch (BindException e) {
                System.out.println("[activation] already listening on 443");
            }
        }
        // Runs on every servers call, not only when a server is first created.
        ActivationServer.trustClients();
        return panel;
    }

    /** Starts the launcher activity the way Android does: from the manifest's MAIN/LAUNCHER entry. */
    public static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // Uses the class named in the intent's component, so the intent must be explicit; an
        // intent with no component throws here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, resume and the following steps, so the returned activity is
        // already visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        current = controller.get();
        return current;
    }

    /** Advances the main looper by ms of its clock in short steps, letting background threads answer. */
    public static void run(long ms) throws Exception {
        // Steps of 100 ms that round up: run(250) takes three steps and advances 300 ms.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads, such as network callbacks, wall time to
            // post their results before the next step.
            Thread.sleep(15);
        }
    }

    /** The next activity the app asked to start, skipping others; null when it asked for none of that kind. */
    public static Intent started(Class<?> type) {
        Intent next;
        // Each call takes the queue of started intents off up to and including the match, so
        // skipped intents are lost to later calls.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    /** Runs the app as Android would for ms: each activity it starts becomes the current screen. */
    public static Activity follow(long ms) throws Exception {
        // Rounds up like run. Each step starts at most one pending activity, and the previous
        // current activity is neither finished nor paused.
        for (long t = 0; t < ms; t += 100) {
            run(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component, such as implicit view or share intents, are taken off
            // the queue and ignored.
            if (next != null && next.getComponent() != null) {
                start(next);
            }
        }
        return current;
    }

    /** The texts that are shown on the current screen, top to bottom. */
    public static Vector<String> texts(Activity activity) {
        Vector<String> out = new Vector<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    static void collect(View v, Vector<String> out) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!v.isShown()) {
            return;
        }
        // Only non-blank texts are kept, trimmed, in depth-first order with parents before
        // children.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static String latestToast() {
        // Reads the text of the most recent toast from Robolectric's toast shadow.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Sets the device kind the way the hardware would: screen qualifiers, and the TV UI mode for "television". */
    public static void device(String qualifiers) {
        // The UI mode is also set on the UiModeManager shadow, so code asking that service sees
        // the same device kind as the qualifiers.
        RuntimeEnvironment.setQualifiers(qualifiers);
        UiModeManager ui = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(ui).setCurrentModeType(qualifiers.contains("television") ? Configuration.UI_MODE_TYPE_TELEVISION : Configuration.UI_MODE_TYPE_NORMAL);
    }

    /** Draws the current screen into a PNG file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1 by 1 pixel, since a view not yet laid out has width and height 0 and
        // createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written under target relative to the working directory, which must already exist or the
        // stream fails to open.
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
