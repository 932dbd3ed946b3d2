/*
 * Downloads an M3U playlist over HttpURLConnection and sorts its entries into the static
 * SessionState lists and indexes, the ChannelGroup and SeriesGroup item lists and the
 * ChannelLogoCache logo maps. parse reads the reply line by line and pairs each #EXTINF line with
 * the next address line, handing the pair to addEntry, which pulls out the attributes and the name
 * and files the entry by its kind. Nothing is cleared here, so each call appends to whatever those
 * shared lists already hold.
 */
package helpers;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.handlers.SessionState;
import models.ChannelGroup;
import models.ChannelLogoCache;
import models.ChannelLogoItem;
import models.ListEntry;
import models.SeriesGroup;

/**
 * Loads an M3U playlist into SessionState. Each entry is an #EXTINF line (tvg-logo, group-title,
 * then the name after the comma) followed by its address. An address with /movie/ in it is a
 * movie, one with /series/ a series episode, anything else a live channel.
 */
public final class PlaylistParser {
    /**
     * Matches key="value" pairs, where a key is letters, digits, underscore and hyphen and a value
     * is anything but a double quote.
     */
    public static final Pattern ATTRIBUTE = Pattern.compile("([A-Za-z0-9_-]+)=\"([^\"]*)\"");
    /**
     * "Name S1 E2" (any case, spaces optional between season and episode) is episode 2 of season
     * 1 of the series "Name".
     */
    public static final Pattern EPISODE = Pattern.compile("^(.*?)\\s+S\\d+\\s*E\\d+.*$", Pattern.CASE_INSENSITIVE);

    /**
     * Downloads url, with requestParams added to its query, and adds every entry to the lists.
     */
    public void parse(String url, HashMap requestParams) {
        // Network I/O blocks the calling thread, so parse has to run off the UI thread; any
        // failure, a timeout included, is printed and the entries read so far are kept.
        try {
            String address = url;
            if (requestParams != null && !requestParams.isEmpty()) {
                StringBuilder query = new StringBuilder();
                for (Object o : requestParams.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    // Keys and values are URL-encoded in UTF-8 and joined with & in HashMap
                    // iteration order, so a value of m3u plus becomes m3u+plus.
                    query.append(query.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                // An address that already has a query gets the pairs after &, any other after ?.
                address = url + (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // After 15 s without a connection or 30 s without data, the read stops and the catch
            // below keeps what was filed.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            String info = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                // Only the latest #EXTINF is remembered. Other # lines such as #EXTM3U are
                // skipped, an address without a pending #EXTINF is ignored, and resetting info
                // pairs each #EXTINF with one address only.
                if (line.startsWith("#EXTINF")) {
                    info = line;
                } else if (!line.startsWith("#") && info != null) {
                    addEntry(info, line);
                    info = null;
                }
            }
            reader.close();
            connection.disconnect();
            Log.d("PlaylistParser", "parse: " + SessionState.liveChannels.size() + " live, " + SessionState.m3uMovies.size()
                    + " movies, " + SessionState.seriesChannels.size() + " episodes");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An exception is printed and ends the filing of this entry only; later entries are still
     * read.
     */
    public void addEntry(String info, String url) {
        try {
            HashMap<String, String> attributes = new HashMap<>();
            Matcher matcher = ATTRIBUTE.matcher(info);
            int attributesEnd = 0;
            while (matcher.find()) {
                // Keys are lowercased so TVG-LOGO and tvg-logo match; a repeated key keeps its
                // last value, and attributesEnd ends up just past the last pair.
                attributes.put(matcher.group(1).toLowerCase(), matcher.group(2));
                attributesEnd = matcher.end();
            }
            // The name follows the first comma after the last attribute
            int comma = info.indexOf(',', attributesEnd);
            // Searching from attributesEnd keeps a comma inside a quoted value, as in
            // group-title="News, Local", from being taken for the separator. For example,
            // #EXTINF:-1 tvg-logo="a.png" group-title="News",News 24 gives the name News 24.
            String name = comma >= 0 ? info.substring(comma + 1).trim() : "";
            if (name.isEmpty() && attributes.containsKey("tvg-name")) {
                name = attributes.get("tvg-name");
            }
            // A missing logo or group becomes an empty string, so ungrouped entries share the ""
            // group key.
            String logo = attributes.containsKey("tvg-logo") ? attributes.get("tvg-logo") : "";
            String group = attributes.containsKey("group-title") ? attributes.get("group-title") : "";

            // /movie/ is tested first, so an address holding both /movie/ and /series/ is filed as
            // a movie.
            if (url.contains("/movie/")) {
                ListEntry movie = new ListEntry(streamId(url), name, logo, url, group);
                SessionState.m3uMovies.add(movie);
                Vector<ListEntry> movies = SessionState.m3uMovieGroups.get(group);
                if (movies == null) {
                    movies = new Vector<>();
                    SessionState.m3uMovieGroups.put(group, movies);
                }
                movies.add(movie);
                // Logos are keyed by name, so a later entry with the same name replaces the
                // earlier logo.
                ChannelLogoCache.movieLogos.put(name, logo);
            } else if (url.contains("/series/")) {
                ListEntry episode = new ListEntry(streamId(url), name, logo, url, group);
                Matcher episodeMatcher = EPISODE.matcher(name);
                // Show s01 e05 Pilot gives the series Show: the lazy prefix stops at the first
                // season and episode mark, and a name without one becomes a series of its own.
                String seriesName = episodeMatcher.matches() ? episodeMatcher.group(1).trim() : name;
                SeriesGroup series = SessionState.seriesChannelIndex.get(seriesName);
                if (series == null) {
                    // The first episode seen sets the series' logo and group; later episodes join
                    // it even when their group differs.
                    series = new SeriesGroup(seriesName, logo, group);
                    SessionState.seriesChannelIndex.put(seriesName, series);
                    SeriesGroup.items.add(series);
                    ChannelLogoCache.seriesLogos.put(seriesName, logo);
                }
                if (!SessionState.seriesCategories.contains(group)) {
                    SessionState.seriesCategories.add(group);
                }
                series.episodes.add(episode);
                SessionState.seriesChannels.add(episode);
            } else {
                ChannelLogoItem channel = new ChannelLogoItem(name, logo, group, url);
                SessionState.liveChannels.add(channel);
                // Both maps are keyed by name, so with duplicate names the last channel wins
                // there, while every copy stays in liveChannels and in its group.
                ChannelLogoItem.channelsByName.put(name, channel);
                ChannelLogoCache.liveLogos.put(name, logo);
                ChannelGroup channelGroup = SessionState.liveCategoryIndex.get(group);
                if (channelGroup == null) {
                    channelGroup = new ChannelGroup(group);
                    SessionState.liveCategoryIndex.put(group, channelGroup);
                    ChannelGroup.items.add(channelGroup);
                }
                channelGroup.channels.add(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last path segment of the address without its extension, e.g. 501 for .../501.mp4.
     */
    public static String streamId(String url) {
        // An address without / is taken whole; .../series/x/77 gives 77 and .../a.b.mkv gives a.b.
        String segment = url.substring(url.lastIndexOf('/') + 1);
        int dot = segment.lastIndexOf('.');
        return dot > 0 ? segment.substring(0, dot) : segment;
    }
}
