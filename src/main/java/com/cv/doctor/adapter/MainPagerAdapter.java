/*
 * Supplies the main screen's tab fragments and titles to a ViewPager and remembers which fragment
 * is currently shown. The activity is held through a weak reference, so the adapter does not keep
 * it alive. getItem hands the activity to the tracker and resume-file fragments as their listener.
 */
package com.cv.doctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.cv.doctor.R;
import com.cv.doctor.activity.MainActivity;
import com.cv.doctor.fragment.InterviewQuestionsFragment;
import com.cv.doctor.fragment.JobTrackerFragment;
import com.cv.doctor.fragment.MoreAppsFragment;
import com.cv.doctor.fragment.ResumeAnalyticFragment;
import com.cv.doctor.fragment.ResumeFileFragment;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private WeakReference<MainActivity> activityRef = null;
    private WeakReference<Fragment> currentFragmentRef;

    public MainPagerAdapter(FragmentManager fm, MainActivity activity) {
        super(fm);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fm = null;
        switch (position) {
            case 0:
                fm  = JobTrackerFragment.newInstance(position);
                ((JobTrackerFragment)fm).setListener(((JobTrackerFragment.Listener)activityRef.get()));
                break;
            case 1:
                fm  = ResumeFileFragment.newInstance(position);
                ((ResumeFileFragment)fm).setListener(((ResumeFileFragment.Listener)activityRef.get()));
                break;
            case 2:
                fm = InterviewQuestionsFragment.newInstance(position);
                break;
            case 3:
                fm = ResumeAnalyticFragment.newInstance(position);
                break;
            case 4:
                fm = MoreAppsFragment.newInstance(position);
                break;
            default:
                fm = ResumeAnalyticFragment.newInstance(position);
                break;
        }
        return fm;
    }

    @Override
    public int getCount() {
        // The pager shows four pages, at positions 0 to 3.
        return 4;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Replaces the reference only when the primary fragment actually changes, so
        // getCurrentFragment returns the page the pager last made primary.
        if (getCurrentFragment() != object) {
            this.currentFragmentRef = new WeakReference<>((Fragment)object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // Titles for positions 0, 1 and 3 are upper-cased using the default locale. Positions 2
        // and 4 keep their resource text as written, and any other position gives null.
        Locale l = Locale.getDefault();
        switch (position) {
            case 0:
                title = activityRef.get().getString(R.string.TRACKER).toUpperCase(l);
                break;
            case 1:
                title = activityRef.get().getString(R.string.resume_files).toUpperCase(l);
                break;
            case 2:
                title = activityRef.get().getString(R.string.interview_questions);
                break;
            case 3:
                title = activityRef.get().getString(R.string.Overview).toUpperCase(l);
                break;
            case 4:
                title = activityRef.get().getString(R.string.MORE_APPS);
                break;
        }
        return title;
    }

    public Fragment getCurrentFragment() {
        // Returns null before the pager has set a primary item, or after that fragment has been
        // garbage-collected.
        return this.currentFragmentRef != null ? this.currentFragmentRef.get() : null;
    }
}
