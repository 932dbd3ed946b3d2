/*
 * Plain holder for one M3U live channel. The constructor only stores the four values and adds
 * nothing to channelsByName.
 */
package models;

import java.util.HashMap;

/**
 * A live channel of an M3U playlist: name and logo from its #EXTINF line, the group it is listed
 * under and the address that plays it. channelsByName finds it again from a stored favourite name.
 */
public final class ChannelLogoItem {
    public static HashMap<String, ChannelLogoItem> channelsByName = new HashMap<>();

    public String name;
    public String logoUrl;
    public String group;
    public String url;

    public ChannelLogoItem(String name, String logoUrl, String group, String url) {
        this.name = name;
        this.logoUrl = logoUrl;
        this.group = group;
        this.url = url;
    }
}
