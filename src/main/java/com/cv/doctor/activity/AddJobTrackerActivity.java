/*
 * Lets the user create, edit or delete one job-tracker record, shown across tabbed pages that
 * TabPagerAdapter builds around this activity. The record arrives as the "CURR_JOB_TRACKER"
 * parcelable extra, and the pages edit that shared public jobTracker object. The floating button
 * then writes it through JobTrackerDatabaseHelper, inserting when its id is empty and updating
 * otherwise, logs an analytics event and closes the screen. Whichever handler first needs the
 * database helper fetches it, and onDestroy closes it.
 */
package com.cv.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cv.doctor.R;
import com.cv.doctor.adapter.TabPagerAdapter;
import com.cv.doctor.database.JobTrackerDatabaseHelper;
import com.cv.doctor.database.ResumeFileDatabaseHelper;
import com.cv.doctor.model.JobTrackerC;
import com.cv.doctor.util.AppHelper;
import com.cv.doctor.util.AdsManager;

import java.util.ArrayList;
import java.util.List;

public class AddJobTrackerActivity extends BaseActivity {
    /**
     * Fetched from the singleton helper on the first save, delete or analytics call, then closed
     * and cleared in onDestroy so a later call would fetch it again.
     */
    public JobTrackerDatabaseHelper jobTrackerDb;
    public ResumeFileDatabaseHelper resumeDb;

    /**
     * The record being edited. The tab fragments receive this activity and work on this instance,
     * so whatever they set here is what the save button writes.
     */
    public JobTrackerC jobTracker;

    public boolean isUpdate = false;

    Activity activity;

    TabLayout tabLayout;
    ViewPager viewPager;
    TabPagerAdapter jobStagesAdapter;

    @Override
    protected void injectDependencies() {
        AppHelper.hideAdsIfPurchased(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_job_tracker);

        activity = this;
        jobTracker = new JobTrackerC();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Replaces the blank record created above with the one passed by the caller. An empty id
        // in it marks a record that is not yet in the database.
        jobTracker = getIntent().getParcelableExtra("CURR_JOB_TRACKER");

        setupAddButton();
        setupPagerAndTabs(savedInstanceState);

        AdsManager.getInstance().initAds(this);
    }

