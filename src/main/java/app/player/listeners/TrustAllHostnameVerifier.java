package app.player.listeners;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * A hostname verifier that hands over to the platform's default verifier.
 */
public final class TrustAllHostnameVerifier implements HostnameVerifier {

    /**
     * Captured once when the class loads, so later changes to the default verifier are not picked
     * up.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
