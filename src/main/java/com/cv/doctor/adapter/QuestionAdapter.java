/*
 * Shows a list of interview questions in a RecyclerView, one card per question with its question
 * and answer text. Tapping a card asks the hosting MainActivity to show that question in a dialog.
 */
package com.cv.doctor.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cv.doctor.R;
import com.cv.doctor.activity.MainActivity;
import com.cv.doctor.markers.ResumeAndQuestionListHost;
import com.cv.doctor.model.InterviewQuestionsC;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter {

    int position  = 0;
    List<ObjectAnimator> animators;

    List<InterviewQuestionsC> questions;

    private final ResumeAndQuestionListHost listener;
    private Activity activity;

    public QuestionAdapter(Activity activity, ResumeAndQuestionListHost listener, List<InterviewQuestionsC> questionList) {
        this.activity = activity;
        this.listener = listener;
        animators = new ArrayList<>();
         // The adapter keeps its own list, filled from the caller's. Later adds or removals on the
         // caller's list do not change what is shown until a new adapter is made.
         questions = new ArrayList<>();

        questions.addAll(questionList);

        Log.d("QARecyclerListAdapter", "FileManagerRecyclerListAdapter: resumeFileList.size()=" + questions.size());
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public QuestionViewHolder createQuestionViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.questions_answers_item, parent, false);

        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates QuestionViewHolder
        // instances.
        bindViewHolder((QuestionViewHolder) holder, position);
    }

    /**
     * The click handler captures the question bound here, so a recycled holder always opens the
     * question it currently shows.
     */
    public void bindViewHolder(QuestionViewHolder holder, final int position) {
        final InterviewQuestionsC question = questions.get(position);

        holder.questionText.setText(question.getQuestion());
        holder.answerText.setText(question.getAnswer());

        // The activity passed to the constructor must be a MainActivity, since the click casts it
        // to call showInterviewQuestionDialog.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)activity).showInterviewQuestionDialog(question);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createQuestionViewHolder(parent, viewType);
    }



    /**
     * Holds the views of one question item.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final TextView questionText;
        public final TextView answerText;
        public final TextView dateText;


        /**
         * Looks up the card and text views once, so binding does not repeat findViewById for every
         * item.
         */
        public QuestionViewHolder(View itemView) {
            super(itemView);

            questionText = (TextView) itemView.findViewById(R.id.interviewQuestionTV);
            answerText = (TextView) itemView.findViewById(R.id.interviewAnswerTV);
            dateText = (TextView) itemView.findViewById(R.id.questionDateTV);
            cardView = (CardView) itemView.findViewById(R.id.itemQCardView);
        }
    }

}
