/*
 * Shows every stored interview question as a card in a RecyclerView inside MainActivity. When the
 * activity is created, initCards makes sure the activity's question database helper exists, loads
 * all questions from it and hands the list to a QuestionAdapter. The grid uses one or two columns
 * depending on screen orientation.
 */
package com.cv.doctor.fragment;

import android.content.res.Configuration;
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
import com.cv.doctor.adapter.QuestionAdapter;
import com.cv.doctor.database.InterviewQuestionDatabaseHelper;

import java.util.List;

public class InterviewQuestionsFragment extends BaseFragment {
    private static final String TAG = MainActivity.class.getSimpleName();

    InterviewQuestionsListener listener = null;

    /**
     * Puts the section number in the arguments bundle under "section_number".
     */
    public static InterviewQuestionsFragment newInstance(int sectionNumber) {
        InterviewQuestionsFragment f = new InterviewQuestionsFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_interview_questions, container, false);
        return rootView;
    }

    public void setListener(InterviewQuestionsListener listener) {
        this.listener = listener;
    }

    public void initCards() {
        // The helper is built on first use with the application context and stored on
        // MainActivity, so later calls share that instance.
        if (((MainActivity) getActivity()).interviewQuestionDb == null) {
            ((MainActivity) getActivity()).interviewQuestionDb = InterviewQuestionDatabaseHelper.getInstance(getContext().getApplicationContext());
        }
        List questionList = ((MainActivity) getActivity()).interviewQuestionDb.getAllInterviewQuestions();
        Log.d(TAG, "initCards: questionList size=" + questionList.size());

        // The adapter gets the activity twice, once as a plain context and once cast to
        // MainActivity.
        QuestionAdapter qa = new QuestionAdapter(getActivity(), (MainActivity) getActivity(), questionList);
        RecyclerView mRecyclerView = (RecyclerView) getView().findViewById(R.id.interviewQuestionsListRV);
        // Old child views are removed before the new adapter is set, because initCards runs again
        // each time the activity is created.
        mRecyclerView.removeAllViews();
        // Tells the RecyclerView that its own size does not depend on adapter contents, so item
        // changes need not resize it.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(qa);
        // One column in portrait, two in landscape
        StaggeredGridLayoutManager mLayoutManager = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) :
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "**** onActivityCreated ****");
        // BaseFragment's setUp has already run and the view exists, so getView() can find the
        // list.
        initCards();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "**** onResume ****");
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the listener; InterviewQuestionsListener declares no methods.
        setListener(null);

        MyAppC.getRefWatcher(getActivity()).watch(this);
    }

    public interface InterviewQuestionsListener {

    }
}
