/*
 * Pins DateUtils' rules as the assertions state them: compare returns -1, 0 or 1, treats a missing
 * fraction as equal to .000000, and ranks a null or empty stamp after any other.
 * stripFractionalSeconds drops only the fraction and keeps the Z, and getSqlTimeZoneOffset gives a
 * zone's offset as signed seconds.
 */
package com.galvotor.api.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The date rules that the sync marks and the schedule rest on. */
public class DateUtilsTest {

    @Test
    public void compareOrdersSyncMarksAndTreatsEmptyAsAfter() {
        String early = "2016-05-01T10:00:00.000000Z";
        String late = "2016-05-01T10:00:01.000000Z";
        assertEquals(-1, DateUtils.compare(early, late));
        // Even .999999 of a second still compares before the next whole second.
        assertEquals(-1, DateUtils.compare("2016-05-01T10:00:00.999999Z", late));
        assertEquals(1, DateUtils.compare(late, early));
        assertEquals(0, DateUtils.compare(early, early));
        assertEquals(0, DateUtils.compare("2016-05-01T10:00:00Z", early));
        assertEquals(1, DateUtils.compare(early, null));
        assertEquals(1, DateUtils.compare("", late));
    }

    @Test
    public void stripFractionalSecondsKeepsTheZone() {
        assertEquals("2014-11-20T10:00:00Z", DateUtils.stripFractionalSeconds("2014-11-20T10:00:00.123456Z"));
        assertEquals("2014-11-20T10:00:00Z", DateUtils.stripFractionalSeconds("2014-11-20T10:00:00Z"));
    }

    @Test
    public void sqlTimeZoneOffsetIsSignedSeconds() {
        assertEquals("+32400 seconds", DateUtils.getSqlTimeZoneOffset("Asia/Tokyo"));
        assertEquals("0 seconds", DateUtils.getSqlTimeZoneOffset("GMT"));
    }
}
