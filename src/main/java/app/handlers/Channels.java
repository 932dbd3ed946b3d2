/*
 * Holds one process-wide vector shared by every screen, which SessionState.clearAll empties.
 */
package app.handlers;

import java.util.Vector;

import models.Channel;

/**
 * Every live channel of the loaded playlist, across all categories, in the order the panel listed
 * them. Live search walks this list; it is filled where the live streams are loaded.
 */
public final class Channels {
    public static Vector<Channel> all = new Vector<>();
}
