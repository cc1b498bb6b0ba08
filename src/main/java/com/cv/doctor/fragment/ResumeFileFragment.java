/*
 * Lists the stored resume files in a vertical staggered grid. setupRecyclerView reads every file
 * record through the hosting MainActivity's shared resumeFileDb helper, creating that helper if it
 * is still null. It then attaches a new ResumeFileAdapter that receives the activity and the list.
 * It runs in onActivityCreated and again in each onResume, so returning to this screen re-reads
 * the database. Every access casts getActivity() to MainActivity, so another host activity would
 * throw ClassCastException.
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
import com.cv.doctor.activity.MyAppC;
import com.cv.doctor.adapter.ResumeFileAdapter;
import com.cv.doctor.database.ResumeFileDatabaseHelper;
import com.cv.doctor.model.ResumeFileC;

import java.util.List;

public class ResumeFileFragment extends BaseFragment {
    /**
     * Logs under MainActivity's simple name.
     */
    private final static String TAG = MainActivity.class.getSimpleName();
    /**
     * Assigned only through setListener; Listener has no methods to call.
     */
    Listener listener = null;

    /**
     * Stores the section number in the arguments Bundle under "section_number", which survives
     * fragment recreation.
     */
    public static ResumeFileFragment newInstance(int sectionNumber) {
        ResumeFileFragment fragment = new ResumeFileFragment();

        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_resume_file_manager, container, false);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Must run after the view exists, because it looks up the list through getView(); each call
     * builds a new adapter from a fresh read.
     */
    public void setupRecyclerView() {
        // The helper is shared through the activity field, so this fragment and MoreAppsFragment
        // use the same instance once either has created it.
        if (((MainActivity)getActivity()).resumeFileDb == null) {
            ((MainActivity)getActivity()).resumeFileDb = ResumeFileDatabaseHelper.getInstance(getContext().getApplicationContext());
        }

        List<ResumeFileC> resumeFiles = ((MainActivity)getActivity()).resumeFileDb.getAllResumeFiles();
        ResumeFileAdapter adapter = new ResumeFileAdapter(getActivity(), (MainActivity) getActivity(), resumeFiles);
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.resumeFileListRV);

        // Removes views from a previous call before the new adapter is bound.
        recyclerView.removeAllViews();
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // One column in portrait and two otherwise.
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

        // Rebuilding here shows files added or removed while the fragment was paused.
        setupRecyclerView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the listener and passes the fragment to MyAppC's ref watcher once detached.
        setListener(null);
        MyAppC.getRefWatcher(getActivity()).watch(this);
    }

    public interface Listener {
    }
}
