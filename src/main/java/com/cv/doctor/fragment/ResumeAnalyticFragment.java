/*
 * Plots a line chart of per-day counts from the job-tracker records over the last 7, 30, 60 or 90
 * days. A spinner selection sets the shared days field and calls drawChart. drawChart counts each
 * record's sent date and interview date into arrays of days + 1 slots. The slot comes from
 * daysSinceDate, which maps a "dd/MM/yyyy" string to an index from the start of the period, or
 * 9999 when the string is empty or outside it. Axis labels and spinner text are built from the
 * current time and days, so all of them move with today's date. The chart is drawn in
 * onActivityCreated and on each selection, not in onResume.
 */
package com.cv.doctor.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cv.doctor.R;
import com.cv.doctor.activity.MainActivity;
import com.cv.doctor.activity.MyAppC;
import com.cv.doctor.database.JobTrackerDatabaseHelper;
import com.cv.doctor.model.JobTrackerC;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class ResumeAnalyticFragment extends BaseFragment {
    private final static String TAG = MainActivity.class.getSimpleName();
    Listener listener = null;

    /**
     * The selected period length in days, read by drawChart, daysSinceDate and formatChartLabel;
     * it starts at 7 to match spinner position 0.
     */
    Integer days = 7;




    public static ResumeAnalyticFragment newInstance(int sectionNumber) {
        ResumeAnalyticFragment fragment = new ResumeAnalyticFragment();

        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * The four entries are added in the same order that onItemSelected maps positions to 7, 30, 60
     * and 90, so the two must be changed together.
     */
    public void setupDaysSpinner() {
        Spinner spinner = (Spinner) getView().findViewById(R.id.chartDaysSpinner);

        List<String> list = new ArrayList<String>();
        list.add("7 " + getActivity().getString(R.string.days) + " (" + dateDaysAgo(7) + " - " + todayDate() + ")");
        list.add("30 " + getActivity().getString(R.string.days) + " (" + dateDaysAgo(30) + " - " + todayDate() + ")");
        list.add("60 " + getActivity().getString(R.string.days) + " (" + dateDaysAgo(60) + " - " + todayDate() + ")");
        list.add("90 " + getActivity().getString(R.string.days) + " (" + dateDaysAgo(90) + " - " + todayDate() + ")");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Any position other than 0 to 3 leaves days as it was; the chart is redrawn
                // either way.
                if (position == 0) {
                    days = 7;
                }
                if (position == 1) {
                    days = 30;
                }
                if (position == 2) {
                    days = 60;
                }
                if (position == 3) {
                    days = 90;
                }
                drawChart();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_resume_analytic, container, false);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reads every record on each call, so the counts reflect the database as of the current
     * selection.
     */
    void drawChart() {
        LineChartView chart = (LineChartView) getView().findViewById(R.id.chart);

        if (((MainActivity) getActivity()).jobTrackerDb == null) {
            ((MainActivity) getActivity()).jobTrackerDb = JobTrackerDatabaseHelper.getInstance(getContext().getApplicationContext());
        }
        List<JobTrackerC> jobTrackers = ((MainActivity) getActivity()).jobTrackerDb.getAllJobTrackers();
        // daysSinceDate returns at most days, today's index, so days + 1 slots never overflow.
        Integer[] cnt_sent = new Integer[days + 1];
        Integer[] cnt_follow_up = new Integer[days + 1];

        // The Integer arrays start filled with null, so every slot is zeroed before += 1 unboxes
        // it.
        for (int i = 0; i < cnt_sent.length; i++) {
            cnt_sent[i] = 0;
            cnt_follow_up[i] = 0;
        }

        for (int i = 0; i < jobTrackers.size(); ++i) {
            // For example, with days 30, a record sent today gets index 30, the last slot; a
            // record sent 31 days ago gets 9999 and is skipped.
            Integer calc_days = daysSinceDate(jobTrackers.get(i).getResumeSentDate());
            Log.d(TAG, "setChart: " + jobTrackers.get(i).getResumeSentDate() + " i=" + i + " calc_days=" + calc_days);
            if (calc_days != 9999) {
                cnt_sent[calc_days] += 1;
            }

            // The same record can add to both arrays, at different indexes, when its sent and
            // interview dates differ.
            calc_days = daysSinceDate(jobTrackers.get(i).getInterviewDate());
            if (calc_days != 9999) {
                cnt_follow_up[calc_days] += 1;
            }
        }

        List<PointValue> sentPoints = new ArrayList<PointValue>();
        List<PointValue> followUpPoints = new ArrayList<PointValue>();
        // The x value equals the slot index, so x 0 is the start of the period and x days is
        // today.
        for (int i = 0; i < days + 1; ++i) {
            Log.d(TAG, "setChart: i=" + i + " cnt=" + cnt_sent[i]);
            sentPoints.add(new PointValue(i, cnt_sent[i]));
            followUpPoints.add(new PointValue(i, cnt_follow_up[i]));
        }

        // Label i shows the calendar date of slot i, computed the same way daysSinceDate places
        // dates.
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        for(int i = 0; i <= days; ++i){
            axisValues.add(new AxisValue(i).setLabel(formatChartLabel(i)));
        }

        // Sent counts use the accent color and interview counts dark blue; a point radius of 0
        // draws the lines without dots.
        Line line1 = new Line(sentPoints).setColor(ContextCompat.getColor(getContext(), R.color.my_accent));
        line1.setPointRadius(0);

        Line line2 = new Line(followUpPoints).setColor(ContextCompat.getColor(getContext(), R.color.dark_blue));
        line2.setPointRadius(0);

        List<Line> lines = new ArrayList<Line>();
        lines.add(line1);
        lines.add(line2);

        LineChartData data = new LineChartData();
        data.setLines(lines);
        chart.setInteractive(true);

        Axis axisX = new Axis(axisValues);
        Axis axisY = new Axis().setHasLines(true);
        axisX.setName("Days");
        axisY.setName("Number of sent resume");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);

        // The higher of the two lines decides the top of the viewport.
        float max = 0.0f;
        for(int i = 0; i < sentPoints.size(); ++i){
            if(sentPoints.get(i).getY() > max){
                max = sentPoints.get(i).getY();
            }
            if(followUpPoints.get(i).getY() > max){
                max = followUpPoints.get(i).getY();
            }
        }

        // The data is set before the viewport below is copied from getMaximumViewport, so the copy
        // starts from this data's bounds.
        chart.setLineChartData(data);

        // Chart formatting
        Viewport viewport = new Viewport(chart.getMaximumViewport());
        viewport.bottom = 0;
        // Leaves two units of headroom, e.g. a highest count of 3 gives a top of 5.
        viewport.top = max + 2;
        viewport.left = 0;
        // Leaves one unit to the right of the last point, e.g. days 7 gives an x range of 0 to 8.
        viewport.right = days.intValue() + 1;

        chart.setMaximumViewport(viewport);
        // Setting both the maximum and the current viewport shows the whole period unzoomed.
        chart.setCurrentViewport(viewport);
    }

    // Parses a "dd/MM/yyyy" date; returns its day index within the selected period, or 9999 if outside it
    int daysSinceDate(String from_date) {
        // An empty string skips parsing and falls through to 9999.
        if(!from_date.matches("")) {
            Calendar c1 = Calendar.getInstance(); // today
            Calendar c2_from = (Calendar) c1.clone();

            // The start of the period is now minus days × 24 hours, at the current time of day.
            long oldMillis = c1.getTimeInMillis() - days*TimeUnit.DAYS.toMillis(1);

            // Expects day/month/year parts; fewer than three parts or non-numeric parts throw, and
            // nothing here catches them.
            String[] dateParts = from_date.split("/");

            // Only year, month and day are set, so c2_from keeps c1's time of day. For example,
            // with days 7, a date two days ago gives a diff of 5 days and index 5, and today index 7.
            c2_from.set(Calendar.YEAR, Integer.parseInt(dateParts[2]));
            c2_from.set(Calendar.MONTH, Integer.parseInt(dateParts[1]) - 1);
            c2_from.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[0]));

            long newMillis = c2_from.getTimeInMillis();

            // Both ends are included, giving indexes 0 to days.
            if(oldMillis <= newMillis && newMillis <= c1.getTimeInMillis()){
                long diff = newMillis - oldMillis;
                Log.d(TAG, "getDaysFromStartPeriod: diff= " + TimeUnit.MILLISECONDS.toDays(diff));

                // toDays truncates toward zero; Math.round takes the long as a float and returns
                // an int, e.g. a difference of 5.9 days gives 5.
                return Math.round(TimeUnit.MILLISECONDS.toDays(diff));
            }
        }

        // Callers compare against this 9999 sentinel to skip empty or out-of-range dates.
        return 9999;
    }

    /**
     * Returns today in yyyy-MM-dd form for the spinner labels.
     */
    String todayDate() {
        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        return df.format(c1.getTime());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "**** onActivityCreated ****");

        // The spinner is set up before the first draw, which uses the initial days value of 7.
        setupDaysSpinner();
        drawChart();
    }

    /**
     * The parameter shadows the days field; the int × long product is computed as a long, so 90
     * days cannot overflow.
     */
    String dateDaysAgo(int days){
        long longDays = Calendar.getInstance().getTimeInMillis() - days*TimeUnit.DAYS.toMillis(1);
        Calendar c2_from = Calendar.getInstance();
        c2_from.setTimeInMillis(longDays);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(c2_from.getTime());
    }

    String formatChartLabel(int index){
        // Index i gives the date of now − days + i days, written as day/month without leading
        // zeros; with days 7, index 0 is seven days ago and index 7 is today.
        long newDays = Calendar.getInstance().getTimeInMillis() - days*TimeUnit.DAYS.toMillis(1) + index*TimeUnit.DAYS.toMillis(1);
        Calendar c2_from = Calendar.getInstance();
        c2_from.setTimeInMillis(newDays);

        return "" + c2_from.get(Calendar.DAY_OF_MONTH) + "/" + (c2_from.get(Calendar.MONTH) + 1);
    }

    /**
     * Only logs; the chart is not redrawn on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "**** onResume ****");

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the listener and passes this fragment to the watcher returned by
        // MyAppC.getRefWatcher.
        setListener(null);
        MyAppC.getRefWatcher(getActivity()).watch(this);
    }

    public interface Listener {
    }
}
