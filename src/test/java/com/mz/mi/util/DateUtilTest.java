/*
 * Checks DateUtil's timestamp formatting, month numerals and the row of recent day labels.
 */
package com.mz.mi.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dates come from the server as millisecond timestamps. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void millisecondTimestampsAreFormattedOthersGiveEmpty() {
        // Fixing the default zone makes the millisecond timestamp fall on the expected day. This
        // changes the JVM default for any test that runs later.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals("2018-03-01", DateUtil.formatTimestamp("1519833600000", "yyyy-MM-dd"));
        // A ten-digit value (seconds, not milliseconds) is refused and gives an empty string.
        assertEquals("", DateUtil.formatTimestamp("1519833600", "yyyy-MM-dd"));
        assertEquals("", DateUtil.formatTimestamp(null, "yyyy-MM-dd"));
    }

    @Test
    public void monthNumbersBecomeChineseNumerals() {
        assertEquals("三", DateUtil.toChineseNumber("3"));
        assertEquals("", DateUtil.toChineseNumber("13"));
    }

    @Test
    public void recentDayLabelsEndYesterday() {
        String[] labels = DateUtil.getRecentDayLabels();
        assertEquals(7, labels.length);
        // Of the seven labels, the last one is yesterday in MM.dd format.
        assertEquals(DateUtil.formatDate(DateUtil.getDateAfterDays(-1), "MM.dd"), labels[6]);
    }
}
