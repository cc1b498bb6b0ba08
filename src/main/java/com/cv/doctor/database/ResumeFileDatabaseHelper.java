/*
 * Keeps resume records in one SQLite table, entry, inside ResumeFiles.db, shared through the
 * helper from getInstance. Add and update copy every ResumeFileC field into ContentValues.
 * getAllResumeFiles rebuilds ResumeFileC objects from the first fieldCount columns by position, so
 * the onCreate column order must match that constructor's array order. deleteResumeFile removes
 * the row and can also delete the resume file on disk, and insertBlankResumeFile uses add and
 * delete together to obtain a fresh id. A version above the stored one makes onUpgrade drop all
 * rows.
 */
package com.cv.doctor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cv.doctor.model.ResumeFileC;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class ResumeFileDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared helper created by getInstance and cleared by releaseInstance.
     */
    private static ResumeFileDatabaseHelper instance = null;
    private static String TAG = "ResumeFileDbHandler";

    // fields depending on ResumeFileC
    public static final String kDbResumeFileTable = "entry";
    /**
     * Column names. kTemp1 to kTemp7 are extra text columns carried through insert and update like
     * the named ones.
     */
    public static final String kId = "_id",
            kTemp1 = "temp1", kTemp2 = "temp2", kTemp3 = "temp3", kTemp4 = "temp4",
            kTemp5 = "temp5", kTemp6 = "temp6", kTemp7 = "temp7",
            kFilePath = "file_path",
    kEmail = "email",
    kPhone = "phone",
    kTxt = "txt",
    kUrlSite = "url_site",
    kName = "name",
    kAge = "age",
    kGander = "gander",
    kLastHealth = "last_health",
    kTarget = "target",
    kRelevantJobDesc = "relevant_job_desc",
    kLang = "lang",
    kSkills = "skills",
    kKeyWords = "keywords",
            kNofInterviews = "nof_interview",
    kCvDates = "dates",
    kLastModifiedDate = "file_date",
    kLocation = "location",
    kWorkXp = "work_xp",
    kLoading = "loading",
            kNofSentResume = "nof_sent_resume",
            kSentJobEmails = "sent_job_emails",
            kSentDates = "sent_dates",
            kEmailSubject = "email_subject",
            kEmailMsgBdy = "email_msg_bdy";

    /**
     * Fair single-permit semaphore held only while getInstance checks and creates the helper.
     */
    private static final Semaphore dbLock = new Semaphore(1, true);

    public ResumeFileDatabaseHelper(Context context) {
        // Schema version 2; an older stored database goes through onUpgrade and loses its rows.
        super(context, "ResumeFiles.db", null, 2);
    }

    /**
     * Creates the helper once from the application context, so the static field keeps no Activity.
     * If interrupted, it prints the trace and returns the current value, which may be null.
     */
    public static synchronized ResumeFileDatabaseHelper getInstance(Context context) {
        try {
            dbLock.acquire();

            if (instance == null) {
                Log.d(TAG, "ResumeFileDatabaseHandler mInstance == null");
                instance = new ResumeFileDatabaseHelper(context.getApplicationContext());
            }
            dbLock.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * <p>
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new ResumeFile
    public Long addResumeFile(ResumeFileC rsm) {
        Long id = 0L;
        Log.d(TAG, "addResumeFile");
        SQLiteDatabase db = this.getWritableDatabase();

        // _id is omitted so SQLite assigns it; insert returns the new id, or -1 when the row
        // cannot be written.
        ContentValues values = new ContentValues();
        values.put(kName, rsm.getName());
        values.put(kTarget, rsm.getTarget());
        values.put(kLastModifiedDate, rsm.getLastModifiedDate());
        values.put(kRelevantJobDesc, rsm.getRelevantJobDesc());
        values.put(kLastHealth, rsm.getLastHealth());
        values.put(kFilePath, rsm.getFilePath());
        values.put(kTxt, rsm.getTxt());
        values.put(kKeyWords, rsm.getKeyWords());
        values.put(kNofInterviews, rsm.getNofInterviews());
        values.put(kEmail, rsm.getEmail());
        values.put(kPhone, rsm.getPhone());
        values.put(kCvDates, rsm.getCvDates());
        values.put(kTemp7, rsm.getTemp7());
        values.put(kLocation, rsm.getLocation());
        values.put(kUrlSite, rsm.getUrlSite());
        values.put(kLang, rsm.getLang());
        values.put(kSkills, rsm.getSkills());
        values.put(kAge, rsm.getAge());
        values.put(kGander, rsm.getGander());
        values.put(kWorkXp, rsm.getWorkXp());
        values.put(kTemp1, rsm.getTemp1());
        values.put(kTemp2, rsm.getTemp2());
        values.put(kTemp3, rsm.getTemp3());
        values.put(kTemp4, rsm.getTemp4());
        values.put(kTemp5, rsm.getTemp5());
        values.put(kTemp6, rsm.getTemp6());
        values.put(kLoading, rsm.getLoading());
        values.put(kNofSentResume, rsm.getNofSentResume());
        values.put(kSentJobEmails, rsm.getSentJobEmails());
        values.put(kSentDates, rsm.getSentDates());
        values.put(kEmailSubject, rsm.getEmailSubject());
        values.put(kEmailMsgBdy, rsm.getEmailMsgBdy());

        // Inserting Row
        id = db.insert(kDbResumeFileTable, null, values);
        db.close();

        return id;
    }

    /**
     * Closes the shared helper and clears the static reference so getInstance builds a new one;
     * calling it when no instance exists dereferences null.
     */
    public void releaseInstance() {
        instance.close();
        instance = null;
    }

    // Deleting single resume file; the file on disk is deleted too when its path contains the given non-empty path
    public void deleteResumeFile(ResumeFileC rsm, String appDirName) {
        Log.d(TAG, "deleteResumeFile");
        // matches("") is true only for the empty string, so passing "" never touches the disk.
        // Example: file path /sdcard/App/cv.pdf with appDirName App deletes the file, while
        // appDirName "" or Docs leaves it.
        if (rsm.getFilePath().contains(appDirName) && !appDirName.matches("")) {
            Log.d(TAG, "deleteResumeFile: Delete file path " + rsm.getFilePath());
            File file = new File(rsm.getFilePath());
            file.delete(); //delete the file from system
        }

        // The row is removed whether or not the file deletion above succeeded.
        SQLiteDatabase db = this.getWritableDatabase();
        //delete the row from database
        db.delete(kDbResumeFileTable, kId + " = ?",
                new String[]{String.valueOf(rsm.getId())});
        db.close();
    }


    // Updating single resume file
    public int updateResumeFile(ResumeFileC resumeFil) {
        Log.i(TAG, "updateResumeFile");
        SQLiteDatabase db = this.getWritableDatabase();
        // _id is left out so the key never changes. The row is chosen by getId as text, and the
        // return is the number of rows changed, which is 0 when the id is absent.
        ContentValues values = new ContentValues();

        values.put(kName, resumeFil.getName());
        values.put(kTarget, resumeFil.getTarget());
        values.put(kLastModifiedDate, resumeFil.getLastModifiedDate());
        values.put(kRelevantJobDesc, resumeFil.getRelevantJobDesc());
        values.put(kLastHealth, resumeFil.getLastHealth());
        values.put(kFilePath, resumeFil.getFilePath());
        values.put(kTxt, resumeFil.getTxt());
        values.put(kKeyWords, resumeFil.getKeyWords());
        values.put(kNofInterviews, resumeFil.getNofInterviews());
        values.put(kEmail, resumeFil.getEmail());
        values.put(kPhone, resumeFil.getPhone());
        values.put(kCvDates, resumeFil.getCvDates());
        values.put(kTemp7, resumeFil.getTemp7());
        values.put(kLocation, resumeFil.getLocation());
        values.put(kUrlSite, resumeFil.getUrlSite());
        values.put(kLang, resumeFil.getLang());
        values.put(kSkills, resumeFil.getSkills());
        values.put(kAge, resumeFil.getAge());
        values.put(kGander, resumeFil.getGander());
        values.put(kWorkXp, resumeFil.getWorkXp());
        values.put(kTemp1, resumeFil.getTemp1());
        values.put(kTemp2, resumeFil.getTemp2());
        values.put(kTemp3, resumeFil.getTemp3());
        values.put(kTemp4, resumeFil.getTemp4());
        values.put(kTemp5, resumeFil.getTemp5());
        values.put(kTemp6, resumeFil.getTemp6());
        values.put(kLoading, resumeFil.getLoading());
        values.put(kNofSentResume, resumeFil.getNofSentResume());
        values.put(kSentJobEmails, resumeFil.getSentJobEmails());
        values.put(kSentDates, resumeFil.getSentDates());
        values.put(kEmailSubject, resumeFil.getEmailSubject());
        values.put(kEmailMsgBdy, resumeFil.getEmailMsgBdy());

        // updating row
        return db.update(kDbResumeFileTable, values, kId + " = ?", new String[]{String.valueOf(resumeFil.getId())});
    }

    // Getting all resume files
    public List<ResumeFileC> getAllResumeFiles() {
        Log.d(TAG, "getAllResumeFile");
        List<ResumeFileC> ResumeFileLis = new ArrayList<ResumeFileC>();
        // Select All Query .. row
        String selectQuery = "SELECT  * FROM " + kDbResumeFileTable;

        // Reads all rows with SELECT *; an empty table returns an empty list.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Positional copy in onCreate order: _id, name, target, file_date and so on up to
                // email_msg_bdy; fieldCount must not exceed that column count.
                String[] string = new String[ResumeFileC.fieldCount];
                for (int i = 0; i < ResumeFileC.fieldCount; i++)
                    string[i] = cursor.getString(i);

                ResumeFileC resumeFile = new ResumeFileC(string);
                // Adding resume file to list
                ResumeFileLis.add(resumeFile);
            } while (cursor.moveToNext());
        }
        //clear resources
        cursor.close();
        db.close();

        // return resume file list
        return ResumeFileLis;
    }


    // Getting ResumeFiles count
    public int getResumeFileCount() {
        // Counts rows by fetching all of them and asking the cursor for its row count; an empty
        // table gives 0.
        Log.d(TAG, "getResumeFilesCount");
        String countQuery = "SELECT  * FROM " + kDbResumeFileTable;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        Integer total = cursor.getCount();
        cursor.close();
        db.close();

        // return count
        return total;
    }

    // Inserts a blank row and deletes it again, returning the id it got
    public Long insertBlankResumeFile() {
        // Trace: with rows up to _id 7, the blank insert gets 8 and is then deleted with
        // appDirName "", so no file is touched. Because _id is INTEGER PRIMARY KEY without
        // AUTOINCREMENT, SQLite gives the next insert max(_id)+1, which is 8 again. The returned
        // id therefore predicts that insert when nothing else is added in between.
        ResumeFileC blankResumeFileC = new ResumeFileC();
        Long id = this.addResumeFile(blankResumeFileC);
        blankResumeFileC.setId(id.toString());
        this.deleteResumeFile(blankResumeFileC, "");
        return id;
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order sets the positions getAllResumeFiles reads; kTemp7 sits between dates
        // and location, not with the other temp columns.
        String CREATE_TABLE = "CREATE TABLE " + kDbResumeFileTable + " ("
                + kId + " INTEGER PRIMARY KEY,"
                + kName + " TEXT,"
                + kTarget + " TEXT,"
                + kLastModifiedDate + " TEXT,"
                + kRelevantJobDesc + " TEXT,"
                + kLastHealth + " TEXT,"
                + kFilePath + " TEXT,"
                + kTxt + " TEXT,"
                + kKeyWords + " TEXT,"
                + kNofInterviews + " TEXT,"
                + kEmail + " TEXT,"
                + kPhone + " TEXT,"
                + kCvDates + " TEXT,"
                + kTemp7 + " TEXT,"
                + kLocation + " TEXT,"
                + kUrlSite + " TEXT,"
                + kLang + " TEXT,"
                + kSkills + " TEXT,"
                + kAge + " TEXT,"
                + kGander + " TEXT,"
                + kWorkXp + " TEXT,"
                + kTemp1 + " TEXT,"
                + kTemp2 + " TEXT,"
                + kTemp3 + " TEXT,"
                + kTemp4 + " TEXT,"
                + kTemp5 + " TEXT,"
                + kTemp6 + " TEXT,"
                + kLoading + " TEXT,"
                + kNofSentResume + " TEXT,"
                + kSentJobEmails + " TEXT," // jobs that I have sent to
                + kSentDates + " TEXT," // dates of sent applications
                + kEmailSubject + " TEXT,"
                + kEmailMsgBdy + " TEXT"
                + " )";
        db.execSQL(CREATE_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade");
        // Any version increase drops every stored resume row before onCreate rebuilds the table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + kDbResumeFileTable);
        onCreate(sqLiteDatabase);
    }
}
