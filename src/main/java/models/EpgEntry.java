/*
 * Parses one short-guide programme into absolute start and end instants and their display strings.
 * Timestamps in seconds are preferred. The date-time fallback builds a new formatter per call in
 * the panel zone, so AppConfig.timezone must be set before parsing. The display strings use
 * whatever zone timeFormat carries, which parse does not change.
 */
package models;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import app.handlers.AppConfig;

/**
 * One programme of a channel's short guide (an entry of "epg_listings"). startTime and endTime are
 * the programme's times in the device's zone, in the form of the format handed to parse (HH:mm
 * in the players).
 */
public final class EpgEntry {
    public static Vector<EpgEntry> items = new Vector<>();

    public String title;
    public String description;
    public String startTime;
    public String endTime;
    public long startMillis;
    public long endMillis;

    /**
     * Times come from start_timestamp and stop_timestamp; without them, start and end are read as
     * "yyyy-MM-dd HH:mm:ss" in the panel's zone (AppConfig.timezone). Returns null when the entry
     * has no readable times.
     */
    public static EpgEntry parse(JSONObject json, SimpleDateFormat timeFormat) {
        try {
            EpgEntry entry = new EpgEntry();
            entry.title = json.optString("title", "");
            entry.description = json.optString("description", "");
            if (json.has("start_timestamp") && json.has("stop_timestamp")) {
                // Seconds to milliseconds: a start_timestamp of "3600" gives 3,600,000.
                entry.startMillis = Long.parseLong(json.getString("start_timestamp")) * 1000L;
                entry.endMillis = Long.parseLong(json.getString("stop_timestamp")) * 1000L;
            } else {
                SimpleDateFormat panelFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                panelFormat.setTimeZone(TimeZone.getTimeZone(AppConfig.timezone));
                entry.startMillis = panelFormat.parse(json.getString("start")).getTime();
                // The end comes from end when present and from stop otherwise; a missing start, or
                // neither end key, throws and the entry is dropped.
                entry.endMillis = panelFormat.parse(json.has("end") ? json.getString("end") : json.getString("stop")).getTime();
            }
            // Formatted from the stored instants, so both branches display the same way.
            entry.startTime = timeFormat.format(new Date(entry.startMillis));
            entry.endTime = timeFormat.format(new Date(entry.endMillis));
            return entry;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
