/*
 * Keeps the app's shared settings as public static fields that any class can read and reassign
 * directly, with no instance ever needed. The static block sets every default once, when the class
 * is first used. LoginResponseHandler, for example, overwrites serverUrl, timezone and
 * playlistExpiry after a login and reads panelUrl and username.
 */
package app.handlers;

public final class AppConfig {
    public static String defaultValue;
    public static String defaultName;
    public static int defaultId;
    public static String sessionValue;
    public static String appVersion;
    public static int someFlag;
    public static int cacheHours;
    public static String emptyText;
    public static String emptyTextB;
    public static String emptyTextC;
    public static String playlistExpiry;
    public static String parentalPin;
    public static String timezone;
    public static String serverUrl;
    public static String panelUrl;
    public static String playlistKey;
    public static String username;
    public static String password;
    public static String emptyTextF;
    public static String playerApiPath;
    public static int timeoutMs;
    public static int retryLimit;
    public static int maxItems;
    public static String platformName;
    public static String emptyTextG;
    public static boolean debugEnabled;
    public static String appType;
    public static String expireDate;
    public static String portalUrl;
    public static String userAgent;
    public static int currentIndex;
    public static boolean reArrangeMode;

    static {
        // These radix-16 parses run during class initialization, so a NumberFormatException here
        // would surface as ExceptionInInitializerError on the first use of AppConfig.
        Integer.parseInt("DA", 16);
        // -1 lies outside any real list index, which starts at 0, so it cannot be mistaken for a
        // position. currentIndex uses the same start value.
        defaultId = -1;
        // Unlike the string fields that start as "", this one starts null, so readers must check
        // for null.
        sessionValue = null;
        appVersion = "1.0";
        someFlag = Integer.parseInt("1D", 16);
        // 168 hours is 7 days (7 × 24).
        cacheHours = 168;
        emptyText = "";
        emptyTextB = "";
        emptyTextC = "";
        playlistExpiry = "";
        parentalPin = "6667";
        timezone = "Europe/Luxembourg";
        serverUrl = "";
        panelUrl = "";
        playlistKey = "";
        // username starts as "", not null, so a null check on it passes while it keeps this value.
        username = "";
        password = "";
        emptyTextF = "";
        // Every panel request goes to the panel address plus this path.
        playerApiPath = "/player_api.php";
        // 16555 ms is about 16.6 seconds.
        timeoutMs = 16555;
        retryLimit = 301;
        Integer.parseInt("70", 16);
        maxItems = Integer.parseInt("73", 16);
        Integer.parseInt("40", 16);
        Integer.parseInt("46", 16);
        platformName = "android";
        emptyTextG = "";
        debugEnabled = false;
        // Sent as app_type with the device info, the same name the app's other requests use.
        appType = "sh_tmb";
        expireDate = "";
        // Set by applyPlaylist to the playlist address as given, before any redirect is followed;
        // a failed login retries against it.
        portalUrl = "";
        userAgent = "cardimumtea_new";
        currentIndex = -1;
        reArrangeMode = false;
    }
}
