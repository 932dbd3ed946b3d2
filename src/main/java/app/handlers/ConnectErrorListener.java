package app.handlers;

import java.util.Objects;

import dallafen.popsci.shtvbum.HomeActivity;
import dallafen.popsci.shtvbum.LoginErrorListener;

/**
 * On a connection error, retries the login against portalUrl.
 */
public final class ConnectErrorListener implements b1.q_2.a_2 {
    public final HomeActivity activity;

    public ConnectErrorListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // b1.q_2.a_2
    public final void a(b1.s_2 volleyError) {
        this.activity.hideConnecting();
        // Both expiryPrefKey and emptyTextD now hold portalUrl. That changes the preference key
        // and the category block prefix used elsewhere.
        AppConfig.expiryPrefKey = AppConfig.portalUrl;
        String str = AppConfig.emptyTextD = AppConfig.portalUrl;
        HomeActivity homeActivity = this.activity;
        Objects.requireNonNull(homeActivity);
        b1.p requestQueue = c1.n_2.a(homeActivity);
        // The retry uses LoginResponseHandler, not LoginResponseListener.
        b1.o_2 request = new FormPostRequest(homeActivity, android.support.v4.media.b_2.f(str).append(AppConfig.playerApiPathA).toString(),
                new LoginResponseHandler(homeActivity), new LoginErrorListener(homeActivity));
        request.n = new b1.f_2(10000, 2);
        request.l = false;
        requestQueue.a(request);
    }
}
