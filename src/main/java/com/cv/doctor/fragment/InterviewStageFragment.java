/*
 * Edits the interview part of the job entry that AddJobTrackerActivity holds: interview date and
 * time, interviewer name, company address, a personal note and a feeling rating. It also offers
 * web searches about the company and the interviewer. initData first copies the tracker's values
 * into the views and wires write-back, then setupPickers makes the date and time fields open
 * picker dialogs. Text fields write back through bindField watchers, the rating bar through its
 * change listener, and the date and time only through onDateSet and onTimeSet. Dialogs are shown
 * under fixed tags so that onResume can find them after recreation and hand them this fragment as
 * listener.
 */
package com.cv.doctor.fragment;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.cv.doctor.R;
import com.cv.doctor.activity.AddJobTrackerActivity;
import com.cv.doctor.activity.MainActivity;
import com.cv.doctor.activity.MyAppC;
import com.cv.doctor.model.JobTrackerC;
import com.cv.doctor.util.AppHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

public class InterviewStageFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Set through setListener and cleared in onDetach; nothing is called on it in this fragment.
     */
    InterviewStageListener listener = null;

    /**
     * Puts the section number in the arguments bundle under "section_number".
     */
    public static InterviewStageFragment newInstance(int sectionNumber) {
        InterviewStageFragment f = new InterviewStageFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        f.setArguments(args);
        return f;
    }

    /**
     * Each view is filled from the activity's jobTracker before its listener is attached, so the
     * first fill writes nothing back. Unlike BasicInfoFragment, this method does not create the
     * tracker, so the activity must already have one.
     */
    void populateFields() {
        TextInputEditText interviewDateET = (TextInputEditText) getView().findViewById(R.id.interviewDateET);
        TextInputEditText interviewHourET = (TextInputEditText) getView().findViewById(R.id.interviewHourET);
        TextInputEditText interviewerName = (TextInputEditText) getView().findViewById(R.id.interviewerNameET);

        // The date is shown through AppHelper.formatDate while the stored value is left unchanged,
        // and the date handlers read the stored value. The date and hour fields get no bindField
        // watcher; they change only through onDateSet and onTimeSet.
        interviewDateET.setText(AppHelper.formatDate(((AddJobTrackerActivity) (getActivity())).jobTracker.getInterviewDate()));
        interviewHourET.setText(((AddJobTrackerActivity) (getActivity())).jobTracker.getInterviewTime());

        TextInputEditText companyAddressET = (TextInputEditText) getView().findViewById(R.id.companyAddressET);
        TextInputEditText myNoteET = (TextInputEditText) getView().findViewById(R.id.myNoteET);

        companyAddressET.setText(((AddJobTrackerActivity) (getActivity())).jobTracker.getCompanyAddress());
        bindField(JobTrackerC.JobField.COMPANY_ADDRESS, companyAddressET);

        myNoteET.setText(((AddJobTrackerActivity) (getActivity())).jobTracker.getMyNote());
        bindField(JobTrackerC.JobField.MY_NOTE, myNoteET);

        interviewerName.setText(((AddJobTrackerActivity) (getActivity())).jobTracker.getInterviewerName());
        bindField(JobTrackerC.JobField.INTERVIEWER_NAME, interviewerName);

        RatingBar ratingBar = (RatingBar) getView().findViewById(R.id.myFeelingRatingBar);
        String myFeelingString = ((AddJobTrackerActivity) (getActivity())).jobTracker.getFeeling();
        Log.d(TAG, "setJobTrackerTextInputEditText: myFeeling=" + myFeelingString);
        // An empty feeling is read as "0.0"; any other stored value must parse as a float, e.g.
        // "3.5" gives a rating of 3.5.
        ratingBar.setRating(Float.parseFloat(myFeelingString.matches("") ? "0.0" : myFeelingString));
        // Attached after setRating, so the restored value is not written back. Every later change,
        // from the user or not, stores the rating as text, e.g. 4.0 becomes "4.0", which the parse
        // above reads back.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.d(TAG, "onRatingChanged: " + String.valueOf(rating));
                ((AddJobTrackerActivity) (getActivity())).jobTracker.setFeeling(String.valueOf(rating));
                Log.d(TAG, "onRatingChanged: getFEELING=" + ((AddJobTrackerActivity) (getActivity())).jobTracker.getFeeling());
            }
        });
        // These two rows are found with getActivity().findViewById, not getView() like the other views here.
        LinearLayout googleSearch = (LinearLayout) getActivity().findViewById(R.id.googleSearchLL);
        // Searches for the company name held in the tracker, which BasicInfoFragment's watcher
        // updates as the user types there. With no company name, a Snackbar on
        // beforeInterviewCardView reports it instead.
        googleSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String search = "";
                if (!((AddJobTrackerActivity) (getActivity())).jobTracker.getCompany().matches("")) {
                    search = ((AddJobTrackerActivity) (getActivity())).jobTracker.getCompany();
                    // ACTION_WEB_SEARCH passes the query to whichever app handles web search; here
                    // the query is the company name alone.
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    intent.putExtra(SearchManager.QUERY, search);
                    startActivity(intent);
                } else {
                    Snackbar snackbar = android.support.design.widget.Snackbar
                            .make(getView().findViewById(R.id.beforeInterviewCardView), R.string.company_name_is_missing, android.support.design.widget.Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);

                    // Red background for the error message
                    snackbar.getView()
                            .setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getContext().getApplicationContext(), R.color.dark_red));
                    snackbar.show();
                }
            }
        });
        LinearLayout linkedINSearch = (LinearLayout) getActivity().findViewById(R.id.interviewerSearchLL);
        // Needs both company and interviewer name. The query puts "linkedin" before the name and
        // company, e.g. name "A B" and company "C" give "linkedin A B C". If either one is empty,
        // only the error Snackbar is shown.
        linkedINSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String search = "";
                if (!((AddJobTrackerActivity) (getActivity())).jobTracker.getCompany().matches("") && !((AddJobTrackerActivity) (getActivity())).jobTracker.getInterviewerName().matches("")) {
                    search = "linkedin " + ((AddJobTrackerActivity) (getActivity())).jobTracker.getInterviewerName() + " " + ((AddJobTrackerActivity) (getActivity())).jobTracker.getCompany();
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    intent.putExtra(SearchManager.QUERY, search);
                    startActivity(intent);
                } else {
                    Snackbar snackbar = android.support.design.widget.Snackbar
                            .make(getView().findViewById(R.id.beforeInterviewCardView),
                                    R.string.company_name_or_interviewer_name_Are_missing, android.support.design.widget.Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);

                    // Red background for the error message
                    snackbar.getView()
                            .setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getContext().getApplicationContext(), R.color.dark_red));
                    snackbar.show();
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up from onActivityCreated onward.
        return inflater.inflate(R.layout.fragment_interview_stage, container, false);
    }


    public void setListener(InterviewStageListener listener) {
        this.listener = listener;
    }

    /**
     * After each edit the watcher stores the full text in the given tracker field, so the fields
     * read by the search rows stay current.
     */
    void bindField(final JobTrackerC.JobField field, TextInputEditText inputField) {
        inputField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((AddJobTrackerActivity) (getActivity())).jobTracker.setValue(field, s.toString());
            }
        });
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 1 is added. The result is stored unpadded as
        // day/month/year, the order the date handlers split on "/".
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        ((TextInputEditText) getView().findViewById(R.id.interviewDateET)).setText(date);
        ((AddJobTrackerActivity) (getActivity())).jobTracker.setInterviewDate(date);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Minutes below 10 get a leading zero and hours never do: 9 and 5 give "9:05", and 14 and
        // 30 give "14:30". The seconds argument is dropped. The hour handlers split this string on
        // ":" to reopen the picker.
        String hour = hourOfDay + ":" + ((minute < 10) ? ("0" + minute) : minute);
        ((TextInputEditText) getView().findViewById(R.id.interviewHourET)).setText(hour);
        ((AddJobTrackerActivity) (getActivity())).jobTracker.setInterviewTime(hour);
    }

    /**
     * Date pickers use the tag "Datepickerdialog" and time pickers "Timepickerdialog". These are
     * the tags onResume looks up to set the listeners again. The layout and the edit text share identical
     * handlers, so change both together.
     */
    void setupPickers() {
        // The date handlers read the stored interview date, not the formatted field text. Parts 0,
        // 1 and 2 are day, month and year, with the month made zero-based; with no stored date the
        // picker opens on today.
        TextInputLayout interviewDateTIL = (TextInputLayout) getView().findViewById(R.id.InterviewDateTIL);
        interviewDateTIL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: HERE");

                Calendar calendar = Calendar.getInstance();
                if (!((AddJobTrackerActivity) (getActivity())).jobTracker.getInterviewDate().matches("")) {
                    final String[] interviewDateStringSplit = ((AddJobTrackerActivity) (getActivity())).jobTracker.getInterviewDate().split("/");
                    calendar.set(Calendar.YEAR, Integer.parseInt(interviewDateStringSplit[2]));
                    calendar.set(Calendar.MONTH, Integer.parseInt(interviewDateStringSplit[1]) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(interviewDateStringSplit[0]));
                }

                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        InterviewStageFragment.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(InterviewStageFragment.this.getActivity().getFragmentManager(), "Datepickerdialog");
            }
        });

        // Declared final so the anonymous handlers below can use them.
        final TextInputEditText interviewDateET = (TextInputEditText) getView().findViewById(R.id.interviewDateET);
        final TextInputEditText interviewHourET = (TextInputEditText) getView().findViewById(R.id.interviewHourET);
        interviewDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: HERE");

                Calendar calendar = Calendar.getInstance();
                if (!((AddJobTrackerActivity) (getActivity())).jobTracker.getInterviewDate().matches("")) {
                    final String[] interviewDateStringSplit = ((AddJobTrackerActivity) (getActivity())).jobTracker.getInterviewDate().split("/");
                    calendar.set(Calendar.YEAR, Integer.parseInt(interviewDateStringSplit[2]));
                    calendar.set(Calendar.MONTH, Integer.parseInt(interviewDateStringSplit[1]) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(interviewDateStringSplit[0]));
                }

                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        InterviewStageFragment.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(InterviewStageFragment.this.getActivity().getFragmentManager(), "Datepickerdialog");
            }
        });

        // The hour handlers read the field's own text as hour:minute, e.g. "9:05" sets hour 9 and
        // minute 5. An empty field opens the picker at the current time.
        TextInputLayout interviewHourTIL = (TextInputLayout) getView().findViewById(R.id.InterviewHourTIL);
        interviewHourTIL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                if (!interviewHourET.getText().toString().matches("")) {
                    final String[] interviewHourStringSplit = interviewHourET.getText().toString().split(":");
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(interviewHourStringSplit[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(interviewHourStringSplit[1]));
                }

                // The last argument, true, asks for a 24-hour picker, which matches the unpadded
                // 0-23 hours that onTimeSet writes.
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        InterviewStageFragment.this,
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        true
                );
                tpd.show(InterviewStageFragment.this.getActivity().getFragmentManager(), "Timepickerdialog");
            }
        });
        interviewHourET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                if (!interviewHourET.getText().toString().matches("")) {
                    final String[] interviewHourStringSplit = interviewHourET.getText().toString().split(":");
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(interviewHourStringSplit[0]));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(interviewHourStringSplit[1]));
                }

                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        InterviewStageFragment.this,
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        true
                );
                tpd.show(InterviewStageFragment.this.getActivity().getFragmentManager(), "Timepickerdialog");
            }
        });
    }

    /**
     * populateFields runs before setupPickers. Both look views up through getView(), so initData
     * has to run after the view exists, as it does from onActivityCreated.
     */
    public void initData() {
        populateFields();

        setupPickers();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, "**** onActivityCreated ****");
        // super.onActivityCreated has already run BaseFragment's setUp at this point.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();

        //Recreation of listener for timepickers and datepicker
        DatePickerDialog dpd = (DatePickerDialog) getActivity().getFragmentManager().findFragmentByTag("Datepickerdialog");
        // A dialog restored after recreation no longer holds this fragment as its listener, so the
        // current fragment is set on each dialog found under the two tags. A tag with no dialog is
        // skipped.
        TimePickerDialog tpd = (TimePickerDialog) getActivity().getFragmentManager().findFragmentByTag("Timepickerdialog");
        if (tpd != null) {
            tpd.setOnTimeSetListener(this);
        }
        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }


    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the listener reference once the fragment is detached.
        setListener(null);

        MyAppC.getRefWatcher(getActivity()).watch(this);
    }

    /**
     * Declares no methods; it is only the type of the listener field.
     */
    public interface InterviewStageListener {

    }

}
