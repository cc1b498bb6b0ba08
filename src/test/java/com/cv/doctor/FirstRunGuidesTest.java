package com.cv.doctor;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cv.doctor.activity.KeyWordsActivity;
import com.cv.doctor.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.cv.doctor.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunGuidesTest {

    @Test
    public void guidesLeadFromTheDemoTrackerToTheAddResumeButton() {
        MainActivity main = AppTestSupport.launch();
        assertGuide(main, R.string.welcome, R.string.checkout_job_tracker_example);

        // Tapping the demo tracker opens it; back on tab 0 the guide points at its navigate button.
        row(main, R.id.jobTrackerListRV).findViewById(R.id.jobTrackerDetailLL).performClick();
        assertNoGuide(main, R.string.welcome);
        back(main, AppTestSupport.startNext(main));
        assertGuide(main, R.string.NAVIGATION, R.string.click2nav2interview_addr);

        // The navigate button then only moves the guide on, to the add button.
        row(main, R.id.jobTrackerListRV).findViewById(R.id.navigate2InteviewBtn).performClick();
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNoGuide(main, R.string.NAVIGATION);
        assertGuide(main, R.string.Awesome, R.string.HereIsBTN2Add_intervires);

        // The add button opens the add-job screen and moves to tab 1, where the resume list's guide shows.
        main.findViewById(R.id.addFAB).performClick();
        assertNoGuide(main, R.string.Awesome);
        assertEquals(1, main.viewPager.getCurrentItem());
        back(main, AppTestSupport.startNext(main));
        assertTrue(shown(main, main.getString(R.string.resume_files).toUpperCase()));
        assertTrue(shown(main, main.getString(R.string.moved2resume_files_tab)));

        // Tapping the demo resume opens its analysis, whose keyword explainer shows once.
        row(main, R.id.resumeFileListRV).findViewById(R.id.resumeFileItemLL).performClick();
        assertNoGuide(main, R.string.moved2resume_files_tab);
        KeyWordsActivity keywords = AppTestSupport.startNext(main);
        View list = keywords.findViewById(R.id.keyWordListRV);
        list.requestRectangleOnScreen(new Rect(0, 0, list.getWidth(), list.getHeight()), true);
        assertGuide(keywords, R.string.keywords, R.string.examine_keywords);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNoGuide(keywords, R.string.examine_keywords);
        back(main, keywords);

        // Back on tab 1 the add button's guide shows; the analysis opens again without its explainer.
        assertGuide(main, R.string.COOL, R.string.click_here_to_add_resume);
        row(main, R.id.resumeFileListRV).findViewById(R.id.resumeFileItemLL).performClick();
        keywords = AppTestSupport.startNext(main);
        assertNoGuide(keywords, R.string.examine_keywords);
        back(main, keywords);

        // The add button ends the tour and opens the resume dialog.
        assertGuide(main, R.string.COOL, R.string.click_here_to_add_resume);
        main.findViewById(R.id.addFAB).performClick();
        assertNoGuide(main, R.string.COOL);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The user closes the screen that main opened and comes back to main. */
    private static void back(MainActivity main, Activity opened) {
        opened.finish();
        AppTestSupport.returnTo(main);
    }

    private static View row(MainActivity main, int listId) {
        return ((RecyclerView) main.findViewById(listId)).getChildAt(0);
    }

    private static void assertGuide(Activity activity, int title, int text) {
        assertTrue(shown(activity, activity.getString(title)));
        assertTrue(shown(activity, activity.getString(text)));
    }

    private static void assertNoGuide(Activity activity, int text) {
        assertFalse(shown(activity, activity.getString(text)));
    }

    /** Whether a view that the guide added to the activity's content shows the text. */
    private static boolean shown(Activity activity, String text) {
        AppTestSupport.frames(activity, 300);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 1; i < content.getChildCount(); i++) {
            if (shown(content.getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shown(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown() && view.getWidth() > 0;
    }
}
