/*
 * Reads one playlist object from the activation server's list into four strings, each null when
 * its key is absent.
 */
package models;

import org.json.JSONObject;

/**
 * One playlist of the device, as the activation server lists it under "urls". With a username and
 * password it is a panel login (playlistName is the panel address); without them url is an M3U
 * playlist.
 */
public final class PlaylistItem {
    public String playlistName;
    public String url;
    public String username;
    public String password;

    /**
     * Absent keys stay null, so HomeActivity treats a playlist without username or password as M3U.
     */
    public static PlaylistItem fromJson(JSONObject json) {
        // Never returns null; a playlist with missing keys comes back with those fields null.
        PlaylistItem item = new PlaylistItem();
        try {
            item.playlistName = json.optString("playlist_name", null);
            item.url = json.optString("url", null);
            item.username = json.optString("username", null);
            item.password = json.optString("password", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
}
