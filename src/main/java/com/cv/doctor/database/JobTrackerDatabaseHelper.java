/*
 * Stores tracked job applications in one SQLite table, entry, inside jobs_tracker.db, reached
 * through a single helper from getInstance. Add and update copy every field of a JobTrackerC into
 * ContentValues. The readers (by _id, by resume id, or all rows) rebuild JobTrackerC objects from
 * the first fieldCount columns by position, so the column order in onCreate must match the array
 * order that constructor expects. Rows are keyed by the integer _id SQLite assigns on insert, and
 * resume_id ties a tracker to a resume as text. A version above the stored one makes onUpgrade
 * drop every row.
 */
package com.cv.doctor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cv.doctor.model.JobTrackerC;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class JobTrackerDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared helper created by getInstance and cleared by releaseInstance.
     */
    private static JobTrackerDatabaseHelper instance = null;
    private static String TAG = "JobTrackerDbHandler";

    public static final String kDbJobTrackerTable = "entry";
    /**
     * Private extra text columns copied on every insert and update like the named fields.
     */
    private static final String temp0 = "temp0", temp1 = "temp1", temp2 = "temp2", temp3 = "temp3", temp4 = "temp4", temp5 = "temp5", temp6 = "temp6";
    public static final String kId = "_id";
    public static final String kJobTitle = "jobtitle", kCompany = "company", kCity = "city", kCompanyAddress = "company_address";
    public static final String kState = "state", kCountry = "country";
    public static final String kAffiliateCompany = "affiliate_company";
    public static final String kSnippet = "snippet", kUrl = "url";
    public static final String kMyNote = "my_note", kFeeling = "feeling",kJobDescription = "job_description";
    public static final String kInterviewDate = "interview_date", kInterviewTime = "interview_time", kInterviewerName ="interviewer_name";

    public static final String kContactMan = "contact_man",kAgencyName ="agency_name", kAgencyPhone = "agency_phone";

    public static final String kJobPhone = "job_phone";
    /**
     * Holds the resume reference as TEXT; getJobTrackersByResumeId matches it by exact string
     * equality.
     */
    public static final String kResumeId = "resume_id";
    public static final String kJobEmail = "job_email";
    /**
     * The constant name differs from the column it names: values go into resume_sent_date and are
     * filled from getResumeSentDate.
     */
    public static final String kDateEmailed = "resume_sent_date";
    public static final String kStatus = "status";
    public static final String kUsedResumeFile = "used_resume_file";

    /**
     * Fair single-permit semaphore held only while getInstance checks and creates the helper.
     */
    private static final Semaphore dbLock = new Semaphore(1, true);


    public JobTrackerDatabaseHelper(Context context) {
        // Schema version 6; opening an older stored database runs onUpgrade and loses its rows.
        super(context, "jobs_tracker.db", null, 6);
    }

    /**
     * Creates the helper once from the application context, so the static field keeps no Activity.
     * If interrupted, it prints the trace and returns the current value, which may be null.
     */
    public static synchronized JobTrackerDatabaseHelper getInstance(Context context) {
        try {
            dbLock.acquire();

            if (instance == null) {
                Log.d(TAG, "JobTrackerDatabaseHandler mInstance == null");
                instance = new JobTrackerDatabaseHelper(context.getApplicationContext());
            }
            dbLock.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return instance;
    }


    /**
     * Loads one tracker by _id, and the id must exist. With no matching row the cursor stays
     * before the first position, and getString throws.
     */
    public JobTrackerC getJobTracker(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(kDbJobTrackerTable, null, kId + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        // Positional copy: index 0 is _id, then affiliate_company, jobtitle and the rest in
        // onCreate order.
        String[] string = new String[JobTrackerC.fieldCount];
        for (int i = 0; i < JobTrackerC.fieldCount; i++)
            string[i] = cursor.getString(i);

        JobTrackerC jobTracker = new JobTrackerC(string);
        cursor.close();
        db.close();
        return jobTracker;
    }




    /**
     * <p>
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new jobtracker
    public Long addJobTracker(JobTrackerC jobtracker) {
        Long id = 0L;
        Log.d(TAG, "addJobTracker");
        SQLiteDatabase db = this.getWritableDatabase();

        // _id is omitted so SQLite assigns it; insert returns the new id, or -1 when the row
        // cannot be written. The order of keys in the map does not matter, only their names.
        ContentValues values = new ContentValues();
        values.put(kAffiliateCompany, jobtracker.getAffiliateCompany());
        values.put(kJobTitle, jobtracker.getJobTitle());
        values.put(kCompany, jobtracker.getCompany());
        values.put(kCity, jobtracker.getCity());
        values.put(kState, jobtracker.getState());
        values.put(kCountry, jobtracker.getCountry());
        values.put(kJobPhone, jobtracker.getJobPhone());
        values.put(kJobEmail, jobtracker.getJobEmail());
        values.put(kDateEmailed, jobtracker.getResumeSentDate());
        values.put(kSnippet, jobtracker.getSnippet());
        values.put(kUrl, jobtracker.getUrl());
        values.put(kContactMan, jobtracker.getContactMan());
        values.put(kStatus, jobtracker.getStatus());
        values.put(kUsedResumeFile, jobtracker.getUsedResumeFile());
        values.put(temp0, jobtracker.getTemp0());
        values.put(temp1, jobtracker.getTemp1());
        values.put(temp2, jobtracker.getTemp2());
        values.put(temp3, jobtracker.getTemp3());
        values.put(temp4, jobtracker.getTemp4());
        values.put(temp5, jobtracker.getTemp5());
        values.put(temp6, jobtracker.getTemp6());
        values.put(kFeeling, jobtracker.getFeeling());
        values.put(kMyNote, jobtracker.getMyNote());
        values.put(kInterviewDate, jobtracker.getInterviewDate());

        values.put(kInterviewTime, jobtracker.getInterviewTime());
        values.put(kCompanyAddress, jobtracker.getCompanyAddress());
        // Saving the resume id here is what lets getJobTrackersByResumeId find this row later.
        values.put(kResumeId, jobtracker.getResumeId());
        values.put(kJobDescription,jobtracker.getJobDescription());
        values.put(kAgencyName,jobtracker.getAgencyName());
        values.put(kAgencyPhone,jobtracker.getAgencyPhone());
        values.put(kInterviewerName, jobtracker.getInterviewerName());

        // Inserting Row
        id = db.insert(kDbJobTrackerTable, null, values);
        db.close();

        return id;
    }

    /**
     * method to get the list of job trackers for a specific resume
     *
     * @return
     */
    public List<JobTrackerC> getJobTrackersByResumeId(String resumeId) {
        List<JobTrackerC> resumeTrackLis = new ArrayList<JobTrackerC>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(kDbJobTrackerTable, null, kResumeId + "=?",
                new String[]{resumeId}, null, null, null, null);

        // An empty result skips the loop and leaves the list empty; each matching row is rebuilt
        // by position as in getJobTracker.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String[] string = new String[JobTrackerC.fieldCount];
                for (int i = 0; i < JobTrackerC.fieldCount; i++)
                    string[i] = cursor.getString(i);

                JobTrackerC jobTracker = new JobTrackerC(string);
                // Adding job to list
                resumeTrackLis.add(jobTracker);
            } while (cursor.moveToNext());
        }
        //clear resources
        cursor.close();
        db.close();

        return resumeTrackLis;
    }


    /**
     * Closes the shared helper and clears the static reference so getInstance builds a new one;
     * calling it when no instance exists dereferences null.
     */
    public void releaseInstance() {
        instance.close();
        instance = null;
    }


    // Updating single job
    public int updateJobTracker(JobTrackerC jobtracker) {
        Log.i(TAG, "updateJobTracker");
        SQLiteDatabase db = this.getWritableDatabase();

        // _id is left out so the key never changes. The row is chosen by getId as text, and the
        // return is the number of rows changed, which is 0 when the id is absent.
        ContentValues values = new ContentValues();
        values.put(kAffiliateCompany, jobtracker.getAffiliateCompany());
        values.put(kJobTitle, jobtracker.getJobTitle());
        values.put(kCompany, jobtracker.getCompany());
        values.put(kCity, jobtracker.getCity());
        values.put(kState, jobtracker.getState());
        values.put(kCountry, jobtracker.getCountry());
        values.put(kJobPhone, jobtracker.getJobPhone());
        values.put(kJobEmail, jobtracker.getJobEmail());
        values.put(kDateEmailed, jobtracker.getResumeSentDate());
        values.put(kSnippet, jobtracker.getSnippet());
        values.put(kUrl, jobtracker.getUrl());
        values.put(kContactMan, jobtracker.getContactMan());
        values.put(kStatus, jobtracker.getStatus());
        values.put(kUsedResumeFile, jobtracker.getUsedResumeFile());
        values.put(temp0, jobtracker.getTemp0());
        values.put(temp1, jobtracker.getTemp1());
        values.put(temp2, jobtracker.getTemp2());
        values.put(temp3, jobtracker.getTemp3());
        values.put(temp4, jobtracker.getTemp4());
        values.put(temp5, jobtracker.getTemp5());
        values.put(temp6, jobtracker.getTemp6());
        values.put(kFeeling, jobtracker.getFeeling());
        values.put(kMyNote, jobtracker.getMyNote());
        values.put(kInterviewDate, jobtracker.getInterviewDate());
        values.put(kInterviewTime, jobtracker.getInterviewTime());
        values.put(kCompanyAddress, jobtracker.getCompanyAddress());
        values.put(kResumeId, jobtracker.getResumeId());
        values.put(kJobDescription,jobtracker.getJobDescription());
        values.put(kAgencyName,jobtracker.getAgencyName());
        values.put(kAgencyPhone,jobtracker.getAgencyPhone());
        values.put(kInterviewerName, jobtracker.getInterviewerName());

        // updating row
        return db.update(kDbJobTrackerTable, values, kId + " = ?",
                new String[]{String.valueOf(jobtracker.getId())});
    }


    // Getting All jobs
    public List<JobTrackerC> getAllJobTrackers() {
        Log.d(TAG, "getAllJobTracker");
        List<JobTrackerC> jobtrackerLis = new ArrayList<JobTrackerC>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + kDbJobTrackerTable;

        SQLiteDatabase db = this.getWritableDatabase();
        // Reads every row with SELECT *; an empty table makes moveToFirst false, so the list comes
        // back empty.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                String[] string = new String[JobTrackerC.fieldCount];
                for (int i = 0; i < JobTrackerC.fieldCount; i++)
                    string[i] = cursor.getString(i);

                JobTrackerC jobTracker = new JobTrackerC(string);
                // Adding job to list
                jobtrackerLis.add(jobTracker);
            } while (cursor.moveToNext());
        }
        //clear resources
        cursor.close();
        db.close();

        // return job tracker list
        return jobtrackerLis;
    }



    // Getting jobs Count
    public int getJobTrackerCount() {
        // Counts rows by fetching all of them and asking the cursor for its row count; an empty
        // table gives 0.
        Log.d(TAG, "getJobTrackerCount");
        String countQuery = "SELECT  * FROM " + kDbJobTrackerTable;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        Integer total = cursor.getCount();
        cursor.close();
        db.close();

        // return count
        return total;
    }

    // Deleting single job tracker
    public void deleteJobTracker(JobTrackerC jobtracker) {
        // Removes the row whose _id equals getId; if no row matches, nothing changes and no error
        // is raised.
        Log.d(TAG, "deleteJobTracker");
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(kDbJobTrackerTable, kId + " = ?",
                new String[]{String.valueOf(jobtracker.getId())});
        db.close();
    }


    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This order defines the cursor positions every reader in this class uses; inserting a
        // column mid-list shifts every later index.
        String CREATE_TABLE = "CREATE TABLE " + kDbJobTrackerTable + " ("
                + kId + " INTEGER PRIMARY KEY,"
                + kAffiliateCompany + " TEXT,"
                + kJobTitle + " TEXT,"
                + kCompany + " TEXT,"
                + kCity + " TEXT,"
                + kState + " TEXT,"
                + kCountry + " TEXT,"
                + kJobPhone + " TEXT,"
                + kJobEmail + " TEXT,"
                + kDateEmailed + " TEXT,"
                + kSnippet + " TEXT,"
                + kUrl + " TEXT,"
                + kContactMan + " TEXT,"
                + kStatus + " TEXT,"
                + kUsedResumeFile + " TEXT,"
                + temp0 + " TEXT,"
                + temp1 + " TEXT,"
                + temp2 + " TEXT,"
                + temp3 + " TEXT,"
                + temp4 + " TEXT,"
                + temp5 + " TEXT,"
                + temp6 + " TEXT,"
                + kFeeling + " TEXT,"
                + kMyNote + " TEXT,"
                + kInterviewDate + " TEXT,"
                + kInterviewTime + " TEXT,"
                + kCompanyAddress + " TEXT,"
                + kResumeId + " TEXT,"
                + kJobDescription + " TEXT,"
                + kAgencyName + " TEXT,"
                + kAgencyPhone + " TEXT,"
                + kInterviewerName + " TEXT"
                + " )";
        db.execSQL(CREATE_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drop old tables;
        Log.d(TAG, "onUpgrade");
        // Drops the table and all saved trackers, then rebuilds it through onCreate.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + kDbJobTrackerTable);
        onCreate(sqLiteDatabase);
    }


}
