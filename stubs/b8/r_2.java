package b8;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Picasso under its short name: g(context) = Picasso.with, d(resId) / e(url) = load.
 */
public final class r_2 {
    public final Picasso picasso;

    public r_2(Picasso picasso) {
        this.picasso = picasso;
    }

    public static r_2 g(Context context) {
        return new r_2(Picasso.with(context));
    }

    public v_2 d(int resourceId) {
        return new v_2(picasso.load(resourceId));
    }

    public v_2 e(String path) {
        return new v_2(picasso.load(path));
    }
}
