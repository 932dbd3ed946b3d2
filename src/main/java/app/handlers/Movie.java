/*
 * Builds Movie objects from server JSON entries and registers each one in two static lookups:
 * byName by title and byId by the id string. It also adds the movie to the item list of its
 * VodCategory when that category is already in VodCategory.byId. parse fills the fields and
 * resolves relative screenshot paths against ServerConfig.scheme and the given host.
 * isCustomSource later inspects the protocol and the parsed command text.
 */
package app.handlers;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Movie extends MediaItem {
	public String protocol;
	
	public String added = "", director = "", actors = "", time = "", year = "", age = "", rating2 = "";
    public int hasFiles;
	public ArrayList series = new ArrayList();
	public String extraInfo = "";
	
	@SuppressWarnings("unchecked")
	public static HashMap<String, Movie> byName = new HashMap();
	@SuppressWarnings("unchecked")
	public static HashMap<String, Movie> byId = new HashMap();

    // true for the "custom" protocol or a command that is not a direct stream URL
    public final boolean isCustomSource() {
        if (this.protocol != null && this.protocol.equalsIgnoreCase("custom")) {
            return true;
        }
        // With no "custom" protocol, a rating of "file.ts" returns true, while any rating starting
        // with one of these four schemes returns false.
        return !this.rating.startsWith("http://") && !this.rating.startsWith("https://") && !this.rating.startsWith("rtmp://")
                && !this.rating.startsWith("rtsp://");
    }

    public static Movie parse(JSONObject jObj, String hostName, boolean allDuplicates) {
        Movie m = new Movie();
        try {
            m.position = Integer.parseInt(jObj.getString("id"));
            String rt = jObj.getString("cmd");
            int rtInd = rt.indexOf(" ");
            m.rating = rtInd > 0 ? rt.substring(rtInd + 1) : rt;
            m.description = jObj.has("category_id") ? jObj.getString("category_id") : jObj.getString("genre_id");
            m.title = jObj.getString("name");
            // A duplicate title without allDuplicates returns null below, although position,
            // rating, description and title were already set on the discarded object.
            if (allDuplicates || !byName.containsKey(m.title)) {
                m.imageUrl = jObj.getString("description");
                String srcString = jObj.getString("screenshot_uri");
                if (!srcString.startsWith("http://") && !srcString.startsWith("https://")) {
                    // A relative path such as "/img/a.jpg" with host "h" becomes the scheme
                    // followed by "://h/img/a.jpg".
                    srcString = ServerConfig.scheme + "://" + hostName + srcString;
                }
                m.streamUrl = srcString;
                m.epgTitle = jObj.getString("id");
                if (jObj.has("director")) {
                    m.director = jObj.getString("director");
                }
                if (jObj.has("actors")) {
                    m.actors = jObj.getString("actors");
                }
                if (jObj.has("age")) {
                    m.age = jObj.getString("age");
                }
                if (jObj.has("year")) {
                    m.year = jObj.getString("year");
                }
                if (jObj.has("time")) {
                    m.time = jObj.getString("time");
                }
                if (jObj.has("rating_imdb")) {
                    m.rating2 = jObj.getString("rating_imdb");
                } else if (jObj.has("tmdb_rating")) {
                    m.rating2 = jObj.getString("tmdb_rating");
                }
                if (jObj.has("rating_mpaa")) {
                    jObj.getString("rating_mpaa");
                }
                if (jObj.has("added")) {
                    m.added = jObj.getString("added");
                }
                if (jObj.has("has_files")) {
                    m.hasFiles = jObj.getInt("has_files");
                }
                if (jObj.has("series")) {
                    try {
                        ArrayList<String> arrayList = new ArrayList();
                        JSONArray jSeries = jObj.getJSONArray("series");
                        // Walks the array from its end, so m.series holds the entries in reverse
                        // order; a malformed array leaves series as the empty default list.
                        int i = jSeries.length() - 1;
                        while (i >= 0) {
                            arrayList.add(jSeries.getString(i));
                            i--;
                        }
                        m.series = arrayList;
                    } catch (JSONException e) {
                    }
                }
                // Only the value 1 sets fav; any other integer clears it.
                if (Integer.parseInt(jObj.getString("censored")) == 1) {
                    m.fav = true;
                } else {
                    m.fav = false;
                }
                m.protocol = jObj.getString("protocol").trim();
                try {
                    if (jObj.has("kinopoisk_id")) {
                        jObj.getString("kinopoisk_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The category must already be loaded into VodCategory.byId; otherwise the movie
                // gets no category name and joins no item list.
                VodCategory cat = VodCategory.byId.get(m.description);
                if (cat != null) {
                    m.category = cat.name;
                    cat.items.add(m);
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure above returns the partly filled object without adding it to byName or
            // byId, so callers get a non-null result for a bad entry.
            return m;
        }
        try {
            // With allDuplicates set, a later movie with the same title replaces the earlier entry
            // here.
            byName.put(m.title, m);
        } catch (Exception e) {
            return null;
        }
        try {
            byId.put(m.epgTitle, m);
        } catch (Exception e) {
        }
        return m;
    }
}
