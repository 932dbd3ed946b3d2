package app.handlers;

import java.util.HashMap;
import java.util.Map;

import dallafen.popsci.shtvbum.MoviesOneActivity;

public final class MoviesRequest extends c1.l_2 {
    public final MoviesOneActivity activity;

    public MoviesRequest(MoviesOneActivity activity, String url, b1.q_2.b_2 listener, b1.q_2.a_2 errorListener) {
        super(1, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> z() {
        // Declares the body as form-encoded.
        return androidx.fragment.app.y_2.f("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> A() {
        // When requestParams is null, this returns null instead of an empty map.
        if(this.activity.requestParams == null)
            return null;
        // The activity's params are copied into a fresh map, so changing requestParams afterwards
        // leaves the returned map unchanged.
        Map<String, String> params = new HashMap<>();
        for(String key: this.activity.requestParams.keySet()) {
            params.put(key, this.activity.requestParams.get(key));
        }
        return params;
    }
}
