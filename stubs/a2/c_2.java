package a2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide's CustomTarget under its short name: k(resource) when the resource is ready, j when it is
 * cleared, f when the load failed, h when it started.
 */
public abstract class c_2<T> extends CustomTarget<T> {
    public abstract void k(Object resource);

    public abstract void j(Drawable placeholder);

    public abstract void f(Drawable errorDrawable);

    public abstract void h(Drawable placeholder);

    @Override
    public void onResourceReady(T resource, Transition<? super T> transition) {
        k(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        j(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        f(errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        h(placeholder);
    }
}
