// Stand-in for the device-activation (licence) server behind https://api.example and https://project.example.
// It answers the domain lookup, the playlist-source lookup and the device-info post, and ALWAYS refuses:
// every device's expire_date is two years before today, so the app shows its subscription screen. Plain Java HTTPS on
// 127.0.0.1:443 with a self-signed certificate made by keytool; the hosts reach it through the harness's
// host mapping (stubs/standin/hosts, -Djdk.net.hosts.file) and trust setting (trustClients), not the app's URLs.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class ActivationServer {
    public static final String KEYSTORE = System.getProperty("java.io.tmpdir") + "/standin-tls.p12";
    public static final char[] PASS = "standin".toCharArray();
    public final HttpsServer server;
    public final SSLContext context;
    public String panelAddress = "";

    public ActivationServer(int port) throws Exception {
        context = tls();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        server.start();
        System.out.println("[activation] listening on https://127.0.0.1:" + server.getAddress().getPort());
    }

    // Lets the clients of this JVM trust the stand-in's certificate (one keystore for every stand-in on this machine).
    public static void trustClients() throws Exception {
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("[activation] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body);
            String host = "https://" + ex.getRequestHeaders().getFirst("Host");
            Object reply;
            if (path.equals("/api/shtv/domain_Url")) {
                // Both lookups always give the same device_info URL, because the body read above
                // is used only for the log line.
                reply = new JSONObject().put("url", "https://api.example/api/shtv/device_info");
            } else if (path.equals("/rest/v1/sh_tmb")) {
                reply = new JSONArray().put(new JSONObject().put("url", "https://api.example/api/shtv/device_info"));
            } else if (path.equals("/api/shtv/device_info")) {
                String mac = body.isEmpty() ? "" : new JSONObject(body).optString("mac_address");
                Calendar expired = Calendar.getInstance();
                expired.add(Calendar.YEAR, -2);
                JSONArray urls = new JSONArray();
                // While panelAddress stays empty, the device gets an empty urls list, so no
                // playlist source is offered.
                if (!panelAddress.isEmpty()) {
                    urls.put(new JSONObject().put("playlist_name", panelAddress).put("url", panelAddress));
                }
                reply = new JSONObject().put("expire_date", new SimpleDateFormat("yyyy-MM-dd").format(expired.getTime()))
                        .put("device_key", deviceKey(mac)).put("mac_address", mac).put("urls", urls);
            } else {
                PanelServer.send(ex, 404, "text/plain", ("no such path on " + host).getBytes(StandardCharsets.UTF_8));
                return;
            }
            PanelServer.send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Six digits taken from a digest of the MAC address.
    static String deviceKey(String mac) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(mac.getBytes(StandardCharsets.UTF_8));
        return String.format("%06d", ((d[0] & 0xff) << 16 | (d[1] & 0xff) << 8 | (d[2] & 0xff)) % 1000000);
    }

    static synchronized SSLContext tls() throws Exception {
        File store = new File(KEYSTORE);
        if (!store.exists()) {
            store.getParentFile().mkdirs();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=api.example",
                    "-ext", "SAN=dns:api.example,dns:project.example", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS)).inheritIO().start();
            p.waitFor();
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            ks.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }
}
