/*
 * Launches the app from its launcher intent and checks the first screen. The application must be
 * MyAppC, and the main screen must show four tabs, with "TRACKER" first. The tracker list on tab 0
 * must hold exactly one row, naming the demo company, and the resume list on tab 1 exactly one
 * row, naming the demo resume file.
 */
package com.cv.doctor;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.cv.doctor.activity.MainActivity;
import com.cv.doctor.activity.MyAppC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.cv.doctor.AppTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheDemoTrackerOnTab0AndTheDemoResumeOnTab1() {
        MainActivity activity = AppTestSupport.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyAppC);

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.mainTabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("TRACKER", tabs.getTabAt(0).getText().toString());

        // rows measures and lays the list out at 480 by 4000 pixels first, so each bound row is a
        // child whose visible texts can be read.
        List<List<String>> trackers = rows((RecyclerView) activity.findViewById(R.id.jobTrackerListRV));
        assertEquals(1, trackers.size());
        assertTrue(trackers.get(0).contains(activity.getString(R.string.job_tracker_example_company)));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Switching the pager page posts work to the main looper, so it is run before the resume
        // list on tab 1 is read.
        AppTestSupport.settle();
        List<List<String>> resumes = rows((RecyclerView) activity.findViewById(R.id.resumeFileListRV));
        assertEquals(1, resumes.size());
        assertTrue(resumes.get(0).contains(activity.getString(R.string.resumeFileName)));
    }
}
