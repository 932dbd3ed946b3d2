/*
 * Parses one full-guide programme, shifts its times by a given offset, formats them in a chosen
 * zone and records its day in the static dates list. Each call sets the zone of both formatters it
 * is handed, so callers that share formatters see them changed. Each successful call also resets
 * selectedDate to today's date in that zone. The dates list grows across calls without duplicates,
 * in the order the days are first seen.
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
 * One programme of a channel's full guide (an entry of "epg_listings") as the guide screen lists
 * it by day. fromJson collects the days it meets in dates and sets selectedDate to today.
 */
public final class ProgramItem {
    /**
     * Every day (in the date format handed to fromJson) that has a programme.
     */
    public static Vector<String> dates = new Vector<>();
    /**
     * Today's date in the zone and format of the last successful parse, or empty before any
     * programme was parsed.
     */
    public static String selectedDate = "";

    public String title;
    public String description;
    public String date;
    public String startTime;
    public String endTime;
    public long startMillis;
    public long endMillis;
    /**
     * Length in minutes.
     */
    public int duration;
    /**
     * 1 when the panel holds a recording of it (has_archive).
     */
    public int recordFlag;
    /**
     * 1 while it is on air (now_playing).
     */
    public int timerFlag;

    /**
     * Times come from start_timestamp and stop_timestamp, or else from start and end read in the
     * panel's zone, moved by timeOffset milliseconds and shown in timeZone.
     */
    public static ProgramItem fromJson(JSONObject json, SimpleDateFormat timeFormat, SimpleDateFormat dateFormat,
            TimeZone timeZone, long timeOffset) {
        ProgramItem item = new ProgramItem();
        try {
            item.title = json.optString("title", "");
            item.description = json.optString("description", "");
            if (json.has("start_timestamp") && json.has("stop_timestamp")) {
                item.startMillis = Long.parseLong(json.getString("start_timestamp")) * 1000L;
                item.endMillis = Long.parseLong(json.getString("stop_timestamp")) * 1000L;
            } else {
                SimpleDateFormat panelFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                panelFormat.setTimeZone(TimeZone.getTimeZone(AppConfig.timezone));
                item.startMillis = panelFormat.parse(json.getString("start")).getTime();
                item.endMillis = panelFormat.parse(json.has("end") ? json.getString("end") : json.getString("stop")).getTime();
            }
            // The offset applies to both branches: an offset of 3,600,000 ms moves a 20:00 start
            // to 21:00.
            item.startMillis += timeOffset;
            item.endMillis += timeOffset;
            timeFormat.setTimeZone(timeZone);
            dateFormat.setTimeZone(timeZone);
            item.startTime = timeFormat.format(new Date(item.startMillis));
            item.endTime = timeFormat.format(new Date(item.endMillis));
            item.date = dateFormat.format(new Date(item.startMillis));
            // Whole minutes, truncated: a 5,400,000 ms span gives 90, and a 119-second span gives
            // 1.
            item.duration = (int) ((item.endMillis - item.startMillis) / 60000L);
            item.recordFlag = json.optInt("has_archive", 0);
            item.timerFlag = json.optInt("now_playing", 0);
            // A linear contains on the Vector keeps dates unique; days are added in the order
            // programmes arrive, not sorted.
            if (!dates.contains(item.date)) {
                dates.add(item.date);
            }
            // Set on each successful parse, so the last call decides both the value and its zone.
            selectedDate = dateFormat.format(new Date());
        } catch (Exception e) {
            // A failure while reading the times returns an item that keeps default values for what
            // was not read, and adds nothing to dates.
            e.printStackTrace();
        }
        return item;
    }
}
