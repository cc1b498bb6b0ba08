/*
 * Exercises the job tracker: the main list's order, initials and navigate button; the add and edit
 * screen with its date and time pickers; deletion; the overview chart; and getChangedFields.
 * store() writes rows into the database helper before launch so the app inserts no demo data.
 * Screens are then driven, and their writes are read back through the same helper. Each test runs
 * with the default time zone forced to UTC and restored afterwards. returningUser() marks tour
 * guides done where a test needs plain behaviour.
 */
package com.cv.doctor.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cv.doctor.AppTestSupport;
import com.cv.doctor.R;
import com.cv.doctor.database.JobTrackerDatabaseHelper;
import com.cv.doctor.model.JobTrackerC;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import static com.cv.doctor.AppTestSupport.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobTrackerJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from getInstance with the test application. The tests store rows through it before
     * launch and read the app's saves back through it.
     */
    private final JobTrackerDatabaseHelper db = JobTrackerDatabaseHelper.getInstance(app);
    /**
     * Holds the default zone between the Before and After methods, so later tests see the original
     * one.
     */
    private TimeZone zone;

    @Before
    public void wholeDaysInUtc() { // the chart counts days as 24 h: no daylight saving shift
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void listShowsNewestFirstWithInitialDatesAndNavigateButton() {
        returningUser(); // guides done: the navigate button navigates instead of ending a guide
        // Dates are day/month/year, so 2/3/2026 is 2 March. This row has an interview date and an
        // address; the next has neither.
        store("Acme", "2/3/2026", "9/3/2026", "1 Main St, Springfield", "+1 555 0100");
        store("bolt", "4/3/2026", "", "", "");
        MainActivity main = AppTestSupport.launch();
        RecyclerView list = main.findViewById(R.id.jobTrackerListRV);
        // Newest first, so the second stored row leads. A row shows its company's upper-cased
        // first letter ("bolt" gives B) and the name. It then shows either the resume-sent date,
        // when no interview is set, or an Interview: label with day, short month, year and the
        // 10:30 time.
        assertEquals(Arrays.asList(Arrays.asList("B", "bolt", "Resume sent: 4/3/2026"),
                Arrays.asList("A", "Acme", "Interview:", "9 Mar 2026 10:30")), rows(list));

        // The row with no address hides its navigate button.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.navigate2InteviewBtn).getVisibility());
        list.getChildAt(1).findViewById(R.id.navigate2InteviewBtn).performClick();
        Intent navigation = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The address is percent-encoded into a google.navigation query: each space becomes %20
        // and the comma %2C.
        assertEquals("google.navigation:q=1%20Main%20St%2C%20Springfield", navigation.getDataString());
    }

    @Test
    public void addScreenSavesWhatIsFilledInAndWarnsOfAMissingCompany() {
        MainActivity main = AppTestSupport.launch(); // a new user: the demo resume and tracker
        main.findViewById(R.id.addFAB).performClick();
        AddJobTrackerActivity add = AppTestSupport.startNext(main);
        type(add, R.id.companyNameET, "Acme");
        type(add, R.id.jobTitleET, "Sales lead");
        type(add, R.id.companyPhoneET, "+1 555 0100");
        type(add, R.id.companyEmailET, "jobs@acme.example");
        type(add, R.id.companyJobDescriptionET, "Sell (B2B)");
        ((Spinner) add.findViewById(R.id.resume_spinner)).setSelection(1);
        // The date field opens a picker fragment tagged ResumeDatepickerdialog, which pickDate
        // finds by that tag.
        add.findViewById(R.id.resumeSentDateET).performClick();
        // Months are zero-based as in Calendar: 2 is March, stored below as 4/3/2026.
        pickDate(add, "ResumeDatepickerdialog", 2026, 2, 4);
        ((TabLayout) add.findViewById(R.id.mainTabLayout)).getTabAt(1).select();
        // The interview fields sit on the add screen's second tab.
        AppTestSupport.settle();
        add.findViewById(R.id.interviewDateET).performClick();
        // The interview date uses a picker with its own tag, distinct from the resume date picker.
        pickDate(add, "Datepickerdialog", 2026, 2, 9);
        add.findViewById(R.id.interviewHourET).performClick();
        AppTestSupport.settle();
        // The hour picker is answered like pickDate: its stored callback is called with 9 h, 5
        // min, 0 s, which is stored as 9:05, without a leading zero on the hour.
        TimePickerDialog hour = (TimePickerDialog) add.getFragmentManager().findFragmentByTag("Timepickerdialog");
        ((TimePickerDialog.OnTimeSetListener) ReflectionHelpers.getField(hour, "mCallback"))
                .onTimeSet(ReflectionHelpers.<RadialPickerLayout>getField(hour, "mTimePicker"), 9, 5, 0);
        ((RatingBar) add.findViewById(R.id.myFeelingRatingBar)).setRating(4);
        add.findViewById(R.id.addJobTrackerFAB).performClick();

        assertTrue(add.isFinishing());
        List<JobTrackerC> stored = db.getAllJobTrackers();
        // Two rows: the demo tracker from this first launch, then the saved one second.
        assertEquals(2, stored.size());
        JobTrackerC t = stored.get(1);
        // Spinner position 1 resolves to the resume named Example resume with id 1. Rating 4 is
        // stored as the string 4.0.
        assertEquals(Arrays.asList("Acme", "Sales lead", "+1 555 0100", "jobs@acme.example", "Sell (B2B)",
                        "Example resume", "1", "4/3/2026", "9/3/2026", "9:05", "4.0"),
                Arrays.asList(t.getCompany(), t.getJobTitle(), t.getJobPhone(), t.getJobEmail(), t.getJobDescription(),
                        t.getUsedResumeFile(), t.getResumeId(), t.getResumeSentDate(), t.getInterviewDate(),
                        t.getInterviewTime(), t.getFeeling()));
        AppTestSupport.returnTo(main);
        RecyclerView list = main.findViewById(R.id.jobTrackerListRV);
        // Back on the list, the new tracker leads, showing its interview with the picked time.
        assertEquals(Arrays.asList("A", "Acme", "Interview:", "9 Mar 2026 9:05"), rows(list).get(0));

        ((NavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.add_a_company, 0);
        // The drawer's add_a_company item opens the same add screen, empty.
        add = AppTestSupport.startNext(main);
        ((TabLayout) add.findViewById(R.id.mainTabLayout)).getTabAt(1).select();
        AppTestSupport.settle();
        // With no company name, the search row starts no activity and shows a snackbar instead.
        add.findViewById(R.id.googleSearchLL).performClick();
        AppTestSupport.settle();
        assertNull(shadowOf(add).getNextStartedActivity());
        assertEquals(add.getString(R.string.company_name_is_missing),
                ((TextView) add.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        add.findViewById(R.id.addJobTrackerFAB).performClick();
        AppTestSupport.returnTo(main);
        // Saving with no company still stores a tracker; its row shows ? because there is no first
        // letter to take.
        assertEquals("?", rows(list).get(0).get(0));
    }

    @Test
    public void tappingARowOpensItToSaveAChangeOrDelete() {
        returningUser(); // guides done: the delete item shows
        store("Acme", "2/3/2026", "", "", "+1 555 0100");
        MainActivity main = AppTestSupport.launch();
        RecyclerView list = main.findViewById(R.id.jobTrackerListRV);
        // The result is dropped. Reading the rows comes before getChildAt(0), which needs the
        // first child in place.
        rows(list);
        // The row's detail area opens the add screen prefilled from that row.
        list.getChildAt(0).findViewById(R.id.jobTrackerDetailLL).performClick();
        AddJobTrackerActivity edit = AppTestSupport.startNext(main);
        assertEquals("Acme", ((EditText) edit.findViewById(R.id.companyNameET)).getText().toString());
        assertEquals("+1 555 0100", ((EditText) edit.findViewById(R.id.companyPhoneET)).getText().toString());
        type(edit, R.id.jobTitleET, "Manager");
        edit.findViewById(R.id.addJobTrackerFAB).performClick();

        assertTrue(edit.isFinishing());
        // The edit updates the row in place: the count stays 1, and only the job title changes.
        assertEquals(1, db.getJobTrackerCount());
        JobTrackerC saved = db.getAllJobTrackers().get(0);
        assertEquals(Arrays.asList("Acme", "Manager"), Arrays.asList(saved.getCompany(), saved.getJobTitle()));

        AppTestSupport.returnTo(main);
        rows(list);
        list.getChildAt(0).findViewById(R.id.jobTrackerDetailLL).performClick();
        edit = AppTestSupport.startNext(main);
        Menu menu = ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu();
        // The delete action sits in the toolbar menu and shows here, where an existing row is
        // edited.
        assertTrue(menu.findItem(R.id.action_delete_job_track).isVisible());
        menu.performIdentifierAction(R.id.action_delete_job_track, 0);
        assertTrue(edit.isFinishing());
        assertEquals(0, db.getJobTrackerCount());
        AppTestSupport.returnTo(main);
        // With its only row deleted, the list is empty.
        assertTrue(rows(list).isEmpty());
    }

    @Test
    public void overviewChartsSentResumesAndInterviewsPerDay() {
        // Dates are relative to today, built by daysAgo in the same day/month/year form that store
        // uses elsewhere.
        store("Acme", daysAgo(3), daysAgo(2), "", "");
        store("bolt", daysAgo(1), "", "", "");
        store("Cole", daysAgo(0), daysAgo(0), "", "");
        MainActivity main = AppTestSupport.launch();
        ((TabLayout) main.findViewById(R.id.mainTabLayout)).getTabAt(3).select();
        AppTestSupport.settle();
        LineChartView chart = main.findViewById(R.id.chart);
        // over 7 days a date n days ago is point 7 - n
        assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 1f, 0f, 1f, 1f), ys(chart, 0));
        assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 0f, 1f, 0f, 1f), ys(chart, 1));

        ((Spinner) main.findViewById(R.id.chartDaysSpinner)).setSelection(1);
        // Spinner position 1 switches to 30 days, which gives 31 points.
        AppTestSupport.settle();
        List<Float> sent = ys(chart, 0);
        assertEquals(31, sent.size());
        // Over 30 days, a date n days ago is point 30 - n. The sends 3 and 0 days ago land on 27
        // and 30, with the one from 1 day ago between them.
        assertEquals(Arrays.asList(27, 30), Arrays.asList(sent.indexOf(1f), sent.lastIndexOf(1f)));
        // Interviews 2 and 0 days ago land on points 28 and 30.
        assertEquals(Arrays.asList(28, 30), Arrays.asList(ys(chart, 1).indexOf(1f), ys(chart, 1).lastIndexOf(1f)));
    }

    @Test
    public void getChangedFieldsNamesTheFieldsThatDifferFromTheStoredRow() {
        JobTrackerC tracker = new JobTrackerC();
        tracker.setCompany("Acme (US)");
        tracker.setJobPhone("+1 555 0100");
        tracker.setJobTitle("Clerk");
        // The row is stored and read back, so edited starts equal to the stored row.
        JobTrackerC edited = db.getJobTracker(db.addJobTracker(tracker).intValue());
        // The screen is built directly, not launched; only jobTrackerDb is set before
        // getChangedFields is called on it.
        AddJobTrackerActivity screen = new AddJobTrackerActivity();
        screen.jobTrackerDb = db;

        // No difference yields an empty array, not null.
        assertArrayEquals(new String[0], screen.getChangedFields(edited));
        edited.setJobTitle("Manager");
        edited.setFeeling("4.0");
        // Changed fields come back as upper-case column-style names, job title before feeling.
        assertArrayEquals(new String[]{"JOB_TITLE", "FEELING"}, screen.getChangedFields(edited));
    }

    private void returningUser() {
        // commit writes synchronously, so the flags are in place before the activity launches and
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("TOUR_GUIDE4_INTERVIEW_ITEM_EN", false)
                .putBoolean("TOUR_GUIDE4_INTERVIEW_ITEM_NAV_BTN_EN", false).commit();
    }

    /** Stored before the launch, so the app inserts no demo data. */
    private void store(String company, String sent, String interview, String address, String phone) {
        JobTrackerC tracker = new JobTrackerC();
        tracker.setCompany(company);
        tracker.setResumeSentDate(sent);
        tracker.setInterviewDate(interview);
        // A time is set only alongside an interview date, always 10:30.
        tracker.setInterviewTime(interview.isEmpty() ? "" : "10:30");
        tracker.setCompanyAddress(address);
        tracker.setJobPhone(phone);
        db.addJobTracker(tracker);
    }

    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        // Day/month/year without zero padding; the + 1 turns the zero-based Calendar month into
        // the calendar month. For example, 9 March 2026 gives 9/3/2026.
        return day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Delivers a date as the picker does: to the listener the app gave it. */
    private static void pickDate(Activity activity, String tag, int year, int month, int day) {
        // Settling first lets the picker fragment be added before it is looked up by tag.
        AppTestSupport.settle();
        // The picker's callback field is read by reflection and called directly, without touching
        // the picker's own views; the month stays zero-based.
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag(tag);
        ((DatePickerDialog.OnDateSetListener) ReflectionHelpers.getField(picker, "mCallBack"))
                .onDateSet(picker, year, month, day);
    }

    private static List<Float> ys(LineChartView chart, int line) {
        List<Float> ys = new ArrayList<>();
        for (PointValue point : chart.getLineChartData().getLines().get(line).getValues()) {
            ys.add(point.getY());
        }
        return ys;
    }
}
