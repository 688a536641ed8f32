/*
 * Converts the server's UTC timestamps, in whole-second form or with six fraction digits, into
 * Dates, epoch millis and display strings for a named time zone, and produces such timestamps for
 * the current moment. Input patterns treat Z as a literal and are parsed in GMT, while output
 * formatters are set to the caller's zone. Fraction-aware parsing goes through parseXmlTime, which
 * corrects how the fraction is read. ParseException is caught and turned into null or false rather
 * than thrown.
 */
package com.galvotor.util;

import com.galvotor.api.utils.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static final String LONG_DATE_FORMAT = "EEEE, MMMM d, y";
    public static final String MEDIUM_DATE_FORMAT = "EEE, MMM d, y";
    public static final String SHORT_DATE_FORMAT = "EEE, MMM d";
    /**
     * The Z is a literal, so the zone comes from the formatter's setTimeZone, not from the string.
     */
    public static final String XML_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * SimpleDateFormat reads these six digits as a millisecond count, which parseXmlTime corrects.
     */
    public static final String XML_TIME_WITH_FRACTIONAL_SECONDS_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'";
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static String formatLongDate(String timestamp, String timezone) {
        return formatDate(timestamp, timezone, LONG_DATE_FORMAT);
    }

    public static String formatMediumDate(String timestamp, String timezone) {
        return formatDate(timestamp, timezone, MEDIUM_DATE_FORMAT);
    }

    public static String formatShortDate(String timestamp, String timezone) {
        return formatDate(timestamp, timezone, SHORT_DATE_FORMAT);
    }

    public static String formatDate(String timestamp, String timezone) {
        return formatDate(timestamp, timezone, "EEEE, MMM d");
    }

    /**
     * Input is a date-only yyyy-MM-dd string read in the given zone; the output pattern uses the
     * device's default locale, unlike the input, and an unparseable string gives null.
     */
    public static String formatDate(String timestamp, String timezone, String outputFormatString) {
        try {
            DateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            inputFormat.setTimeZone(TimeZone.getTimeZone(timezone));
            DateFormat outputFormat = new SimpleDateFormat(outputFormatString);
            outputFormat.setTimeZone(TimeZone.getTimeZone(timezone));

            return outputFormat.format(inputFormat.parse(timestamp));
        } catch(ParseException e) {
            return null;
        }
    }

    public static String getLongDateFromXmlTime(String timestamp, String timezone) {
        return formatXmlTime(timestamp, timezone, LONG_DATE_FORMAT);
    }

    /**
     * Reads a whole-second UTC timestamp and prints it in timeZone with US-locale names, or
     * returns null if it doesn't match.
     */
    public static String formatXmlTime(String timestamp, String timeZone, String outputFormatString) {
        try {
            DateFormat inputFormat = new SimpleDateFormat(XML_TIME_FORMAT, Locale.US);
            inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            DateFormat outputFormat = new SimpleDateFormat(outputFormatString, Locale.US);
            outputFormat.setTimeZone(TimeZone.getTimeZone(timeZone));

            return outputFormat.format(inputFormat.parse(timestamp));
        } catch(ParseException e) {
            return null;
        }
    }

    /**
     * Joins the zone ID with its short standard-time name (daylight flag false); an unknown ID
     * falls back to GMT, giving "GMT, GMT".
     */
    public static String friendlyTimeZone(String timezoneId) {
        final TimeZone timeZone = TimeZone.getTimeZone(timezoneId);
        return timeZone.getID() + ", "
            + timeZone.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Builds a US-locale range of the form "h:mm a to h:mm a on EEE, MMM d": the start shows its
     * own date only when it falls on a different day than the finish in timezone, and the finish
     * always shows its date.
     */
    public static String formatDateRange(String start, String finish, String timezone) {
        try {
            DateFormat inputFormat = new SimpleDateFormat(XML_TIME_FORMAT, Locale.US);
            inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            DateFormat outputFormat = new SimpleDateFormat("h:mm a", Locale.US);
            outputFormat.setTimeZone(TimeZone.getTimeZone(timezone));
            String date = "";

            // A parse failure inside checkDateEquality returns false, so the longer start pattern
            // is chosen; the parse calls below then fail and the method returns null.
            if(!checkDateEquality(start, finish, timezone)) {
                outputFormat = new SimpleDateFormat("h:mm a 'on' EEE, MMM d", Locale.US);
                outputFormat.setTimeZone(TimeZone.getTimeZone(timezone));
            }
            date += outputFormat.format(inputFormat.parse(start));

            date += " to ";

            // Reassigned unconditionally because the formatter above may be the time-only one.
            outputFormat = new SimpleDateFormat("h:mm a 'on' EEE, MMM d", Locale.US);
            outputFormat.setTimeZone(TimeZone.getTimeZone(timezone));
            date += outputFormat.format(inputFormat.parse(finish));

            return date;
        } catch(ParseException e) {
            return null;
        }
    }

    public static String formatDateRangeLocalized(String start, String finish, String timezone, DateFormat dateFormat) {
        return formatDateRangeLocalized(start, finish, timezone, dateFormat, XML_TIME_FORMAT);
    }

    /**
     * Same range shape as formatDateRange, but times use the default locale's short time style and
     * dates use the caller's dateFormat; format picks the input pattern, so fractional timestamps
     * are corrected by parseXmlTime.
     */
    public static String formatDateRangeLocalized(String start, String finish, String timezone, DateFormat dateFormat, String format) {
        try {
            DateFormat inputFormat = new SimpleDateFormat(format, Locale.US);
            inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date startDate = parseXmlTime(inputFormat, format, start);
            Date finishDate = parseXmlTime(inputFormat, format, finish);
            TimeZone tz = TimeZone.getTimeZone(timezone);
            DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
            timeFormat.setTimeZone(tz);
            String date = "";

            date += timeFormat.format(startDate);
            if(!checkDateEquality(start, finish, timezone, format)) {
                date += " ";
                date += dateFormat.format(startDate);
            }

            date += " - ";

            date += timeFormat.format(finishDate);
            date += " ";
            date += dateFormat.format(finishDate);

            return date;
        } catch(ParseException e) {
            return null;
        }
    }

    /**
     * Takes the default locale's FULL date pattern, removes the run of y with neighbouring
     * punctuation, spaces and quoted literals, then shortens full day and month names. "EEEE, MMMM
     * d, y" becomes "EEEE, MMMM d" and then "EEE, MMM d".
     */
    public static DateFormat getMediumDateInstanceWithoutYears() {
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.FULL);
        sdf.applyPattern(sdf.toPattern().replaceAll("([^\\p{Alpha}']|('[\\p{Alpha}]+'))*y+([^\\p{Alpha}']|('[\\p{Alpha}]+'))*", ""));
        String pattern = sdf.toPattern();
        if (pattern.contains("EEEE"))
            pattern = pattern.replace("EEEE", "EEE");
        if (pattern.contains("MMMM"))
            pattern = pattern.replace("MMMM", "MMM");
        sdf.applyPattern(pattern);

        return sdf;
    }

    public static boolean checkDateEquality(String start, String finish, String timezone) {
        return checkDateEquality(start, finish, timezone, XML_TIME_FORMAT);
    }

    /**
     * True when both instants fall on the same yyyy-MM-dd day in timezone, even if their UTC dates
     * differ; any parse failure gives false.
     */
    public static boolean checkDateEquality(String start, String finish, String timezone, String format) {
        try {
            DateFormat inputFormat = new SimpleDateFormat(format, Locale.US);
            inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            DateFormat outputFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            outputFormat.setTimeZone(TimeZone.getTimeZone(timezone));
            String startDate = outputFormat.format(parseXmlTime(inputFormat, format, start));
            String finishDate = outputFormat.format(parseXmlTime(inputFormat, format, finish));

            return startDate.equals(finishDate);
        } catch(ParseException e) {
            return false;
        }
    }

    /**
     * Compares as strings, so target must be written with the same pattern and zone as the current
     * moment is formatted here.
     */
    public static boolean isToday(String format, String target, String timezone) {
        DateFormat formatter = new SimpleDateFormat(format, Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone(timezone));
        String today = formatter.format(Calendar.getInstance().getTime());

        return today.equals(target);
    }

    /**
     * Year and day-of-year come from Calendars in the device's default zone, so the result follows
     * local midnight, not GMT.
     */
    public static boolean isToday(String timestamp) {
        final Calendar cal = Calendar.getInstance(), now = Calendar.getInstance();

        // An unparseable timestamp gives a null Date here, which is not counted as today.
        final Date parsed = getDateFromXmlTime(timestamp);
        if (parsed == null) {
            return false;
        }
        cal.setTime(parsed);

        return cal.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static Date getDateFromXmlTime(String dateString) {
        return getDateFromXmlTime(dateString, "GMT");
    }

    public static Date getDateFromXmlTime(String dateString, String timezone) {
        return getDateFromXmlTime(XML_TIME_FORMAT, dateString, timezone);
    }

    public static Date getDateFromXmlTimeWithFractionalSeconds(String dateString) {
        return getDateFromXmlTime(XML_TIME_WITH_FRACTIONAL_SECONDS_FORMAT, dateString, dateString);
    }

    /**
     * A ParseException is swallowed and the method returns null.
     */
    public static Date getDateFromXmlTime(String format, String dateString, String timezone) {
        Date date = null;

        try {
            DateFormat formatter = new SimpleDateFormat(format, Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone(timezone));
            date = parseXmlTime(formatter, format, dateString);
        } catch(ParseException e) {
        }

        return date;
    }

    /**
     * The fractional pattern requires a dot, so once parse succeeds indexOf always finds one;
     * other formats are returned as parsed.
     */
    private static Date parseXmlTime(DateFormat formatter, String format, String value) throws ParseException {
        Date date = formatter.parse(value);
        if(!XML_TIME_WITH_FRACTIONAL_SECONDS_FORMAT.equals(format)) {
            return date;
        }
        // The pattern reads the whole fraction as milliseconds; replace it with its true value.
        int dot = value.indexOf('.');
        String fraction = value.substring(dot + 1, value.indexOf('Z', dot));
        // For .123456Z the fraction is 123456, the parsed Date is 123456 ms late and millis is
        // 123, so the result moves back 123456 and forward 123; a short fraction such as 5 is
        // padded to 500.
        long millis = Long.parseLong((fraction + "00").substring(0, 3));
        return new Date(date.getTime() - Long.parseLong(fraction) + millis);
    }

    /**
     * Input is whole seconds since the epoch, so "90" gives 90000 ms; non-numeric input throws
     * NumberFormatException.
     */
    public static Date getDateFromUnixtime(String unixtime) {
        return new Date(Long.parseLong(unixtime) * 1000);
    }

    /**
     * The caller's formatter keeps the zone set here afterwards; returns null when the timestamp
     * is not in whole-second form.
     */
    public static String getFormattedTimestamp(String timestamp, DateFormat formatter, String timezone) {
        Date date = DateUtils.getDateFromXmlTime(timestamp);
        formatter.setTimeZone(TimeZone.getTimeZone(timezone));
        return date == null ? null : formatter.format(date).toString();
    }

    public static String getFormattedTimestampWithFractionalSeconds(String timestamp, DateFormat formatter, String timezone) {
        Date date = DateUtils.getDateFromXmlTimeWithFractionalSeconds(timestamp);
        formatter.setTimeZone(TimeZone.getTimeZone(timezone));
        return date == null ? null : formatter.format(date).toString();
    }

    public static String getFormattedTimestamp(String timestamp, String format, String timezone) {
        Date date = DateUtils.getDateFromXmlTime(timestamp);
        DateFormat formatter = new SimpleDateFormat(format, Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone(timezone));
        return date == null ? null : formatter.format(date).toString();
    }

    public static String getDateFromTimestamp(String timestamp, String timezone) {
        return getFormattedTimestamp(timestamp, DateFormat.getDateInstance(DateFormat.MEDIUM), timezone);
    }

    public static String getTimeFromTimestamp(String timestamp, String timezone) {
        return getFormattedTimestamp(timestamp, DateFormat.getTimeInstance(DateFormat.SHORT), timezone);
    }

    public static String getDateTimeFromTimestamp(String timestamp, String timezone) {
        return getFormattedTimestamp(timestamp, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT), timezone);
    }

    public static String getDateTimeFromTimestampWithFractionalSeconds(String timestamp, String timezone) {
        return getFormattedTimestampWithFractionalSeconds(timestamp, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT), timezone);
    }

    /**
     * Cuts from the first dot and appends Z, turning ":ss.123456Z" into ":ssZ"; a string without a
     * dot is returned unchanged.
     */
    public static String stripFractionalSeconds(String timestamp) {
        int idxFractionalSeconds = timestamp.indexOf(".");
        return idxFractionalSeconds != -1 ? timestamp.substring(0, idxFractionalSeconds) + "Z" : timestamp;
    }

    /**
     * Expects the six-digit fractional form; a whole-second timestamp lacks the dot, fails to
     * parse and gives null.
     */
    public static Long getTimeMillis(String timestamp) {
        return getTimeMillis(XML_TIME_WITH_FRACTIONAL_SECONDS_FORMAT, timestamp);
    }

    /*
     * Parses `timestamp` with `XML_TIME_FORMAT` in GMT. Returns null if the
     * timestamp doesn't match that format.
     */
    public static Long getTimeMillisWithoutFraction(String timestamp) {
        return getTimeMillis(XML_TIME_FORMAT, timestamp);
    }

    public static Long getTimeMillis(String format, String timestamp) {
        return getTimeMillis(format, timestamp, "GMT");
    }

    /**
     * Prints the ParseException stack trace and returns null for a timestamp that doesn't match
     * format.
     */
    public static Long getTimeMillis(String format, String timestamp, String timezone) {
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));

        Long timeMillis = null;
        try {
            Date date = parseXmlTime(dateFormat, format, timestamp);
            timeMillis = date.getTime();
        } catch(ParseException e) {
            e.printStackTrace();
        }

        return timeMillis;
    }

    /**
     * Writes milliseconds followed by a literal 000, so 123 ms becomes .123000Z, matching the
     * six-digit format that parseXmlTime reads back as 123 ms.
     */
    public static String getCurrentTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date();

        return dateFormat.format(date);
    }

    public static String getCurrentTimeWithoutFraction() {
        DateFormat dateFormat = new SimpleDateFormat(XML_TIME_FORMAT, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date();

        return dateFormat.format(date);
    }

    /**
     * Total offset in seconds, including any daylight saving in effect now; a zone at +05:30
     * without DST gives (19800000 + 0) / 1000 = 19800.
     */
    public static int getTimeZoneOffset(String timezone) {
        TimeZone tz = TimeZone.getTimeZone(timezone);
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(tz);

        return (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 1000;
    }

    /**
     * Orders fractional-form timestamps by epoch millis; when either string is empty the result is
     * 1 without parsing.
     */
    public static int compare(String first, String second) {
        int result = 1;

        if(!StringUtils.isEmpty(first) && !StringUtils.isEmpty(second)) {
            long firstMillis = DateUtils.getTimeMillis(first);
            long secondMillis = DateUtils.getTimeMillis(second);

            if(firstMillis > secondMillis) {
                result = 1;
            } else if(firstMillis < secondMillis) {
                result = -1;
            } else {
                result = 0;
            }
        }

        return result;
    }

    /**
     * Stripping any fraction first lets both timestamp forms through the whole-second parser, and
     * Android's DateUtils then describes the gap to now, such as "5 minutes ago".
     */
    public static String prettyTime(String time) {
        long millis = getTimeMillisWithoutFraction(stripFractionalSeconds(time));
        CharSequence relativeDate = android.text.format.DateUtils.getRelativeTimeSpanString(millis);

        return relativeDate.toString();
    }

}
