package com.fenvevo.base.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.CommonUtils2;
import unnamed.MessageFormatter;

public class TimeUtils {

    /**
     * Format used for negative offsets (west of GMT); the sign lives in the pattern, so hours and
     * minutes are passed as absolute values.
     */
    private static final String AM = "GMT-%02d:%02d";
    private static final String PM = "GMT+%02d:%02d";

    public static final long SECONDS_TO_MILLISECONDS = 1000L;

    /**
     * Locale-dependent formatters are filled by configChanged(); calling a formatter that uses
     * them before then throws NullPointerException.
     */
    private static DateFormat sLocaleDateFormat;
    private static DateFormat sLocaleShortDateFormat;
    private static DateFormat sLocaleTimeFormat;
    private static SimpleDateFormat sLocaleMonthYearFormat;
    private static SimpleDateFormat sLocaleWeekNameFormat;
    private static SimpleDateFormat sLocaleDayMonthNameFormat;

    public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public final static SimpleDateFormat DAY_MONTH_YEAR_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

    /**
     * SimpleDateFormat is not thread-safe, and these shared static instances are used without
     * locking.
     */
    public final static SimpleDateFormat GMT_FORMAT_FULL = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    static {
        GMT_FORMAT_FULL.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Lenient parsing accepts out-of-range fields, e.g. month 13 rolls into the next year.
        GMT_FORMAT_FULL.setLenient(true);
    }

    /**
     * The ZZZZ pattern parses offsets such as "+0000", which is why asDateWithMs rewrites a "Z"
     * suffix first.
     */
    public final static SimpleDateFormat GMT_FORMAT_FULL_MILLI = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ", Locale.US);
    static {
        GMT_FORMAT_FULL_MILLI.setTimeZone(TimeZone.getTimeZone("GMT"));
        GMT_FORMAT_FULL_MILLI.setLenient(true);
    }

