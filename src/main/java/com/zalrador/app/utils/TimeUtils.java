/*
 * One static helper that turns the server's date-time text into a Date.
 */
package com.zalrador.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Parses the server's time strings, format "yyyy-MM-dd HH:mm:ss" (e.g. "2024-05-12 12:00:30").
     * Returns null for unparsable text.
     */
    public static Date getTime(String time) {
        try {
            // A new formatter is made for each call because SimpleDateFormat is not thread-safe;
            // the text is read in the device's time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
