/*
 * Shows job trackers in a RecyclerView in reverse of the given order, each row with the company
 * name and initial, either the sent date or the interview date and time, and a navigate button
 * when an address is set. Binding also runs a two-step tour on the pager's first tab: the row tour
 * runs while TOUR_GUIDE4_INTERVIEW_ITEM_EN is true, and tapping the row clears that flag and
 * enables the navigate-button tour. A tap on the navigate button during its tour enables
 * TOUR_GUIDE4_ADD_INTERVIEW_ITEM_EN and asks MainActivity to set up the next guide. The hosting
 * Activity must be a MainActivity, because bind and click code cast it to read prefs and
 * viewPager.
 */
package com.cv.doctor.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cv.doctor.R;
import com.cv.doctor.activity.AddJobTrackerActivity;
import com.cv.doctor.activity.MainActivity;
import com.cv.doctor.markers.JobTrackerListHost;
import com.cv.doctor.model.JobTrackerC;
import com.cv.doctor.util.AppHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JobTrackerAdapter extends RecyclerView.Adapter<JobTrackerAdapter.JobTrackerViewHolder> {
    private final JobTrackerListHost callback;
    private Activity activity;
    List<JobTrackerC> jobTrackers;
    List<ObjectAnimator> animators;
    /**
     * Tour overlay currently open, shared by every row's bind and click code; a new tour step is
     * only started while this is null, and each dismissal sets it back to null.
     */
    tourguide.tourguide.TourGuide tourGuide;
    int count = 0;

    public JobTrackerAdapter(Activity activity, JobTrackerListHost callback, List<JobTrackerC> jobTrackers){
        this.activity = activity;
        this.callback = callback;

        animators = new ArrayList<>();
        this.jobTrackers = new ArrayList<>();
        this.jobTrackers.addAll(jobTrackers);
        // The input is copied before reversing, so the caller's list keeps its order; the last
        // element is shown first, e.g. [A, B, C] is listed as C, B, A.
        Collections.reverse(this.jobTrackers);
        Log.d("RecyclerListAdapter", "FileManagerRecyclerListAdapter: jobTrackerList.size()=" + this.jobTrackers.size());
    }

    @Override
    public int getItemCount() {
        return jobTrackers.size();
    }

    @Override
    public JobTrackerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_tracker, parent, false);
        return new JobTrackerAdapter.JobTrackerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(JobTrackerViewHolder holder, final int position) {
        final JobTrackerC jobTracker = jobTrackers.get(position);
        String companyName = jobTracker.getCompany();

        // matches("") is true only for an empty string; the else branch is needed because a
        // recycled holder may still carry the visibility set for an earlier row.
        if (!companyName.matches("")) {
            holder.companyNameView.setText(companyName);
            holder.companyNameView.setVisibility(View.VISIBLE);
        } else {
            holder.companyNameView.setVisibility(View.GONE);
        }

        String firstInitial = jobTracker.getCompanyInitial();

        holder.firstLetterView.setText(firstInitial);

        // With no interview date, the label shows the sent-date text followed by the resume sent
        // date and the second view is hidden; otherwise the label shows the interview-time text
        // and the second view shows the formatted date, a space, then the time.
        if (jobTracker.getInterviewDate().matches("")){
            holder.interviewTimeView.setText(activity.getString(R.string.sent_date) + jobTracker.getResumeSentDate());
            holder.interviewDateTimeView.setVisibility(View.GONE);
        }else{
            holder.interviewTimeView.setText(activity.getString(R.string.interview_time));
            holder.interviewDateTimeView.setText(AppHelper.formatDate(jobTracker.getInterviewDate()) + " " + jobTracker.getInterviewTime());
            holder.interviewDateTimeView.setVisibility(View.VISIBLE);
        }

        if (!jobTracker.getCompanyAddress().matches("")) {
            // Builds a "res:/" URI from a mipmap id looked up by name at run time, which the
            // Fresco SimpleDraweeView loads as a bundled resource.
            String uri = "res:/"  + activity.getResources().getIdentifier(
                    "ic_action_navigate", "mipmap", activity.getPackageName());
            holder.navigateButton.setImageURI(Uri.parse(uri));
            holder.navigateButton.setVisibility(View.VISIBLE);

            holder.navigateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // While the navigate-button tour is open, the first tap only dismisses it and
                    // moves the tour on to the add-interview step; it does not start navigation.
                    if (tourGuide != null) {
                        tourGuide.cleanUp();
                        tourGuide = null;

                        SharedPreferences.Editor editor = ((MainActivity)activity).prefs.edit();
                        editor.putBoolean("TOUR_GUIDE4_INTERVIEW_ITEM_NAV_BTN_EN", false);
                        editor.putBoolean("TOUR_GUIDE4_ADD_INTERVIEW_ITEM_EN", true);
                        editor.apply();
                        ((MainActivity)activity).setupTourGuide();
                    }else {
                        // Tries the navigation intent first and falls back to a map intent when no
                        // activity handles it; if neither resolves, the tap does nothing.
                        try {
                            view.getContext().startActivity(AppHelper.
                                    getNavigationIntent(jobTracker.getCompanyAddress()));
                        } catch (ActivityNotFoundException ex) {
                            try {
                                view.getContext().startActivity(AppHelper.getMapIntent(jobTracker.getCompanyAddress()));
                            } catch (ActivityNotFoundException innerEx) {
                                // no app can show the address
                            }
                        }
                    }
                }
            });
        }else {
            // Hiding the button also matters to the tour check below, which tests this visibility
            // to decide whether the navigate step can run.
            holder.navigateButton.setVisibility(View.GONE);
        }

       //Tour guide
        Boolean jobTrackerItemGuide = ((MainActivity)activity).prefs.getBoolean("TOUR_GUIDE4_INTERVIEW_ITEM_EN", true);
        // Flag defaults to true, so on a first run the row tour starts here. Because tourGuide is
        // shared, only the first row bound while the first tab is showing gets the overlay; rows
        // bound later see a non-null tourGuide and skip it.
        if (jobTrackerItemGuide && tourGuide == null
                    && ((MainActivity)activity).viewPager.getCurrentItem() == 0) {
            tourGuide = tourguide.tourguide.TourGuide.init(activity)
                    .with(tourguide.tourguide.TourGuide.Technique.Click)
                    .setPointer((AppHelper.isDefaultLocaleRtl())? null
                            :new tourguide.tourguide.Pointer())
                    .setToolTip(new tourguide.tourguide.ToolTip()
                            .setTitle(activity.getString(R.string.welcome))
                            .setDescription(activity.getString(R.string.checkout_job_tracker_example)))
                    .setOverlay(new tourguide.tourguide.Overlay())
                    .playOn(holder.detailLayout);

            Log.d("RecyclerListAdapter", "setTourGuide: 3");
        }

       // On a first run this flag also defaults to true, but the row tour above has just set
       // tourGuide, so this step waits until that tour is dismissed by a row tap.
       if (((MainActivity)activity).prefs.getBoolean("TOUR_GUIDE4_INTERVIEW_ITEM_NAV_BTN_EN", true) &&
                    tourGuide == null
                && ((MainActivity) activity).viewPager.getCurrentItem() == 0) {

               // The step needs a visible button to point at; when the bound row has no address,
               // the step is skipped by clearing its flag and enabling the add-interview step
               // directly.
               if (holder.navigateButton.getVisibility() == View.VISIBLE) {

                   tourGuide = tourguide.tourguide.TourGuide.init(activity)
                           .with(tourguide.tourguide.TourGuide.Technique.Click)
                           .setPointer((AppHelper.isDefaultLocaleRtl())
                                   ? null : new tourguide.tourguide.Pointer())
                           .setToolTip(new tourguide.tourguide.ToolTip()
                                   .setTitle(activity.getString(R.string.NAVIGATION))
                                   .setDescription(activity.getString(R.string.click2nav2interview_addr)))
                           .setOverlay(new tourguide.tourguide.Overlay())
                           .playOn(holder.navigateButton);
               }else{

                   SharedPreferences.Editor editor = ((MainActivity) activity).prefs.edit();
                   editor.putBoolean("TOUR_GUIDE4_INTERVIEW_ITEM_NAV_BTN_EN", false);
                   editor.putBoolean("TOUR_GUIDE4_ADD_INTERVIEW_ITEM_EN", true);
                   editor.apply();
               }
           Log.d("RecyclerListAdapter", "setTourGuide: 3");
        }

        //on click listener
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses the row tour and switches the flags so the next bind starts the
                // navigate-button tour; the tap then still opens the tracker below.
                if (tourGuide != null) {
                    tourGuide.cleanUp();
                    tourGuide = null;

                    SharedPreferences.Editor editor = ((MainActivity)activity).prefs.edit();
                    editor.putBoolean("TOUR_GUIDE4_INTERVIEW_ITEM_EN", false);
                    editor.putBoolean("TOUR_GUIDE4_INTERVIEW_ITEM_NAV_BTN_EN", true);
                    editor.apply();
                }

                // The tracker is passed as an extra under CURR_JOB_TRACKER, so JobTrackerC has to
                // be Parcelable or Serializable for putExtra to accept it.
                final JobTrackerC tmpJobTracker = jobTrackers.get(position);
                Intent activity_intent = new Intent(activity, AddJobTrackerActivity.class);
                activity_intent.putExtra("CURR_JOB_TRACKER", tmpJobTracker);
                activity.startActivity(activity_intent);
            }
        });


        // Taps inside detailLayout are taken by that view's own listener, so only taps on the rest
        // of the row reach this one, which opens the same screen without any tour handling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final JobTrackerC tmpJobTracker = jobTrackers.get(position);
                Intent activity_intent = new Intent(activity, AddJobTrackerActivity.class);
                activity_intent.putExtra("CURR_JOB_TRACKER", tmpJobTracker);
                activity.startActivity(activity_intent);
            }
        });

    }

    /**
     * Looks up each row's child views once per inflated layout, so rebinding a recycled row reuses
     * them.
     */
    public static class JobTrackerViewHolder extends RecyclerView.ViewHolder {
        public final TextView companyNameView;
        public final TextView firstLetterView;
        public final TextView interviewTimeView;
        public final TextView interviewDateTimeView;
        public final SimpleDraweeView navigateButton;
        public final LinearLayout detailLayout;

        public JobTrackerViewHolder(View view) {
            super(view);
            companyNameView = (TextView) view.findViewById(R.id.companyNameTV);
            firstLetterView = (TextView)view.findViewById(R.id.firstLetterTV);
            interviewTimeView = (TextView)view.findViewById(R.id.interviewTimeTV);
            interviewDateTimeView = (TextView)view.findViewById(R.id.interviewDateTimeTV);
            navigateButton = (SimpleDraweeView)view.findViewById(R.id.navigate2InteviewBtn);
            detailLayout = (LinearLayout)view.findViewById(R.id.jobTrackerDetailLL);
        }
    }
}
