/*
 * Lists resume files with name, formatted date, optional target and counts of the job trackers
 * submitted with that resume, and passes row actions to the host MainActivity. A file whose
 * loading value is "0" counts as processed: it shows the email button, hides the spinner and opens
 * KeyWordsActivity on tap; any other value shows the spinner and a wait message instead. Each bind
 * queries the job tracker database, creating MainActivity's jobTrackerDb helper on first use. A
 * tour step on the pager's second tab can start as a row is bound and is dismissed by the next tap
 * on a row.
 */
package com.cv.doctor.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cv.doctor.R;
import com.cv.doctor.activity.KeyWordsActivity;
import com.cv.doctor.activity.MainActivity;
import com.cv.doctor.database.JobTrackerDatabaseHelper;
import com.cv.doctor.markers.ResumeAndQuestionListHost;
import com.cv.doctor.model.JobTrackerC;
import com.cv.doctor.model.ResumeFileC;
import com.cv.doctor.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class ResumeFileAdapter extends RecyclerView.Adapter<ResumeFileAdapter.ResumeFileViewHolder>{
    private final ResumeAndQuestionListHost callback;
    private Activity activity;
    List<ResumeFileC> resumeFiles;
    List<ObjectAnimator> animators;
    /**
     * Tour overlay last started by a bind; the row click dismisses it and resets it to null.
     */
    tourguide.tourguide.TourGuide tourGuide;
    int count = 0;

    public ResumeFileAdapter(Activity activity, ResumeAndQuestionListHost callback, List<ResumeFileC> resumeFileC){
        this.activity = activity;
        this.callback = callback;

        animators = new ArrayList<>();
        resumeFiles = new ArrayList<>();
        resumeFiles.addAll(resumeFileC);
        Log.d("RecyclerListAdapter", "FileManagerRecyclerListAdapter: resumeFileList.size()=" + resumeFiles.size());
    }

    @Override
    public int getItemCount() {
        return resumeFiles.size();
    }

    @Override
    public ResumeFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.resume_file_item, parent, false);
        return new ResumeFileAdapter.ResumeFileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ResumeFileViewHolder holder, final int position) {
        final ResumeFileC resumeFile = resumeFiles.get(position);
        String fileName = resumeFile.getName();
        String target = resumeFile.getTarget();
        String date = resumeFile.getLastModifiedDate();

        holder.fileNameView.setText(fileName);
        holder.dateView.setText(AppHelper.formatDate(date));

        if (!target.matches("")){
            holder.targetView.setText(target);
            holder.targetView.setVisibility(View.VISIBLE);
        }else{
            holder.targetView.setVisibility(View.GONE);
        }

        // The email button and spinner use the same test, so exactly one of them is visible for
        // each row.
        if (resumeFile.getLoading().matches("0")) {
            holder.emailButton.setVisibility(View.VISIBLE);
        }else{
            holder.emailButton.setVisibility(View.GONE);
        }

        if (resumeFile.getLoading().matches("0")){
            holder.progressBar.setVisibility(View.GONE);
        }else{
            holder.progressBar.setVisibility(View.VISIBLE);
        }

        //Interviews & Submissions counts
        if (((MainActivity)activity).jobTrackerDb == null)
            ((MainActivity) activity).jobTrackerDb = JobTrackerDatabaseHelper.getInstance(activity.getApplicationContext());

        // Trackers with a non-empty interview date count as interviews; e.g. 5 trackers of which 2
        // have dates show the Submitted text with 5, a space, then the Interviews text with 2,
        // while 0 interviews shows only the Submitted part.
        List<JobTrackerC> jobTrackers_submitted = ((MainActivity)activity).jobTrackerDb.getJobTrackersByResumeId(resumeFile.getId());
        if (jobTrackers_submitted.size() != 0) {
            Integer interviews = 0;
            for (int i = 0; i < jobTrackers_submitted.size(); i++) {

                if (!jobTrackers_submitted.get(i).getInterviewDate().matches("")) {
                    interviews++;
                }
            }

            if (interviews == 0){
                holder.countView.setText(activity.getString(R.string.Submitted) + jobTrackers_submitted.size());
            }else{
                holder.countView.setText(activity.getString(R.string.Submitted) + jobTrackers_submitted.size() +
                          " " + activity.getString(R.string.Interviews) + interviews);
            }

            holder.countView.setVisibility(View.VISIBLE);
        }else{
            // No trackers for this resume hides the line instead of showing a zero count.
            holder.countView.setVisibility(View.GONE);
        }

        //Tour guides
        Boolean tourGuide4ResumeItemEn = ((MainActivity)activity).prefs.getBoolean("TOUR_GUIDE4RESUME_ITEM_EN", false);
        Boolean showTourGuide4AddInterviewItem = ((MainActivity)activity).prefs.getBoolean("TOUR_GUIDE4_ADD_INTERVIEW_ITEM_EN", false);
        if ( resumeFile.getTemp1().matches("") && tourGuide4ResumeItemEn && !showTourGuide4AddInterviewItem
                    && ((MainActivity)activity).viewPager.getCurrentItem() == 1){

                    tourGuide = tourguide.tourguide.TourGuide.init(activity)
                            .with(tourguide.tourguide.TourGuide.Technique.Click)
                            .setPointer((AppHelper.isDefaultLocaleRtl())? null
                                    :new tourguide.tourguide.Pointer())
                            .setToolTip(new tourguide.tourguide.ToolTip()
                                    .setTitle(activity.getString(R.string.resume_files).toUpperCase())
                                    .setDescription(activity.getString(R.string.moved2resume_files_tab)))
                            .setOverlay(new tourguide.tourguide.Overlay())
                            .playOn(holder.itemLayout);

                    Log.d("RecyclerListAdapter", "setTourGuide: 4");
        }

        //on click listener
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the tour clears its own flag, enables the add-resume-file step and
                // asks MainActivity to set up that guide; the tap then goes on to the normal
                // open-or-wait handling below.
                if (tourGuide != null) {
                    tourGuide.cleanUp();
                    tourGuide = null;
                    SharedPreferences.Editor editor = ((MainActivity)activity).prefs.edit();
                    editor.putBoolean("TOUR_GUIDE4RESUME_ITEM_EN", false);
                    editor.putBoolean("TOUR_GUIDE4_ADD_RESUME_FILE_EN", true);
                    editor.apply();
                    ((MainActivity)activity).setupTourGuide();
                }

                final ResumeFileC tmpResumeFile = resumeFiles.get(position);
                // Unprocessed files get a long Snackbar on the resume list view with the accent
                // background and white action text instead of opening.
                if (tmpResumeFile.getLoading().matches("0")) {
                    Intent activity_intent = new Intent(activity, KeyWordsActivity.class);
                    activity_intent.putExtra("CURR_RESUME", tmpResumeFile);
                    activity.startActivity(activity_intent);
                }else{
                    final Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.resumeFileListRV),
                            R.string.please_wait_while_we_process_cv, Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(
                            ContextCompat.getColor(activity.getApplicationContext(), R.color.my_accent));
                    snackbar.show();
                }
            }
        });

        holder.emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)activity).showEmailDialog(resumeFile);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ((MainActivity)activity).confirmDeleteResume(resumeFile);
                // Returning false means the long press is not reported as handled.
                return false;
            }

        });
    }

    /**
     * Looks up each row's child views once per inflated layout, so rebinding a recycled row reuses
     * them.
     */
    public static class ResumeFileViewHolder extends RecyclerView.ViewHolder {
        public final TextView fileNameView;
        public final TextView targetView;
        public final TextView dateView;
        public final ImageButton emailButton;
        public  final TextView countView;
        public final ProgressBar progressBar;
        public final LinearLayout itemLayout;

        public ResumeFileViewHolder(View view) {
            super(view);
            fileNameView = (TextView) view.findViewById(R.id.fileNameTV);
            targetView = (TextView) view.findViewById(R.id.resumeTargetTV);
            dateView = (TextView) view.findViewById(R.id.resumeDateTV);
            emailButton = (ImageButton)view.findViewById(R.id.sendEmailPdfIB);
            countView = (TextView) view.findViewById(R.id.resumeCountTV);
            progressBar = (ProgressBar)view.findViewById(R.id.processingCV_PB);
            itemLayout = (LinearLayout)view.findViewById(R.id.resumeFileItemLL);
        }
    }
}
