package android.support.v4.media;

import android.util.Log;
import android.widget.EditText;

/**
 * Shrinker-made helper class: f(text) = new StringBuilder(text), g(error, builder, tag) = Log.d of
 * the builder with the error appended, h(field) = whether the field holds only blanks.
 */
public final class b_2 {
    public static StringBuilder f(String text) {
        return new StringBuilder(text);
    }

    public static void g(Object error, StringBuilder builder, String tag) {
        builder.append(error);
        Log.d(tag, builder.toString());
    }

    public static boolean h(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }
}