    void setupAddButton() {
        FloatingActionButton addFAB = (FloatingActionButton) findViewById(R.id.addJobTrackerFAB);

        addFAB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String[] changedFields;
                if (jobTrackerDb == null) {
                    jobTrackerDb = JobTrackerDatabaseHelper.getInstance(getApplicationContext());
                }

                // matches("") is true only for an empty string, so an empty id means insert and
                // any other id means update.
                if (jobTracker.getId().matches("")) {
                    isUpdate = false;
                } else {
                    isUpdate = true;
                }

                if (!isUpdate) {
                    // A new record reports every field as changed, so the analytics bundle gets a
                    // filled or empty flag for each of these thirteen fields.
                    final String[] CHANGED_FIELDS = {"JOB_TITLE", "COMPANY", "JOB_PHONE", "JOB_EMAIL", "RESUME_SENT_DATE",
                            "USED_RESUME_FILE", "FEELING", "MY_NOTE", "INTERVIEW_DATE", "INTERVIEW_TIME", "COMPANY_ADDRESS",
                            "INTERVIEWER_NAME", "JOB_DESCRIPTION"};
                    jobTrackerDb.addJobTracker(jobTracker);
                    sendAnalytic("add_job_tracker", jobTracker, CHANGED_FIELDS);
                    finish();
                } else {
                    // The changed fields must be read before the update, because getChangedFields
                    // compares against the copy still stored in the database. After
                    // updateJobTracker both copies would match and nothing would be reported.
                    changedFields = getChangedFields(jobTracker);
                    jobTrackerDb.updateJobTracker(jobTracker);
                    sendAnalytic("update_job_tracker", jobTracker, changedFields);

                    finish();

                }
            }
        });
    }

    void setupPagerAndTabs(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the old tab fragments. Removing them lets
        // the new adapter build fresh fragments bound to this activity instance.
        if (savedInstanceState != null) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        }

        jobStagesAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                (AddJobTrackerActivity) activity);

        // Setup the view pager
        viewPager = (ViewPager) findViewById(R.id.jobStagesPager);
        viewPager.setAdapter(jobStagesAdapter);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Open the second tab when an interview date is set
        if (jobTracker != null) {
            // A record with a non-empty interview date opens directly on the second page (index 1)
            // instead of the first.
            if (!jobTracker.getInterviewDate().matches("")) {
                viewPager.setCurrentItem(1);
            }
        }

        // The TabLayout should use the ViewPager's adapter.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.mainTabLayout);
        tabLayout.setupWithViewPager(viewPager);

        // Keeps the pager in step when a tab is tapped; setupWithViewPager already moves the tabs
        // when the page is swiped.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // unused
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // unused
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });



    }

    /**
     * Loads the stored copy by the record's id, which must parse as an integer, and compares the
     * two values arrays index by index. Index i is named by the i-th JobField constant, so the
     * arrays must keep the enum's order. For example, if only values[1] differs, the result is
     * just {enums[1].name()}.
     */
    String[] getChangedFields(JobTrackerC jobTrackerNew) {
        Log.d("CVTrackerActivity", "getChangedEnums4Analytic: ");
        List<String> changedFields = new ArrayList<String>();

        JobTrackerC jobTrackerOld = jobTrackerDb.getJobTracker(Integer.parseInt(jobTrackerNew.getId()));

        for (int i = 0; i < jobTrackerNew.values.length; i++) {
            if (!jobTrackerNew.values[i].equals(jobTrackerOld.values[i])) {
                JobTrackerC.JobField[] enums = JobTrackerC.JobField.values();
                String enumString = enums[i].name();
                changedFields.add(enumString);
            }
        }
        return changedFields.toArray(new String[changedFields.size()]);
    }

    void sendAnalytic(String action, JobTrackerC jobTracker, String[] changedFields) {
        Log.d("CVTrackerActivity", "runAnalytic: ");

        // Records whose company equals the example company string are not reported. matches treats
        // that resource string as a regular expression.
        if (!jobTracker.getCompany().matches(getString(R.string.job_tracker_example_company))) {
            Bundle bundle = new Bundle();
            JobTrackerC.JobField[] enums = JobTrackerC.JobField.values();

            // For each field whose enum name appears in changedFields, stores a boolean telling
            // whether the new value is non-empty; unchanged fields are left out. For example, an
            // update that only fills COMPANY yields COMPANY=true plus items_in_db.
            for (int i = 0; i < jobTracker.values.length; i++) {
                boolean changed = false;
                for (int j = 0; j < changedFields.length; j++) {
                    if (enums[i].name().matches(changedFields[j])) {
                        changed = true;
                        break;
                    }
                }
                if (changed) {
                    bundle.putBoolean(enums[i].name(), isNonEmpty(jobTracker.values[i]));
                }
            }

            if (jobTrackerDb == null) {
                jobTrackerDb = JobTrackerDatabaseHelper.getInstance(getApplicationContext());
            }
            // The current row count is sent with every event, for both adds and updates.
            int jobTracker_items_in_db = jobTrackerDb.getJobTrackerCount();
            bundle.putInt("items_in_db", jobTracker_items_in_db);

            if (analytics != null) {
                analytics.logEvent(action, bundle);
            }
        }
    }

    boolean isNonEmpty(String s) {
        if (!s.matches("")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_job_tracker_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete_job_track:
                // Only a stored record (non-empty id) is deleted; an unsaved one is discarded by
                // closing the screen.
                if (!jobTracker.getId().matches("")) {
                    if (jobTrackerDb == null) {
                        jobTrackerDb = JobTrackerDatabaseHelper.getInstance(getApplicationContext());
                    }
                    jobTrackerDb.deleteJobTracker(jobTracker);
                    finish();
                } else {
                    finish();
                }
                break;
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The delete action stays hidden while this preference is true, which is also its value
        // when it has never been set.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("TOUR_GUIDE4_INTERVIEW_ITEM_NAV_BTN_EN", true)) {
            menu.findItem(R.id.action_delete_job_track).setVisible(false);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (jobTrackerDb != null) {
            jobTrackerDb.close();
            jobTrackerDb = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }



    @Override
    public void onResume() {
        super.onResume();
    }


}
