/*
 * Formats dates as ISO-8601-style timestamps in GMT with a numeric offset.
 */
package com.fenvevo.readerlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Shared formatter; the static block sets its zone to GMT, so offsets print as +0000.
     */
    private static final SimpleDateFormat mGMTFormatFull = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", java.util.Locale.US);
    static {
        mGMTFormatFull.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public static String getGMTFormatFullDate(Date date) {
        return mGMTFormatFull.format(date);
    }
}
