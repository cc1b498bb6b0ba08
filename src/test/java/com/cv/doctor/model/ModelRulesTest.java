/*
 * Checks model rules with no database or UI involved: DocLengthC's word bands by years of
 * experience and its verdicts, KeyWordC's frequencies kept per source name, and a JobTrackerC that
 * comes back from a Parcel unchanged.
 */
package com.cv.doctor.model;

import android.os.Parcel;

import com.cv.doctor.model.DocLengthC.LengthVerdict;
import com.cv.doctor.model.KeyWordC.KeyWordSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    private static LengthVerdict verdict(int years, int words) {
        DocLengthC length = new DocLengthC();
        length.setYearsOfExperience(String.valueOf(years));
        length.setWordCount(String.valueOf(words));
        // Builds a DocLengthC from both numbers and returns its verdict.
        return length.evaluateLength();
    }

    @Test
    public void docLengthBandsFollowYearsAndGiveVerdictsAtTheirEdges() {
        // years, min, max at each band's edges
        int[][] bands = {{0, 300, 400}, {2, 300, 400}, {3, 350, 500}, {5, 350, 500}, {6, 500, 700},
                {10, 500, 700}, {11, 500, 850}, {15, 500, 850}, {16, 500, 1000}, {40, 500, 1000}};
        // Each pair of rows hits one band's two edges: 0 to 2 years give 300 to 400 words, 3 to 5
        // give 350 to 500, 6 to 10 give 500 to 700, 11 to 15 give 500 to 850, and 16 or more give
        // 500 to 1000.
        for (int[] band : bands) {
            DocLengthC length = new DocLengthC();
            length.setYearsOfExperience(String.valueOf(band[0]));
            assertEquals("min for " + band[0], band[1], length.getMinWords());
            assertEquals("max for " + band[0], band[2], length.getMaxWords());
        }
        // Four years fall in the 350 to 500 band, whose limits are both inclusive: 349 is too
        // little, 350 and 500 are perfect, and 501 is too many.
        assertEquals(LengthVerdict.TOO_LITTLE, verdict(4, 349));
        assertEquals(LengthVerdict.PERFEECT, verdict(4, 350));
        assertEquals(LengthVerdict.PERFEECT, verdict(4, 500));
        assertEquals(LengthVerdict.TOO_MANY, verdict(4, 501));

        DocLengthC empty = new DocLengthC();
        empty.setWordCount("420");
        // Without years of experience no band applies, so even a word count gives ERROR.
        assertEquals(LengthVerdict.ERROR, empty.evaluateLength());
    }

    @Test
    public void keyWordFrequenciesAreKeptPerSourceName() {
        KeyWordC keyWord = new KeyWordC();
        keyWord.setFrequencies(KeyWordSource.SOURCE_FILE.name(), "5");
        // String.valueOf and name() are both expected to produce the same key.
        keyWord.setFrequencies(String.valueOf(KeyWordSource.JOB_INFO), "3");
        keyWord.setFrequencies(KeyWordSource.COMPARED_CV.name(), "1");
        keyWord.setFrequencies("job_info", "9");

        assertEquals("5", keyWord.getFrequency("SOURCE_FILE"));
        assertEquals("3", keyWord.getFrequency("JOB_INFO"));
        assertEquals("1", keyWord.getFrequency("COMPARED_CV"));
        // Keys must match an enum name exactly; the lowercase "job_info" is neither stored nor
        // allowed to change JOB_INFO's "3".
        assertNull(keyWord.getFrequency("job_info"));
    }

    @Test
    public void jobTrackerSurvivesAParcelWithEveryFieldInItsSlot() {
        JobTrackerC tracker = new JobTrackerC();
        for (JobTrackerC.JobField field : JobTrackerC.JobField.values()) {
            // Each slot holds its own field name, so any shift between slots during the round trip
            // would show up.
            tracker.setValue(field, field.name().toLowerCase());
        }
        // A row read from the database may hold nulls.
        tracker.setValue(JobTrackerC.JobField.AGENCY_PHONE, null);

        Parcel parcel = Parcel.obtain();
        tracker.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        JobTrackerC copy = (JobTrackerC) JobTrackerC.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertArrayEquals(tracker.values, copy.values);
    }
}
