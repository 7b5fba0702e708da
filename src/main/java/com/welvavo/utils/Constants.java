/*
 * Shared string keys and values: the server base URL, the preference file name and its keys,
 * language codes, like and dislike flags, and the intent extras and broadcast actions that
 * CheckForNewData and its receivers must agree on.
 */
package com.welvavo.utils;

public class Constants {
    public static final String BASE_URL = "https://www.quotes-feed.example/api/";

    // SHARED PREFERENCE CONSTANTS
    public static final String APP_SHARED_PREFERENCE = "net.whats_status_shared_preference";
    public static final String APP_FIRST_LAUNCH="APP_FIRST_LAUNCH";
    public static final String NEED_TO_SHOW_BACK_ALERT="NEED_TO_SHOW_BACK_ALERT";

    /**
     * Language codes are strings because they go straight into query parameters and action names.
     */
    public static final String ENGLISH_LANGUAGE = "1";
    public static final String HINDI_LANGUAGE = "2";

    /**
     * Used for the unfiltered feed; filtered broadcasts instead use CATEGORY_STATUS_FILTER with
     * the language and category appended.
     */
    public static final String All_STATUS_ACTION_FILTER="All_STATUS_ACTION_FILTER";
    public static final String LIKE = "1";
    public static final String DISLIKE = "0";
    public static final String FROM_All_STATUS_PAGE = "FROM_All_STATUS_PAGE";
    public static final String LANGUAGE = "language";
    public static final String CATEGORY = "category";
    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_STATUS_FILTER = "CATEGORY_STATUS_FILTER";

}
