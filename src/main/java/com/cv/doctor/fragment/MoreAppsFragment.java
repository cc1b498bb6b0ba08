/*
 * Shows the MoreAppsAdapter list in a vertical staggered grid with one column in portrait and two
 * otherwise. setupRecyclerView makes sure the hosting MainActivity's shared resumeFileDb helper
 * exists, then binds a new adapter built only from the activity. It runs on onActivityCreated and
 * again on each onResume. onDetach only clears the listener; unlike the other fragments here, it
 * passes nothing to MyAppC's watcher.
 */
package com.cv.doctor.fragment;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cv.doctor.R;
import com.cv.doctor.activity.MainActivity;
import com.cv.doctor.adapter.MoreAppsAdapter;
import com.cv.doctor.database.ResumeFileDatabaseHelper;

public class MoreAppsFragment extends BaseFragment {
    /**
     * Logs under MainActivity's simple name rather than this class's.
     */
    private final static String TAG = MainActivity.class.getSimpleName();
    Listener listener = null;

    /**
     * Keeps the section number in the arguments Bundle under "section_number".
     */
    public static MoreAppsFragment newInstance(int sectionNumber) {
        MoreAppsFragment fragment = new MoreAppsFragment();

        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_apps, container, false);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Requires a created view and a MainActivity host, since it dereferences getView() and casts
     * getActivity().
     */
    public void setupRecyclerView() {
        // Creates the activity's shared resume-file helper if no fragment has yet; the adapter
        // below is given only the activity.
        if (((MainActivity)getActivity()).resumeFileDb == null) {
            ((MainActivity)getActivity()).resumeFileDb = ResumeFileDatabaseHelper.getInstance(getContext().getApplicationContext());
        }

        MoreAppsAdapter adapter = new MoreAppsAdapter(getActivity());
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.moreAppsRV);

        // Removes children from an earlier call so a rebuilt list starts empty.
        recyclerView.removeAllViews();
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // One column in portrait and two otherwise; the manager is rebuilt on each call, so the
        // column count follows the current orientation.
        recyclerView.setLayoutManager(getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT ? new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) : new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "**** onActivityCreated ****");

        setupRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "**** onResume ****");

        setupRecyclerView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the listener reference on detach.
        setListener(null);
    }

    public interface Listener {
    }
}
