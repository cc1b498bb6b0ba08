package com.cv.doctor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.cv.doctor.activity.MainActivity;
import com.cv.doctor.activity.MyAppC;

/**
 * Base for the fragments in this package. Subclasses put extra work in setUp or in their own
 * override of onActivityCreated, and call super first.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation to the parent activity
                NavUtils.navigateUpFromSameTask((MainActivity) getActivity());
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hook called once the activity is created; subclasses may override it.
     */
    protected void setUp() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUp runs only after super.onActivityCreated returns, so an override sees the state that call set up.
        setUp();

    }

    @Override
    public void onDetach() {
        super.onDetach();

        MyAppC.getRefWatcher(getActivity()).watch(this);
    }


}
