package n8;

import okhttp3.OkHttpClient;

/**
 * OkHttp's OkHttpClient under its short name (its builder constructor is not public, so this holds
 * the client): t_2() = default client, t_2(builder) = client built with the builder's hostname
 * verifier (b_2.j) when one is set.
 */
public class t_2 {
    public final OkHttpClient client;

    public t_2() {
        this.client = new OkHttpClient();
    }

    public t_2(b_2 builder) {
        OkHttpClient.Builder real = new OkHttpClient.Builder();
        if (builder.j != null) {
            real.hostnameVerifier(builder.j);
        }
        this.client = real.build();
    }

    /**
     * OkHttpClient.Builder under its short name: j = hostname verifier.
     */
    public static class b_2 {
        public javax.net.ssl.HostnameVerifier j;
    }
}
