/*
 * Defines the schema of a job listing table, entry, and hands out one shared helper through
 * getInstance. The column names are public constants, so code outside the class can use them when
 * building queries and ContentValues. The class itself only creates the table and, on a version
 * increase, drops it and recreates it empty. releaseInstance closes the shared helper and clears
 * it, so the next getInstance builds a fresh one.
 */
package com.cv.doctor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.Semaphore;

/**
 * Helper for jobs.db at schema version 1, with one table named by kDbJobSearchTable. Every
 * column except _id is TEXT.
 */
public class JobSearchDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared helper created by getInstance and cleared by releaseInstance.
     */
    private static JobSearchDatabaseHelper instance = null;
    private static String TAG = "ResumeFileDatabaseHandler";

    /**
     * Private column names that appear only in the CREATE TABLE statement.
     */
    private static final String temp0 = "temp0", temp1 = "temp1", temp2 = "temp2", temp3 = "temp3", temp4 = "temp4", temp5 = "temp5", temp6 = "temp6";
    public static final String kDbJobSearchTable = "entry";
    //fields
    public static final String kId = "_id", kJobTitle = "jobtitle", kCompany = "company", kCity = "city";

    public static final String kState = "state", kCountry = "country";

    public static final String kAffiliateCompany = "affiliate_company";
    public static final String kSnippet = "snippet", kUrl = "url";
    public static final String kOnmousedown = "onmousedown";
    public static final String kLatitude = "latitude", kLongitude = "longitude";
    public static final String kJobKey = "jobkey";
    public static final String kSponsored = "sponsored", kExpired = "expired";
    public static final String kFormattedLocationFull = "formattedLocationFull", kFormattedRelativeTime = "formattedRelativeTime";
    public static final String kFormattedLocation = "formattedLocation";

    public static final String kSource = "source", kDate = "date";
    public static final String kRetrieveDate = "retrieve_date";
    /**
     * Fair single-permit semaphore held only while getInstance checks and creates the helper.
     */
    private static final Semaphore dbLock = new Semaphore(1, true);

    public JobSearchDatabaseHelper(Context context) {
        super(context, "jobs.db", null, 1);

    }

    /**
     * Builds the helper once from the application context. On interruption the trace is printed
     * and the current value, possibly null, is returned.
     */
    public static synchronized JobSearchDatabaseHelper getInstance(Context context) {
        try {
            dbLock.acquire();

            if (instance == null) {
                Log.d(TAG, "ResumeFileDatabaseHandler mInstance == null");
                instance = new JobSearchDatabaseHelper(context.getApplicationContext());
            }
            dbLock.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return instance;
    }



    /**
     * Closes the shared helper and clears the static reference. Call it only while an instance
     * exists, since a second call dereferences null.
     */
    public void releaseInstance() {
        instance.close();
        instance = null;
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        // clicked is a literal with no matching constant. latitude and longitude are kept as text,
        // so any numeric use needs parsing.
        String CREATE_TABLE = "CREATE TABLE " + kDbJobSearchTable + " ("
                + kId + " INTEGER PRIMARY KEY,"
                + kAffiliateCompany + " TEXT,"
                + kJobTitle + " TEXT,"
                + kCompany + " TEXT,"
                + kCity + " TEXT,"
                + kState + " TEXT,"
                + kCountry + " TEXT,"
                + kFormattedLocation + " TEXT,"
                + kSource + " TEXT,"
                + kDate + " TEXT,"
                + kSnippet + " TEXT,"
                + kUrl + " TEXT,"
                + kOnmousedown + " TEXT,"
                + kLatitude + " TEXT,"
                + kLongitude + " TEXT,"
                + kJobKey + " TEXT,"
                + kSponsored + " TEXT,"
                + kExpired + " TEXT,"
                + kFormattedLocationFull + " TEXT,"
                + kFormattedRelativeTime + " TEXT,"
                + "clicked" + " TEXT,"
                + kRetrieveDate + " TEXT,"
                + temp0 + " TEXT,"
                + temp1 + " TEXT,"
                + temp2 + " TEXT,"
                + temp3 + " TEXT,"
                + temp4 + " TEXT,"
                + temp5 + " TEXT,"
                + temp6 + " TEXT"
                + " )";
        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drop old tables;
        Log.d(TAG, "onUpgrade");
        // Any version increase drops the table with all saved rows before onCreate rebuilds it.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + kDbJobSearchTable);
        onCreate(sqLiteDatabase);
    }


}
