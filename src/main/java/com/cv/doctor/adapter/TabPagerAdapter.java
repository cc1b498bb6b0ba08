/*
 * Supplies the two tabs of the job tracker editor, basic info at index 0 and interview stage at
 * index 1, and reads their titles from the owning activity's strings. The activity is held through
 * a WeakReference so the adapter does not keep it in memory. setPrimaryItem records the fragment
 * now shown, also weakly, so getCurrentFragment can return it.
 */
package com.cv.doctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.cv.doctor.R;
import com.cv.doctor.activity.AddJobTrackerActivity;
import com.cv.doctor.fragment.BaseFragment;
import com.cv.doctor.fragment.BasicInfoFragment;
import com.cv.doctor.fragment.InterviewStageFragment;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class TabPagerAdapter extends FragmentPagerAdapter  {

    private static final int TAB_INV_BASIC_INFO = 0;
    private static final int TAB_INT_STAGE = 1;
    private WeakReference<AddJobTrackerActivity> activityRef = null;
    private WeakReference<Fragment> fragmentRef;

	public TabPagerAdapter(FragmentManager fm, AddJobTrackerActivity activity) {
		super(fm);
        activityRef = new WeakReference<>(activity);
	}

    @Override
    public int getCount() {
        return 2;
    }

	
	@Override
	public Fragment getItem(int index) {
        // FragmentPagerAdapter calls getItem only when it has no fragment stored for that
        // position, so a new instance is made here each time; an index other than 0 or 1 falls
        // back to basic info.
        BaseFragment fragment = null;

		switch (index) {

            case TAB_INT_STAGE:
                //InterviewStageFragment
                fragment = InterviewStageFragment.newInstance(index);
                break;

			case TAB_INV_BASIC_INFO:
                fragment = BasicInfoFragment.newInstance(index);
                break;

			default:
			    fragment = BasicInfoFragment.newInstance(index);
			    break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
        Locale l = Locale.getDefault();
        String title = null;
        // Titles are read from the activity's resources on each call; positions other than 0 and 1
        // get a null title.
        switch (position) {
            case TAB_INV_BASIC_INFO:
                title = activityRef.get().getString(R.string.basic_info);
                break;

            case TAB_INT_STAGE:
                title = activityRef.get().getString(R.string.INTERVIEW);
                break;
        }

		return title;
	}


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Remember the fragment handed in before passing it on to the base adapter
        if (getCurrentFragment() != object) {
            // setPrimaryItem is called repeatedly for the same fragment, so the reference is only
            // rebuilt when the shown fragment changes.
            fragmentRef = new WeakReference<>( (Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Null before the first call to setPrimaryItem, or once the fragment has been collected.
     */
    public Fragment getCurrentFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }
}