    private static final SimpleDateFormat GMT_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.US);
    static {
        GMT_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
        GMT_FORMAT.setLenient(true);
    }

    public static String getGMTDateAndTime(Date time) {
        return GMT_FORMAT_FULL.format(time);
    }

    public static String getGMTDateAndTime(long time) {
        return getGMTDateAndTime(new Date(time));
    }

    /**
     * Format date in the locale's short date format
     *
     * @param date Date to format
     * @return String
     */
    public static String formatDateShort(Date date) {
        return formatDateShort(date, null);
    }

    /**
     * Creating an instance refreshes the shared static formatters for the current default locale.
     */
    public TimeUtils() {
        configChanged();
    }

    /**
     * Parses the date with milliseconds, falling back to the format without milliseconds.
     * A trailing "Z" is treated as "+0000". Returns the current date if parsing fails.
     *
     * @param value The date as String
     * @return Date with millis
     */
    public static Date asDateWithMs(String value) {
        Date date = null;
        // Every "Z" in the input is replaced, not just a trailing one.
        if (value != null && value.contains("Z")) {
            value = value.replace("Z", "+0000");
        }

        if (value != null && !value.isEmpty())  {
            try {
                // Tries the millisecond pattern first, e.g. "2015-11-26T10:00:00.123+0000";
                // without ".SSS" it falls back to the seconds-only pattern.
                date = GMT_FORMAT_FULL_MILLI.parse(value);
            } catch (Exception e1) {
                try {
                    date = GMT_FORMAT_FULL.parse(value);
                } catch (Exception e2) {
                    // The logged exception is the one from the first (millisecond) attempt.
                    CommonUtils2.logErrorFormatted("%s: %s", "asDateWithMs could not parse the input value: " + value, e1);
                    value = null;
                }
            }
        }

        // Null, empty and unparseable input all yield the current time, so callers cannot tell a
        // failure from "now".
        if (date == null) {
            date = new Date();
        }

        return date;
    }

    /**
     * Must run at least once before the locale formatters are used, and again after a locale
     * change.
     */
    public static void configChanged() {
        sLocaleShortDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        sLocaleDateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        sLocaleTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

        sLocaleMonthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        sLocaleWeekNameFormat = new SimpleDateFormat("EEE ", Locale.getDefault());
        sLocaleDayMonthNameFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
    }

    public static String formatDate(Date date){
        return sLocaleDateFormat.format(date);
    }

    /**
     * Format date as 30 Jun
     *
     * @param date Date to format
     * @return String
     */
    public static String formatDateDayMonthName(Date date){
        return sLocaleDayMonthNameFormat.format(date);
    }

    /**
     * Date format: dd MMM yyyy, hh:mm aa
     *
     * @param date Date to format
     * @return String
     */
    public static String formatDateIn12HrFormat(Date date){
        // Built per call, so this method does not share formatter state.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm aa", Locale.getDefault());
        String formattedDate = "";
        try {
            formattedDate = sdf.format(date);
        } catch (IllegalArgumentException e) {
            // already set - empty string;
        }
        return formattedDate;
    }

    /**
     * Format date in the locale's short date format, optionally in the given time zone
     *
     * @param date Date to format
     * @return String
     */
    public static String formatDateShort(Date date, TimeZone tz) {
        // The time zone is set on the shared formatter on every call; a null tz uses the default
        // zone.
        if (tz != null) {
            sLocaleShortDateFormat.setTimeZone(tz);
        } else {
            sLocaleShortDateFormat.setTimeZone(TimeZone.getDefault());
        }
        return sLocaleShortDateFormat.format(date);
    }

    /**
     * Format date as short day name e.g. Fri
     *
     * @param date Date to format
     * @return String
     */
    public static String formatDateWeekName(Date date){
        return sLocaleWeekNameFormat.format(date);
    }

    /**
     * Format date as month + year e.g. June 2014
     *
     * @param date Date to format
     * @return String
     */
    public static String formatDateWithoutDays(Date date) {
        return sLocaleMonthYearFormat.format(date);
    }

    /**
     * Format date as yyyy-MM-dd e.g. 2015-11-26
     *
     * @param date Date to format
     * @return String
     */
    public static String formatDateWithoutTime(Date date) {
        return DATE_FORMAT.format(date);
    }

    /**
     * Format date as dd.MM.yyyy e.g. 20.10.2015
     *
     * @param date Date to format
     * @return String
     */
    public static String formatDayMonthYear(Date date) {
        return DAY_MONTH_YEAR_FORMAT.format(date);
    }

    /**
     * Format time in the locale's short time format
     *
     * @param date Date to format
     * @return String
     */
    public static String formatTime(Date date) {
        return sLocaleTimeFormat.format(date);
    }

    public static String getCurrentDateAndTime() {
        return MessageFormatter.formatCurrentDate(GMT_FORMAT_FULL);
    }

    /**
     * Returns the shared instance; changes made by the caller affect every later
     * formatDateDayMonthName call.
     */
    public static SimpleDateFormat getFormatterDateDayMonthName() {
        return sLocaleDayMonthNameFormat;
    }

    public static SimpleDateFormat getFormatterDateWeekName() {
        return sLocaleWeekNameFormat;
    }

    public static String getGMT() {
        Date now = new Date();
        TimeZone timeZone = TimeZone.getDefault();
        // Uses the offset at the current instant, so daylight saving time is included.
        int offsetSeconds = timeZone.getOffset(now.getTime()) / 1000;
        int offsetMinutes = offsetSeconds / 60;
        int nHours = Math.abs(offsetMinutes/60);
        // For example, -330 minutes gives hours 5 and minutes 30, formatted as "GMT-05:30".
        int nMinutes = Math.abs(offsetMinutes%60);
        String sign = offsetMinutes < 0 ? AM : PM;
        return String.format(Locale.ENGLISH, sign, nHours, nMinutes);
    }

    /**
     * A card's expiry date as YYMM (the card data format): the last two digits of the year and the
     * month on two digits, e.g. year "2027" (or "27") and month "3" give "2703".
     */
    public static String getExpirationDate(String year, String month) {
        String yy = year.trim();
        yy = yy.length() > 2 ? yy.substring(yy.length() - 2) : yy;
        return String.format(Locale.US, "%02d%02d", Integer.parseInt(yy), Integer.parseInt(month.trim()));
    }

}
