/*
 * Edits the basic part of the job entry that AddJobTrackerActivity holds: company, job title,
 * description, phone, email, the date the resume was sent and which stored resume file was used.
 * When the activity is created, initData makes sure the activity's jobTracker exists.
 * populateFields then copies its values into the views and wires each view so edits go straight
 * back into that same jobTracker. Text fields write back through bindField watchers, the resume
 * spinner through its selection listener, and the sent date through onDateSet from a date picker.
 * onResume hands a recreated picker dialog back to this fragment so picked dates still arrive.
 */
package com.cv.doctor.fragment;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cv.doctor.R;
import com.cv.doctor.activity.AddJobTrackerActivity;
import com.cv.doctor.activity.MyAppC;
import com.cv.doctor.database.ResumeFileDatabaseHelper;
import com.cv.doctor.model.JobTrackerC;
import com.cv.doctor.model.ResumeFileC;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BasicInfoFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {
    private static final String TAG = BasicInfoFragment.class.getSimpleName();

    /**
     * Set through setListener and cleared in onDetach; BasicInfoListener declares no methods, so
     * nothing is ever called on it here.
     */
    BasicInfoListener listener = null;

    /**
     * Puts the section number in the arguments bundle under "section_number"; the framework keeps
     * arguments when it recreates the fragment.
     */
    public static BasicInfoFragment newInstance(int sectionNumber) {
        BasicInfoFragment f = new BasicInfoFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        f.setArguments(args);
        return f;
    }
    /**
     * The date picker is set up first. After that, each text field gets its stored value before
     * bindField adds the watcher, so the first fill never calls setValue.
     */
    void populateFields() {
        setupDatePicker();
        TextInputEditText companyNameET = (TextInputEditText) getView().findViewById(R.id.companyNameET);
        TextInputEditText jobDescET = (TextInputEditText) getView().findViewById(R.id.companyJobDescriptionET);
        TextInputEditText jobTitleET = (TextInputEditText) getView().findViewById(R.id.jobTitleET);
        TextInputEditText jobPhoneET = (TextInputEditText) getView().findViewById(R.id.companyPhoneET);
        TextInputEditText jobEmailET = (TextInputEditText) getView().findViewById(R.id.companyEmailET);

        // Every field reads and writes the activity's jobTracker, so this fragment must be hosted
        // by AddJobTrackerActivity, and initData must have created the tracker before this runs.
        jobEmailET.setText(((AddJobTrackerActivity) (getActivity())).jobTracker.getJobEmail());
        bindField(JobTrackerC.JobField.JOB_EMAIL, jobEmailET);

        jobPhoneET.setText(((AddJobTrackerActivity) (getActivity())).jobTracker.getJobPhone());
        bindField(JobTrackerC.JobField.JOB_PHONE, jobPhoneET);

        companyNameET.setText(((AddJobTrackerActivity) (getActivity())).jobTracker.getCompany());
        bindField(JobTrackerC.JobField.COMPANY, companyNameET);

        jobDescET.setText(((AddJobTrackerActivity) (getActivity())).jobTracker.getJobDescription());
        bindField(JobTrackerC.JobField.JOB_DESCRIPTION, jobDescET);

        jobTitleET.setText(((AddJobTrackerActivity) (getActivity())).jobTracker.getJobTitle());
        bindField(JobTrackerC.JobField.JOB_TITLE, jobTitleET);


        Spinner spinner = (Spinner) getView().findViewById(R.id.resume_spinner);
        // The resume database helper is created on first use and stored on the activity, so later
        // calls reuse that same instance.
        if (((AddJobTrackerActivity) (getActivity())).resumeDb == null) {
            ((AddJobTrackerActivity) (getActivity())).resumeDb = ResumeFileDatabaseHelper.getInstance(((AddJobTrackerActivity) (getActivity())).getApplicationContext());
        }

        final List<ResumeFileC> resumeFiles = ((AddJobTrackerActivity) (getActivity())).resumeDb.getAllResumeFiles();
        // Spinner entry 0 is the prompt string and entry i + 1 shows resumeFiles[i]; with no
        // stored files the spinner holds only the prompt.
        List<String> spinnerData = new ArrayList<String>();
        spinnerData.add(getActivity().getString(R.string.select_the_sent_resume));
        for (int i = 0; i < resumeFiles.size(); i++) {
            spinnerData.add(resumeFiles.get(i).getName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerData);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Picking a file writes both its name and its id into the tracker, and the prompt
            // writes empty strings for both, e.g. entry 2 stores the name and id of
            // resumeFiles[1].
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "select" prompt, the files start at 1
                if (position != 0) {
                    ((AddJobTrackerActivity) (getActivity())).jobTracker.setValue(JobTrackerC.JobField.USED_RESUME_FILE, resumeFiles.get(position - 1).getName());
                    ((AddJobTrackerActivity) (getActivity())).jobTracker.setValue(JobTrackerC.JobField.RESUME_ID, resumeFiles.get(position - 1).getId());
                } else {
                    ((AddJobTrackerActivity) (getActivity())).jobTracker.setValue(JobTrackerC.JobField.USED_RESUME_FILE, "");
                    ((AddJobTrackerActivity) (getActivity())).jobTracker.setValue(JobTrackerC.JobField.RESUME_ID, "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Restores the saved choice. An empty resume id leaves the spinner on the prompt.
        // Otherwise each file whose id matches selects entry i + 1, so with duplicate ids the last
        // match wins, and with no match the prompt stays selected.
        if (!((AddJobTrackerActivity) (getActivity())).jobTracker.getResumeId().matches(""))
            for (int i = 0; i < resumeFiles.size(); i++) {
                if (((AddJobTrackerActivity) (getActivity())).jobTracker.getResumeId().matches(resumeFiles.get(i).getId())) {
                    spinner.setSelection(i + 1);
                }
            }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up later from onActivityCreated, when
        // getView() already returns this view.
        return inflater.inflate(R.layout.fragment_basic_info, container, false);
    }

    public void setListener(BasicInfoListener listener) {
        this.listener = listener;
    }


    /**
     * The watcher copies the whole text into the given tracker field after every change, so the
     * tracker holds what is on screen; a setText made after binding is written to the tracker too.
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

    /**
     * this method is used to listen the changed date from the date picker
     *
     * @param view
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 1 is added: day 7 and monthOfYear 2 give "7/3/" followed
        // by the year, with no zero padding. The click handlers split this day/month/year string
        // on "/" to reopen the picker.
        String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
        ((TextInputEditText) getView().findViewById(R.id.resumeSentDateET)).setText(date);

        ((AddJobTrackerActivity) (getActivity())).jobTracker.setResumeSentDate(date);
    }

    /**
     * Makes sure the tracker has a sent date and shows it, then makes both the text layout and the
     * text field open the date picker.
     */
    void setupDatePicker() {
        final TextInputEditText sentDateET = (TextInputEditText) getView().findViewById(R.id.resumeSentDateET);

        // With no stored sent date, today is written to the tracker in the same unpadded
        // day/month/year form as onDateSet. It is written directly because this field gets no
        // bindField watcher.
        if (((AddJobTrackerActivity) (getActivity())).jobTracker.getResumeSentDate().matches("")) {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            String date = day + "/" + (month + 1) + "/" + year;
            ((AddJobTrackerActivity) (getActivity())).jobTracker.setResumeSentDate(date);
        }
        sentDateET.setText(((AddJobTrackerActivity) (getActivity())).jobTracker.getResumeSentDate());

        TextInputLayout resumeSentDateTIL = (TextInputLayout) getView().findViewById(R.id.resumeSentDateTIL);
        // The layout and the text field below get identical handlers, so a change to one has to be
        // made in both.
        resumeSentDateTIL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker opens on the date in the field. Parts 0, 1 and 2 are day, month and
                // year, and the month is made zero-based for Calendar, so "7/3/..." sets month
                // index 2. An empty field leaves the picker on today.
                if (!sentDateET.getText().toString().matches("")) {
                    final String[] resumeDateStringSplit = sentDateET.getText().toString().split("/");
                    calendar.set(Calendar.YEAR, Integer.parseInt(resumeDateStringSplit[2]));
                    calendar.set(Calendar.MONTH, Integer.parseInt(resumeDateStringSplit[1]) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(resumeDateStringSplit[0]));
                }

                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        BasicInfoFragment.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                // The tag "ResumeDatepickerdialog" must match the lookup in onResume, which gives this
                // fragment back to the dialog as its listener.
                dpd.show(BasicInfoFragment.this.getActivity().getFragmentManager(), "ResumeDatepickerdialog");
            }
        });
        sentDateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                if (!sentDateET.getText().toString().matches("")) {
                    final String[] resumeDateStringSplit = sentDateET.getText().toString().split("/");
                    calendar.set(Calendar.YEAR, Integer.parseInt(resumeDateStringSplit[2]));
                    calendar.set(Calendar.MONTH, Integer.parseInt(resumeDateStringSplit[1]) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(resumeDateStringSplit[0]));
                }

                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        BasicInfoFragment.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(BasicInfoFragment.this.getActivity().getFragmentManager(), "ResumeDatepickerdialog");
            }
        });
    }

    /**
     * Creates an empty JobTrackerC when the activity has none yet, so populateFields has a tracker
     * to read; an existing tracker is kept as it is.
     */
    public void initData() {
        if (((AddJobTrackerActivity) (getActivity())).jobTracker == null) ((AddJobTrackerActivity) (getActivity())).jobTracker = new JobTrackerC();

        populateFields();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "**** onActivityCreated ****");
        // Because super.onActivityCreated runs first, setUp has already run before initData fills the fields.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "**** onResume ****");
        //Recreation of listener for datepicker
        DatePickerDialog dpd = (DatePickerDialog) getActivity().getFragmentManager().findFragmentByTag("ResumeDatepickerdialog");
        // Only a dialog shown under "ResumeDatepickerdialog" in the activity's fragment manager is
        // found; when none is showing, nothing changes.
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
    public interface BasicInfoListener {

    }
}
