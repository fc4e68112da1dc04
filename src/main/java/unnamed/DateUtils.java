package unnamed;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the database stores them ("yyyy-MM-dd" and "yyyy-MM-dd'T'HH:mm:ss", the SQLite formats
 * of the framework) and as the screens show them ("dd/MM/yyyy", "dd/MM/yyyy HH:mm:ss").
 */
public final class DateUtils {

    public static final String DB_DATE = "yyyy-MM-dd";
    public static final String DB_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DISPLAY_DATE = "dd/MM/yyyy";
    public static final String DISPLAY_DATE_TIME = "dd/MM/yyyy HH:mm:ss";

    private DateUtils() {
    }

    /** The date or date-time written with the pattern; "" for no date. */
    public static String format(TemporalAccessor date, String pattern) {
        return date == null ? "" : DateTimeFormatter.ofPattern(pattern).format(date);
    }

    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(TemporalAccessor date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDateTime(TemporalAccessor dateTime, String pattern) {
        return format(dateTime, pattern);
    }

    /** The text read with the pattern, or null when it is empty or does not match. */
    public static LocalDate parse(String text, String pattern) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    public static LocalDate parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    /** A database date-time value, as parseDateTime reads it. */
    public static LocalDateTime parse(String value) {
        return parseDateTime(value);
    }

    public static LocalDate getLocalDate(String text, String pattern) {
        return parse(text, pattern);
    }

    /**
     * The date of a database value: "yyyy-MM-dd", optionally followed by a time ("T" or space);
     * null when empty or unreadable.
     */
    public static LocalDate parseDate(String value) {
        if (value == null || value.trim().length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(value.trim().substring(0, 10));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    public static LocalDate parseLocalDate(String value) {
        return parseDate(value);
    }

    public static LocalDate toLocalDate(String value) {
        return parseDate(value);
    }

    public static LocalDate fromValue(String value) {
        return parseDate(value);
    }

    /**
     * The date-time of a database value ("yyyy-MM-dd'T'HH:mm:ss" or with a space, seconds
     * optional); a value holding only a date gives its midnight; null when empty or unreadable.
     */
    public static LocalDateTime parseDateTime(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim().replace(' ', 'T');
        if (text.length() == 10) {
            LocalDate date = parseDate(text);
            return date == null ? null : date.atStartOfDay();
        }
        try {
            return LocalDateTime.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The text read with the pattern, or null when it is empty or does not match. */
    public static LocalDateTime parseDateTime(String text, String pattern) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return LocalDateTime.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Now, in the database's date-time format. */
    public static String now() {
        return format(LocalDateTime.now(), DB_DATE_TIME);
    }

    public static String nowAsString() {
        return now();
    }

    public static String nowIso() {
        return now();
    }

    public static String currentTimestamp() {
        return now();
    }

    /** Today, in the database's date format. */
    public static String today() {
        return format(LocalDate.now(), DB_DATE);
    }

    /** Today, as the screens show dates. */
    public static String currentDate() {
        return format(LocalDate.now(), DISPLAY_DATE);
    }

    public static String getCurrentDate() {
        return currentDate();
    }

    /** Now, as the screens show date-times. */
    public static String currentDateTime() {
        return format(LocalDateTime.now(), DISPLAY_DATE_TIME);
    }

    public static String getCurrentDateTime() {
        return currentDateTime();
    }

    public static String formatNow() {
        return currentDateTime();
    }

    /** The time of day, "HH:mm:ss". */
    public static String currentTimeText() {
        return format(LocalDateTime.now(), "HH:mm:ss");
    }
}
