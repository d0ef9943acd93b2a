/*
 * Plain JUnit checks of TimeUtils. formatTime turns milliseconds into m:ss, or h:m:ss when there
 * are hours, and drops leftover milliseconds; the percent and seek conversions work in whole
 * seconds.
 */
package videodownloader.songsdownloader;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TimeUtilsTest {
    @Test
    public void formatsHoursOnlyWhenPresentAndPadsSeconds() {
        // 3725000 ms is 1 h 2 min 5 s; in the hour form only the seconds are padded.
        assertEquals("1:2:05", TimeUtils.formatTime(3725000));
        assertEquals("1:05", TimeUtils.formatTime(65000));
        assertEquals("0:00", TimeUtils.formatTime(999));
        assertEquals("10:10", TimeUtils.formatTime(610000));
    }

    @Test
    public void percentAndSeekWorkInWholeSeconds() {
        // 90500 of 180900 ms is 90 of 180 s, so 50. Half of 245 s is 122.5, truncated to 122 s,
        // which gives 122000 ms.
        assertEquals(50, TimeUtils.calculatePercent(90500, 180900));
        assertEquals(100, TimeUtils.calculatePercent(60000, 60000));
        assertEquals(122000, TimeUtils.calculateSeekPosition(50, 245900));
        assertEquals(0, TimeUtils.calculateSeekPosition(0, 245900));
    }
}
