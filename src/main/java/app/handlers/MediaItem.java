/*
 * Serializable holder for one media entry's display and stream fields. Two items are equal when
 * their titles match, whatever the other fields hold. When compared against another MediaItem,
 * that item's title is dereferenced, so a null title there throws.
 */
package app.handlers;

import java.io.Serializable;
import java.util.HashMap;

public class MediaItem implements Serializable {
    public String category;
    public String description;
    public String extra;
    public boolean fav;
    public String poster;
    public String rating;
    public int time;
    public String title;
    public String url;
    public int position;
    public String imageUrl;
    public String streamUrl;
    public String epgTitle;

    static {
        new HashMap();
        new HashMap();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MediaItem)) {
            return false;
        }
        return ((MediaItem) obj).title.equals(this.title);
    }

    @Override
    public final String toString() {
        // Gives time then title; for example, 90 and Film give "90 Film".
        return this.time + " " + this.title;
    }
}
