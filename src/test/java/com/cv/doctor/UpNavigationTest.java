/*
 * Checks the toolbar home item of three secondary screens: the screen opened by the add button on
 * the first tab, the keyword screen opened from a resume row on tab 1, and the full keyword list
 * opened by its more button. up() clicks the item through the Robolectric shadow. Screens are
 * closed innermost first, in the reverse of the order they were opened.
 */
package com.cv.doctor;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.cv.doctor.activity.FullKeyWordsActivity;
import com.cv.doctor.activity.KeyWordsActivity;
import com.cv.doctor.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cv.doctor.AppTestSupport.settle;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpNavigationTest {

    @Test
    public void homeButtonOfEachSecondaryScreenClosesIt() {
        MainActivity main = AppTestSupport.launch();
        // On the first tab the add button starts a new screen; startNext hands it back so up() can
        // close it.
        main.findViewById(R.id.addFAB).performClick();
        up(AppTestSupport.startNext(main));

        ((TabLayout) main.findViewById(R.id.mainTabLayout)).getTabAt(1).select();
        settle();
        RecyclerView resumes = (RecyclerView) main.findViewById(R.id.resumeFileListRV);
        // The result is dropped. The call comes before getChildAt(0), which needs the list's first
        // child in place.
        AppTestSupport.rows(resumes);
        resumes.getChildAt(0).findViewById(R.id.resumeFileItemLL).performClick();
        KeyWordsActivity keywords = AppTestSupport.startNext(main);
        keywords.findViewById(R.id.moreBTN).performClick();
        FullKeyWordsActivity full = AppTestSupport.startNext(keywords);
        // The full list is closed before the keyword screen beneath it, matching the stack order.
        up(full);
        up(keywords);
    }

    /** Presses the screen's home button: it closes, and opens nothing, so the screen beneath it comes back. */
    private static void up(Activity screen) {
        shadowOf(screen).clickMenuItem(android.R.id.home);
        settle();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
