package d1;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Glide's RequestBuilder (of Drawable) under its short name: m(resId)/n(url) load, k placeholder,
 * g error, j(w, h) override, p centerCrop, f disk cache strategy, y(ImageView) and w(target) into.
 */
public class h {
    public final RequestBuilder<Drawable> request;

    public h(RequestBuilder<Drawable> request) {
        this.request = request;
    }

    public h m(Integer resourceId) {
        return new h(request.load(resourceId));
    }

    public h n(String url) {
        return new h(request.load(url));
    }

    public h k(int placeholderId) {
        return new h(request.placeholder(placeholderId));
    }

    public h g(int errorId) {
        return new h(request.error(errorId));
    }

    public h j(int width, int height) {
        return new h(request.override(width, height));
    }

    public h p() {
        return new h(request.centerCrop());
    }

    public h f(DiskCacheStrategy strategy) {
        return new h(request.diskCacheStrategy(strategy));
    }

    public ViewTarget<ImageView, Drawable> y(ImageView view) {
        return request.into(view);
    }

    public a2.c_2<Drawable> w(a2.c_2<Drawable> target) {
        return request.into(target);
    }
}
