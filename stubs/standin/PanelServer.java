// Stand-in for the IPTV panel (an Xtream-style player_api.php server, its M3U playlist and its stream files).
// Plain Java on 127.0.0.1; it answers from panel-data.json beside this file, checks username and password,
// lays the programme guide out from today's midnight, and logs every request it serves.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

public final class PanelServer {
    public static final String DATA = "stubs/standin/panel-data.json";
    public final JSONObject data;
    public final HttpServer server;
    public final Vector<String> requests = new Vector<>();

    public PanelServer(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("[panel] listening on " + address());
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex);
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            System.out.println("[panel] " + ex.getRequestMethod() + " " + ex.getRequestURI() + (q.containsKey("action") ? " action=" + q.get("action") : ""));
            if (path.endsWith("/player_api.php")) {
                JSONObject user = user(q.get("username"), q.get("password"));
                Object reply = user == null ? new JSONObject().put("user_info", new JSONObject().put("auth", 0)) : api(user, q);
                send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/get.php")) {
                JSONObject user = user(q.get("username"), q.get("password"));
                if (user == null) {
                    send(ex, 403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "audio/x-mpegurl", m3u(user).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/logo/")) {
                // Every /logo/ path, whatever id it names, returns the same logo.png instead of
                // each item's own picture.
                send(ex, 200, "image/png", Files.readAllBytes(new File("stubs/standin/logo.png").toPath()));
            } else if (path.equals("/") || path.isEmpty()) {
                send(ex, 200, "text/plain", "panel".getBytes(StandardCharsets.UTF_8));
            } else {
                stream(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    JSONObject user(String name, String pass) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("username").equals(name) && u.getString("password").equals(pass)) {
                return u;
            }
        }
        return null;
    }

    Object api(JSONObject user, Map<String, String> q) throws Exception {
        String action = q.get("action");
        if (action == null || action.isEmpty()) {
            // exp_date is recomputed from the clock on every call and so always lies exp_days
            // ahead; it never draws nearer, as a stored account expiry would.
            long exp = System.currentTimeMillis() / 1000 + user.getLong("exp_days") * 86400L;
            JSONObject info = new JSONObject().put("username", user.getString("username")).put("password", user.getString("password"))
                    .put("auth", 1).put("status", user.getString("status")).put("exp_date", String.valueOf(exp))
                    .put("created_at", String.valueOf(user.getLong("created_at"))).put("max_connections", "1");
            JSONObject server = new JSONObject().put("url", "127.0.0.1").put("port", String.valueOf(this.server.getAddress().getPort()))
                    .put("https_port", "443").put("server_protocol", "http").put("timezone", data.getString("timezone"))
                    .put("timestamp_now", System.currentTimeMillis() / 1000);
            return new JSONObject().put("user_info", info).put("server_info", server);
        }
        switch (action) {
            case "get_live_categories":
                return categories("live_categories");
            case "get_vod_categories":
                return categories("vod_categories");
            case "get_series_categories":
                return categories("series_categories");
            case "get_live_streams":
                return streams("live_streams", "live", q.get("category_id"));
            case "get_vod_streams":
                return streams("vod_streams", "movie", q.get("category_id"));
            case "get_series":
                return series(q.get("category_id"));
            case "get_series_info":
                return seriesInfo(q.get("series_id"));
            case "get_short_epg":
                return new JSONObject().put("epg_listings", epg(q.get("stream_id"), q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 4, false));
            case "get_simple_data_table":
                return new JSONObject().put("epg_listings", epg(q.get("stream_id"), 0, true));
            default:
                return new JSONArray();
        }
    }

    JSONArray categories(String key) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray in = data.getJSONArray(key);
        for (int i = 0; i < in.length(); i++) {
            out.put(new JSONObject(in.getJSONObject(i).toString()).put("parent_id", 0));
        }
        return out;
    }

