package d1;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Glide's entry point under its short name: c(context) gives the request-manager retriever
 * (j1.l_2); g(context) and h(activity) are Glide.with(...), giving a drawable request (d1.h) to
 * load into.
 */
public final class c_2 {
    public static j1.l_2 c(Context context) {
        return new j1.l_2(Glide.get(context).getRequestManagerRetriever());
    }

    public static h g(Context context) {
        return new h(Glide.with(context).asDrawable());
    }

    public static h h(FragmentActivity activity) {
        return new h(Glide.with(activity).asDrawable());
    }
}
