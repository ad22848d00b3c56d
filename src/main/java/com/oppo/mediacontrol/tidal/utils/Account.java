package com.oppo.mediacontrol.tidal.utils;

/**
 * The signed-in TIDAL session, held statically for the whole app: set by Tidal.parseLogin and by
 * TidalLoginActivity from its saved preferences, read by every URL builder in TidalConstant.
 */
public class Account {

    private static String username;
    /**
     * Never null: callers unbox it (== 0, putInt) and call equals on it. 0 means no user.
     */
    private static Integer userId = 0;
    /**
     * Null while signed out; catalogue URLs then fall back to the app token.
     */
    private static String sessionId;
    private static String countryCode;

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        Account.username = username;
    }

    public static Integer getUserId() {
        return userId;
    }

    public static void setUserId(int userId) {
        Account.userId = userId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        Account.sessionId = sessionId;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    public static void setCountryCode(String countryCode) {
        Account.countryCode = countryCode;
    }

    /**
     * Forgets the session after a logout (the server answered 204).
     */
    public static void clearAccountInfo() {
        username = null;
        userId = 0;
        sessionId = null;
        countryCode = null;
    }
}
