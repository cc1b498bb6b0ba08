/*
 * Checks how ResumeAnalyticFragment.daysSinceDate turns a d/M/yyyy date into an index within its
 * period. With the default fragment, seven days ago is 0, yesterday is 6 and today is 7. A date
 * before the period, a future date and an empty string all give 9999.
 */
package com.cv.doctor.fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResumeAnalyticFragmentTest {

    @Test
    public void daysSinceDateIndexesDaysFromThePeriodsFirstDayUpToToday() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // days of 24 h, as the period is counted
        try {
            ResumeAnalyticFragment overview = new ResumeAnalyticFragment(); // a 7-day period
            assertEquals(0, overview.daysSinceDate(daysAgo(7)));
            assertEquals(6, overview.daysSinceDate(daysAgo(1)));
            assertEquals(7, overview.daysSinceDate(daysAgo(0)));
            assertEquals(9999, overview.daysSinceDate(daysAgo(8)));
            assertEquals(9999, overview.daysSinceDate(daysAgo(-1)));
            assertEquals(9999, overview.daysSinceDate(""));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * A negative count moves the date forward; the result uses the same unpadded d/M/yyyy form as
     * stored dates.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR);
    }
}
