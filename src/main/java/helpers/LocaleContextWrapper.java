/*
 * Wraps a context in one whose configuration carries the language chosen in the app, for a screen
 * to use in place of the plain context.
 */
package helpers;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a screen the language chosen in the app ("stblanguagepref"); with none chosen the context
 * is returned as it is and the device's language applies.
 */
public final class LocaleContextWrapper {
    public static Context wrap(Context context) {
        try {
            // The same string names the preferences file and the key; a missing value reads as
            // empty, which means no language was chosen.
            String language = context.getSharedPreferences("stblanguagepref", Context.MODE_PRIVATE).getString("stblanguagepref", "");
            if (language == null || language.isEmpty()) {
                return context;
            }
            Locale locale = new Locale(language);
            // This also changes the process-wide default locale, so formatting elsewhere follows
            // the chosen language.
            Locale.setDefault(locale);
            // A copy is edited so the original context's configuration stays unchanged.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            return context.createConfigurationContext(configuration);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure falls back to the unwrapped context.
            return context;
        }
    }
}
