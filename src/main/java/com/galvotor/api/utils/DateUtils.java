/*
 * Converts between the API's timestamp strings and display text or epoch values. Most readers
 * parse a fixed US-locale pattern, with UTC timestamps ending in a literal Z read as GMT, and then
 * render the result in a caller-named zone. Formatters are built fresh on each call, except where
 * the caller passes one in or one is returned. Parse failures are swallowed and show up as null,
 * or as false from checkDateEquality, so callers must handle those results.
 */
package com.galvotor.api.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils
{
    /**
     * Full weekday and month names plus the year; like the wrappers below, it only fixes the
     * output pattern handed to formatDate.
     */
    public static String formatLongDate(String inputDate, String timezone)
    {
        return formatDate(inputDate, timezone, "EEEE, MMMM d, y");
    }

    public static String formatMediumDate(String inputDate, String timezone)
    {
        return formatDate(inputDate, timezone, "EEE, MMM d, y");
    }

    public static String formatShortDate(String inputDate, String timezone)
    {
        return formatDate(inputDate, timezone, "EEE, MMM d");
    }

    public static String formatDate(String inputDate, String timezone)
    {
        return formatDate(inputDate, timezone, "EEEE, MMM d");
    }

    /**
     * Reads a plain day at midnight in the given zone and renders it in that same zone, so the day
     * read in is the day shown. The output pattern has no locale argument, so day and month names
     * follow the device's default language, unlike the US-locale parser. Returns null when the
     * input does not parse.
     */
    public static String formatDate(String inputDate, String timezone, String outputFormat)
    {
        String date = null;

        try
        {
            // time won't be specified so ensure that the time part is the same in both locations
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            inputFormat.setTimeZone(TimeZone.getTimeZone(timezone));
            DateFormat outputDateFormat = new SimpleDateFormat(outputFormat);
            outputDateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
            date = outputDateFormat.format(inputFormat.parse(inputDate));
        }
        catch (ParseException e) {}

        return date;
    }

    public static String getLongDateFromXmlTime(String xmlTime, String timezone)
    {
        return formatXmlTime(xmlTime, timezone, "EEEE, MMMM d, y");
    }

    /**
     * Reads a UTC timestamp and shows it in the target zone, so the calendar day can change:
     * 03:00Z becomes 22:00 on the previous day in America/New_York while that zone is on UTC-5.
     * Names come out in US English here, and the result is null on parse failure.
     */
    public static String formatXmlTime(String xmlTime, String timezone, String outputFormatString)
    {
        String date = null;

        try
        {
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            DateFormat outputFormat = new SimpleDateFormat(outputFormatString, Locale.US);
            outputFormat.setTimeZone(TimeZone.getTimeZone(timezone));

            date = outputFormat.format(inputFormat.parse(xmlTime));
        }
        catch (ParseException e) {}

        return date;
    }

    public static String friendlyTimeZone(String timeZoneID)
    {
        // An ID that TimeZone does not know yields the GMT zone rather than an error, so the
        // result then reads "GMT, GMT". The short name is always the standard-time one, even
        // during daylight saving, e.g. "America/New_York, EST".
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneID);
        return timeZone.getID() + ", " + timeZone.getDisplayName(false, TimeZone.SHORT);
    }

    // return string like "7:00 AM to 3:00 PM on Sun, Apr 29" or
    // "12:00 PM on Sun, Apr 29 to 1:00 PM on Mon, Apr 30"
    public static String formatDateRange(String start, String finish, String timezone)
    {
        String date = null;

        try
        {
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            DateFormat startDateFormat = new SimpleDateFormat("h:mm a", Locale.US);
            // The replacement format made below gets the same zone, so on multi-day ranges the start
            // time is also rendered in the given zone.
            startDateFormat.setTimeZone(TimeZone.getTimeZone(timezone));

            // When the two ends fall on different local days, or when the check cannot parse them
            // and so reports false, the start also carries its day and the two-date form is
            // produced.
            if (!checkDateEquality(start, finish, timezone)) {
                startDateFormat = new SimpleDateFormat("h:mm a 'on' EEE, MMM d", Locale.US);
                startDateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
            }

            date = startDateFormat.format(inputFormat.parse(start));
            date += " to ";

            DateFormat finishDateFormat = new SimpleDateFormat("h:mm a 'on' EEE, MMM d", Locale.US);
            finishDateFormat.setTimeZone(TimeZone.getTimeZone(timezone));

            date += finishDateFormat.format(inputFormat.parse(finish));
        }
        catch (ParseException e) {
            date = null;
        }

        return date;
    }

    public static String formatDateRangeLocalized(String start, String finish, String timezone, DateFormat dateFormat) {
        return formatDateRangeLocalized(start, finish, timezone, dateFormat, "yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    // returns the date range with dates in the specified format and readable localized
    // times
    public static String formatDateRangeLocalized(String start, String finish, String timezone,
                                                  DateFormat dateFormat, String inpFmt)
    {
        String date;

        try
        {
            // The input pattern is parsed as GMT, so it should describe UTC timestamps. Times use
            // the default locale's short time style in the target zone. The caller's dateFormat is
            // not given that zone, so it formats in whatever zone it already holds.
            final DateFormat inputFormat = new SimpleDateFormat(inpFmt, Locale.US);
            inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            Date startDate = inputFormat.parse(start);
            Date finishDate = inputFormat.parse(finish);

            final TimeZone tz = TimeZone.getTimeZone(timezone);

            final DateFormat startDateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
            startDateFormat.setTimeZone(tz);

            date = startDateFormat.format(startDate);
            // A same-day range reads "start - finish date". Ranges on different days add the
            // start's date after the start time, and the finish always carries its date.
            if (!checkDateEquality(start, finish, timezone, inpFmt)) {
                date += " ";
                date += dateFormat.format(startDate);
            }
            date += " - ";

            final DateFormat finishDateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
            finishDateFormat.setTimeZone(tz);

            date += finishDateFormat.format(finishDate);
            date += " ";
            date += dateFormat.format(finishDate);
        }
        catch (ParseException e) {
            date = null;
        }

        return date;
    }

    // Truncate the SimpleDateFormat's pattern so it only contains the day and month.
    // For extra credit, replace EEEE with EEE and MMMM with MMM so "Thursday, November 20, 2014"
    // becomes "Thu, Nov 20".
    public static DateFormat getMediumDateInstanceWithoutYears() {
        // Starts from the default locale's FULL date pattern. The regex removes each run of y
        // together with the punctuation, spaces and quoted literals on either side, so a pattern
        // such as "EEEE, MMMM d, y" loses ", y".
        final SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.FULL);
        sdf.applyPattern(sdf.toPattern().
                replaceAll("([^\\p{Alpha}']|('[\\p{Alpha}]+'))*y+([^\\p{Alpha}']|('[\\p{Alpha}]+'))*", ""));

        String pattern = sdf.toPattern();
        if (pattern.contains("EEEE")) {
            pattern = pattern.replace("EEEE", "EEE");
        }
        if (pattern.contains("MMMM")) {
            pattern = pattern.replace("MMMM", "MMM");
        }

        sdf.applyPattern(pattern);
        return sdf;
    }

    // returns true if both start and finish fall on the same day in the specified timezone
    public static boolean checkDateEquality(String start, String finish, String timezone) {
        return checkDateEquality(start, finish, timezone, "yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    public static boolean checkDateEquality(String start, String finish, String timezone,
                                            String inpFmt) {
        boolean eq = false;
        try
        {
            // gotta convert to date in specified timezone
            DateFormat inputFormat = new SimpleDateFormat(inpFmt, Locale.US);
            inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            outputFormat.setTimeZone(TimeZone.getTimeZone(timezone));

            // Both ends are reduced to a day string in the target zone and compared as text. For
            // example, 23:00Z and 01:00Z on the next UTC day become 18:00 and 20:00 on one local
            // day in America/New_York at UTC-5, so the result is true.
            String sDate = outputFormat.format(inputFormat.parse(start));
            String fDate = outputFormat.format(inputFormat.parse(finish));

            eq = sDate.equals(fDate);
        }
        catch (ParseException e) {}

        return eq;
    }

    public static boolean isToday(String dateFormat, String date, String timezone)
    {
        // The date argument must be written in the same pattern, because the result is exact
        // string equality with the current moment formatted in the zone.
        DateFormat format = new SimpleDateFormat(dateFormat, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(timezone));
        String today = format.format(Calendar.getInstance().getTime());
        return today.equals(date);
    }

    public static boolean isToday(String user_timestamp)
    {
        Calendar timestamp = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // An unparseable timestamp gives a null Date here, which is not counted as today.
        final Date parsed = getDateFromXmlTime(user_timestamp);
        if (parsed == null) {
            return false;
        }
        timestamp.setTime(parsed);

        // Both calendars use the JVM default zone, so "today" here means the device's local day,
        // not any user-chosen zone.
        return timestamp.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                timestamp.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    public static Date getDateFromXmlTime(String xmlTime)
    {
        return getDateFromXmlTime(xmlTime, "GMT");
    }

    public static Date getDateFromXmlTime(String xmlTime, String timezone)
    {
        return getDateFromXmlTime("yyyy-MM-dd'T'HH:mm:ss'Z'", xmlTime, timezone);
    }

    public static Date getDateFromXmlTimeWithFractionalSeconds(String xmlTime)
    {
        return getDateFromXmlTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", xmlTime, xmlTime);
    }

    public static Date getDateFromXmlTime(String inputFormatString, String xmlTime, String timezone)
    {
        Date date = null;

        try
        {
            // Returns null on a parse failure. DateFormat.parse need not consume the whole string,
            // so text after the pattern's end is ignored.
            DateFormat inputFormat = new SimpleDateFormat(inputFormatString, Locale.US);
            inputFormat.setTimeZone(TimeZone.getTimeZone(timezone));
            date = inputFormat.parse(xmlTime);
        }
        catch (ParseException e) {}

        return date;
    }

    public static Date getDateFromUnixtime(String unixtime) {
        // Seconds become milliseconds, so "1000" gives 1,000,000 ms after the epoch. Text that is
        // not a whole number throws NumberFormatException.
        return new Date(Long.parseLong(unixtime) * 1000L);
    }

    public static String getFormattedTimestamp(String xmlTime, DateFormat dateFormat, String timezone)
    {
        final Date date = getDateFromXmlTime(xmlTime);
        // The zone is set on the caller's formatter object and stays set after this method
        // returns.
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        // A date that fails to parse is null here, and null is returned.
        return date == null ? null : dateFormat.format(date).toString();
    }

    public static String getFormattedTimestamp(String xmlTime, String dateFormatString, String timezone)
    {
        final Date date = getDateFromXmlTime(xmlTime);
        final DateFormat dateFormat = new SimpleDateFormat(dateFormatString, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        return date == null ? null : dateFormat.format(date).toString();
    }
    
    public static String getDateFromTimestamp(String timestamp, String timezone) {
    	
    	// Each of these wrappers builds a new default-locale formatter, so setting its zone
    	// affects nothing else.
    	return getFormattedTimestamp(timestamp, SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM), timezone);
    }

    public static String getTimeFromTimestamp(String timestamp, String timezone) {
        
        return getFormattedTimestamp(timestamp, SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT), timezone);
    }

    public static String getDateTimeFromTimestamp(String timestamp, String timezone) {
        return getFormattedTimestamp(timestamp, SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.SHORT), timezone);
    }

    public static String stripFractionalSeconds(String timestamp) {
        // cut everything from the period on and keep the trailing "Z"
        String sansFraction = timestamp;
        // For example "…:05.123456Z" becomes "…:05Z". A Z is appended whatever followed the
        // fraction, and a string with no period comes back unchanged.
        final int fraction = timestamp.indexOf(".");
        if (fraction != -1) {
            sansFraction = timestamp.substring(0, fraction) + "Z";
        }
        return sansFraction;
    }

    // return time in milliseconds from the Epoch (since 1970-01-01) for a date in
    // GMT
    public static Long getTimeMillis(String timestamp) {
        // SimpleDateFormat reads S digits as a millisecond count, so only the first three
        // fractional digits are kept, e.g. ".123456" adds 123 ms. No fraction reads as whole seconds.
        final int dot = timestamp.indexOf('.');
        if (dot == -1) {
            return getTimeMillisWithoutFraction(timestamp);
        }
        // Four or more characters after the dot means at least three digits plus something more,
        // so ".123456Z" is cut to ".123" and a Z is appended. Shorter fractions such as ".12Z" go
        // to the six-digit pattern as they are.
        if (timestamp.length() >= dot + 5) {
            return getTimeMillis("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timestamp.substring(0, dot + 4) + "Z");
        }
        return getTimeMillis("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", timestamp);
    }
    
    public static Long getTimeMillisWithoutFraction(String timestamp) {
        return getTimeMillis("yyyy-MM-dd'T'HH:mm:ss'Z'", timestamp);
    }
    
    public static Long getTimeMillis(String format, String timestamp) {
        return getTimeMillis(format, timestamp, "GMT");
    }

    public static Long getTimeMillis(String format, String timestamp, String timezone) {

        // On failure the stack trace is printed and null is returned, so callers that unbox the
        // result must check for null first.
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));

        Date date;
        Long millis = null;
        try {
            date = dateFormat.parse(timestamp);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static String getCurrentTime() {
        // The literal "000" pads the three millisecond digits to six fractional digits, e.g.
        // ".123000Z", the shape that getTimeMillis cuts back to three.
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        final Date date = new Date();
        return dateFormat.format(date);
    }

    public static String getCurrentTimeWithoutFraction() {
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        final Date date = new Date();
        return dateFormat.format(date);
    }

    public static int getTimeZoneOffset(String _timezone) {
        TimeZone timezone = TimeZone.getTimeZone(_timezone);
        Calendar c = Calendar.getInstance();
        c.setTimeZone(timezone);
        // Gives the offset in seconds, including any daylight saving in effect at this moment, so
        // one zone can return different values across the year: Asia/Tokyo gives 32400, and
        // America/New_York gives -18000 in winter and -14400 in summer.
        int offset = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        return offset/1000;
    }

    // Return -1 if a is before b; 0 if a is equal to b; 1 if a
    // is after b or if either is empty; assumes GMT timestamps.
    public static int compare(final String a, final String b) {
        int result = 1;
        if (!StringUtils.isEmpty(a) && !StringUtils.isEmpty(b)) {
            // A value that getTimeMillis cannot read gives null, and unboxing it throws.
            final long timeA = DateUtils.getTimeMillis(a);
            final long timeB = DateUtils.getTimeMillis(b);
            result = timeA > timeB ? 1 : timeA < timeB ? -1 : 0;
        }
        return result;
    }

    /**
     * Construct and return an SQL-compatible timezone offset string for use in a datetime().
     *
     * ex: getSqlTimeZoneOffset("Asia/Tokyo") -> "+32400 seconds" (9 hours * 60 minutes
     * * 60 seconds per hour)
     */
    public static String getSqlTimeZoneOffset(String timezone)
    {
        int tz = DateUtils.getTimeZoneOffset(timezone);

        StringBuilder ret = new StringBuilder();

        // Negative offsets already carry a minus sign from the number, and zero gets no sign, so
        // America/New_York in winter gives "-18000 seconds" and UTC gives "0 seconds".
        if (tz > 0) {
            ret.append("+");
        }

        ret.append(tz);
        ret.append(" seconds");

        return ret.toString();
    }

}
