package app.handlers;

import java.util.HashMap;
import java.util.Map;

import dallafen.popsci.shtvbum.HomeActivity;

public final class HomeRequest extends c1.l_2 {
    public final HomeActivity activity;

    public HomeRequest(HomeActivity activity, String url, b1.q_2.b_2 listener, b1.q_2.a_2 errorListener) {
        super(1, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> z() {
        // The request body is sent form-encoded.
        return androidx.fragment.app.y_2.f("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public Map<String, String> A() {
        // With no params set, this returns null rather than an empty map.
        if(this.activity.requestParams == null)
            return null;
        // The params are copied into a new map, so later changes to requestParams do not alter the
        // returned map.
        Map<String, String> params = new HashMap<>();
        for(String key: this.activity.requestParams.keySet()) {
            params.put(key, this.activity.requestParams.get(key));
        }
        return params;
    }
}
