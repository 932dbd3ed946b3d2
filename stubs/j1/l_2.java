package j1;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.manager.RequestManagerRetriever;

/**
 * Glide's RequestManagerRetriever under its short name: a(context) / c(activity) are get(...),
 * giving a drawable request (d1.h). The static field a is DiskCacheStrategy.ALL (the first
 * DiskCacheStrategy constant), as passed to d1.h.f.
 */
public final class l_2 {
    public static final DiskCacheStrategy a = DiskCacheStrategy.ALL;

    public final RequestManagerRetriever retriever;

    public l_2(RequestManagerRetriever retriever) {
        this.retriever = retriever;
    }

    public d1.h a(Context context) {
        return new d1.h(retriever.get(context).asDrawable());
    }

    public d1.h c(FragmentActivity activity) {
        return new d1.h(retriever.get(activity).asDrawable());
    }
}