    JSONArray streams(String key, String type, String categoryId) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray in = data.getJSONArray(key);
        for (int i = 0; i < in.length(); i++) {
            JSONObject s = new JSONObject(in.getJSONObject(i).toString());
            if (categoryId != null && !categoryId.equals(s.getString("category_id"))) {
                continue;
            }
            s.put("num", i + 1).put("stream_type", type).put("stream_icon", address() + "/logo/" + s.getInt("stream_id") + ".png");
            if (!s.has("added")) {
                s.put("added", "1700000000");
            }
            out.put(s);
        }
        return out;
    }

    JSONArray series(String categoryId) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray in = data.getJSONArray("series");
        for (int i = 0; i < in.length(); i++) {
            JSONObject s = new JSONObject(in.getJSONObject(i).toString());
            if (categoryId != null && !categoryId.equals(s.getString("category_id"))) {
                continue;
            }
            s.remove("seasons");
            s.put("num", i + 1).put("cover", address() + "/logo/s" + s.getInt("series_id") + ".png").put("backdrop_path", new JSONArray());
            out.put(s);
        }
        return out;
    }

    JSONObject seriesInfo(String seriesId) throws Exception {
        JSONArray in = data.getJSONArray("series");
        for (int i = 0; i < in.length(); i++) {
            JSONObject s = in.getJSONObject(i);
            if (String.valueOf(s.getInt("series_id")).equals(seriesId)) {
                JSONObject episodes = new JSONObject();
                JSONArray seasons = s.getJSONArray("seasons");
                for (int n = 0; n < seasons.length(); n++) {
                    JSONArray list = new JSONArray();
                    for (int e = 0; e < seasons.getJSONArray(n).length(); e++) {
                        JSONObject ep = seasons.getJSONArray(n).getJSONObject(e);
                        list.put(new JSONObject().put("id", String.valueOf(ep.getInt("id"))).put("episode_num", e + 1).put("season", n + 1)
                                .put("title", ep.getString("title")).put("container_extension", "mp4")
                                .put("info", new JSONObject().put("plot", s.getString("plot")).put("movie_image", address() + "/logo/e" + ep.getInt("id") + ".png")));
                    }
                    episodes.put(String.valueOf(n + 1), list);
                }
                return new JSONObject().put("info", new JSONObject().put("name", s.getString("name")).put("plot", s.getString("plot"))
                        .put("cover", address() + "/logo/s" + seriesId + ".png")).put("episodes", episodes);
            }
        }
        return new JSONObject().put("info", new JSONObject()).put("episodes", new JSONObject());
    }

    // Programmes repeat through the day from local midnight; each channel starts at another programme.
    JSONArray epg(String streamId, int limit, boolean wholeArchive) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray live = data.getJSONArray("live_streams");
        int index = -1;
        for (int i = 0; i < live.length(); i++) {
            if (String.valueOf(live.getJSONObject(i).getInt("stream_id")).equals(streamId)) {
                index = i;
            }
        }
        if (index < 0 || live.getJSONObject(index).getString("epg_channel_id").isEmpty()) {
            return out;
        }
        JSONObject channel = live.getJSONObject(index);
        JSONArray programmes = data.getJSONArray("programmes");
        TimeZone zone = TimeZone.getTimeZone(data.getString("timezone"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(zone);
        Calendar day = Calendar.getInstance(zone);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        int archiveDays = channel.getInt("tv_archive_duration");
        long start = day.getTimeInMillis() - (wholeArchive ? archiveDays * 86400000L : 0);
        long last = day.getTimeInMillis() + 86400000L;
        int p = index;
        while (start < last && (limit == 0 || out.length() < limit)) {
            JSONObject prog = programmes.getJSONObject(p % programmes.length());
            long end = start + prog.getLong("minutes") * 60000L;
            if (wholeArchive || end > now) {
                out.put(new JSONObject().put("id", String.valueOf(start / 1000)).put("epg_id", channel.getString("epg_channel_id"))
                        .put("channel_id", channel.getString("epg_channel_id")).put("title", prog.getString("title"))
                        .put("description", prog.getString("description")).put("lang", "en")
                        .put("start", format.format(new Date(start))).put("end", format.format(new Date(end)))
                        .put("start_timestamp", String.valueOf(start / 1000)).put("stop_timestamp", String.valueOf(end / 1000))
                        .put("now_playing", start <= now && now < end ? 1 : 0)
                        .put("has_archive", channel.getInt("tv_archive") == 1 && end <= now ? 1 : 0));
            }
            start = end;
            p++;
        }
        return out;
    }

    String m3u(JSONObject user) throws Exception {
        String auth = user.getString("username") + "/" + user.getString("password") + "/";
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        entries(sb, "live_streams", "live_categories", "/live/" + auth, "ts");
        entries(sb, "vod_streams", "vod_categories", "/movie/" + auth, null);
        JSONArray series = data.getJSONArray("series");
        for (int i = 0; i < series.length(); i++) {
            JSONObject s = series.getJSONObject(i);
            String group = groupName("series_categories", s.getString("category_id"));
            JSONArray seasons = s.getJSONArray("seasons");
            for (int n = 0; n < seasons.length(); n++) {
                for (int e = 0; e < seasons.getJSONArray(n).length(); e++) {
                    JSONObject ep = seasons.getJSONArray(n).getJSONObject(e);
                    String name = s.getString("name") + " S" + (n + 1) + " E" + (e + 1);
                    sb.append("#EXTINF:-1 tvg-id=\"\" tvg-name=\"").append(name).append("\" tvg-logo=\"").append(address()).append("/logo/s")
                            .append(s.getInt("series_id")).append(".png\" group-title=\"").append(group).append("\",").append(name).append('\n')
                            .append(address()).append("/series/").append(auth).append(ep.getInt("id")).append(".mp4\n");
                }
            }
        }
        return sb.toString();
    }

    void entries(StringBuilder sb, String key, String categories, String base, String ext) throws Exception {
        JSONArray in = data.getJSONArray(key);
        for (int i = 0; i < in.length(); i++) {
            JSONObject s = in.getJSONObject(i);
            String group = groupName(categories, s.getString("category_id"));
            sb.append("#EXTINF:-1 tvg-id=\"").append(s.optString("epg_channel_id")).append("\" tvg-name=\"").append(s.getString("name"))
                    .append("\" tvg-logo=\"").append(address()).append("/logo/").append(s.getInt("stream_id")).append(".png\" group-title=\"")
                    .append(group).append("\",").append(s.getString("name")).append('\n')
                    .append(address()).append(base).append(s.getInt("stream_id")).append('.')
                    .append(ext != null ? ext : s.getString("container_extension")).append('\n');
        }
    }

    String groupName(String key, String id) throws Exception {
        JSONArray in = data.getJSONArray(key);
        for (int i = 0; i < in.length(); i++) {
            if (in.getJSONObject(i).getString("category_id").equals(id)) {
                return in.getJSONObject(i).getString("category_name");
            }
        }
        return "";
    }

    // /live|movie|series/<user>/<pass>/<id>.<ext>, /timeshift/<user>/<pass>/<minutes>/<start>/<id>.ts, /<user>/<pass>/<id>;
    // the id (before its extension, or before "_" in the segments of the playlists below) must be in panel-data.json
    void stream(HttpExchange ex, String path) throws Exception {
        String[] parts = path.substring(1).split("/");
        // For /timeshift/ the minutes and start segments are never read. Only the credentials and
        // the id are checked, and any requested window gets the same body.
        int u = parts.length > 3 && (parts[0].equals("live") || parts[0].equals("movie") || parts[0].equals("series") || parts[0].equals("timeshift")) ? 1 : 0;
        String file = parts[parts.length - 1];
        if (parts.length < u + 3 || user(URLDecoder.decode(parts[u], "UTF-8"), URLDecoder.decode(parts[u + 1], "UTF-8")) == null
                || !holds(u == 0 ? "live" : parts[0], file.split("[._]")[0])) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (file.endsWith(".m3u8")) {
            // The playlist names one 4-second segment and never changes between reloads, unlike a
            // live HLS playlist, whose segments move on.
            String segment = file.substring(0, file.length() - 5) + "_0.ts";
            String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:4.0,\n" + segment + "\n";
            send(ex, 200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
            return;
        }
        // MPEG-TS null packets: a well-formed stream with no picture in it.
        byte[] body = new byte[188 * 64];
        for (int i = 0; i < body.length; i += 188) {
            body[i] = 0x47;
            body[i + 1] = 0x1F;
            body[i + 2] = (byte) 0xFF;
            body[i + 3] = 0x10;
        }
        // Every live, movie, episode or timeshift id gets the same 12032 bytes (64 packets of 188
        // bytes each), not media of its own.
        send(ex, 200, file.endsWith(".ts") ? "video/mp2t" : "application/octet-stream", body);
    }

    // A live stream (live, timeshift and the plain address), a movie or a series episode with this id.
    boolean holds(String kind, String id) throws Exception {
        if (kind.equals("series")) {
            JSONArray series = data.getJSONArray("series");
            for (int i = 0; i < series.length(); i++) {
                JSONArray seasons = series.getJSONObject(i).getJSONArray("seasons");
                for (int n = 0; n < seasons.length(); n++) {
                    for (int e = 0; e < seasons.getJSONArray(n).length(); e++) {
                        if (String.valueOf(seasons.getJSONArray(n).getJSONObject(e).getInt("id")).equals(id)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        JSONArray in = data.getJSONArray(kind.equals("movie") ? "vod_streams" : "live_streams");
        for (int i = 0; i < in.length(); i++) {
            if (String.valueOf(in.getJSONObject(i).getInt("stream_id")).equals(id)) {
                return true;
            }
        }
        return false;
    }

    static Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> map = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
