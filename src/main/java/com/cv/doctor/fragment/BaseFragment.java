package com.cv.doctor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ac;
import android.view.MenuItem;

import com.cv.doctor.activity.MainActivity;
import com.cv.doctor.activity.MyAppC;

/**
 * Base for the fragments in this package. Subclasses put extra work in setUp or in their own
 * override of d, and call super first.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public boolean a(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation to the parent activity
                ac.a((MainActivity) i());
                return true;
            default:
        }
        return super.a(item);
    }

    /**
     * Hook called once the activity is created; subclasses may override it.
     */
    protected void setUp() {
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // setUp runs only after super.d returns, so an override sees the state that call set up.
        setUp();

    }

    @Override
    public void u() {
        super.u();

        MyAppC.getRefWatcher(i()).a(this);
    }


}
