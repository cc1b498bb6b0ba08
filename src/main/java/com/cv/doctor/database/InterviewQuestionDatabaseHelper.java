/*
 * Keeps interview questions in one SQLite table, entry, inside interview_questions.db, and gives
 * callers a single shared helper through getInstance. Writes build a ContentValues map from an
 * InterviewQuestionsC object and pass it to insert or update. getAllInterviewQuestions reads every
 * row back by column position, so the column order written in onCreate is the array order the
 * InterviewQuestionsC constructor receives, and the two must change together. Raising the version
 * number in the constructor makes onUpgrade drop the table and rebuild it empty.
 */
package com.cv.doctor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cv.doctor.model.InterviewQuestionsC;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class InterviewQuestionDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared helper handed out by getInstance; stays null until the first call creates it.
     */
    private static InterviewQuestionDatabaseHelper instance = null;
    private static String TAG = "InterviewQDbHandler";

    // fields depending on InterviewQuestionsC
    public static final String kDbInterviewQuestionTable = "entry";
    /**
     * Column names used both as ContentValues keys and in the CREATE TABLE statement; renaming one
     * changes the schema, which an existing database only picks up after onUpgrade rebuilds the
     * table.
     */
    public static final String kId = "_id",
            kQuestion = "question",
            kAnswer = "answer",
            kCompany = "company",
            kDate = "date",
            kCategory = "category",
            kColor = "color",
            kKeyWords = "keywords";
    private static final String temp1 = "temp1", temp2 = "temp2", temp3 = "temp3", temp4 = "temp4";

    /**
     * One-permit fair semaphore held while getInstance checks and creates the helper; the method
     * is also synchronized on the class.
     */
    private static final Semaphore dbLock = new Semaphore(1, true);

    public InterviewQuestionDatabaseHelper(Context context) {
        // Schema version 4: opening a database stored at a lower version triggers onUpgrade, which
        // discards all rows.
        super(context, "interview_questions.db", null, 4);
    }

    /**
     * Creates the helper once from the application context, so the static field holds no Activity
     * context, and later calls return the same object. If the wait for the permit is interrupted,
     * the trace is printed and the current value, possibly still null, is returned.
     */
    public static synchronized InterviewQuestionDatabaseHelper getInstance(Context context) {
        try {
            dbLock.acquire();

            if (instance == null) {
                Log.d(TAG, "InterviewQuestionDatabaseHandler mInstance == null");
                instance = new InterviewQuestionDatabaseHelper(context.getApplicationContext());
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

    // Adding new InterviewQuestion
    public Long addInterviewQuestion(InterviewQuestionsC iq) {
        Long id = 0L;
        Log.d(TAG, "addInterviewQuestion");
        SQLiteDatabase db = this.getWritableDatabase();

        // _id is left out, so SQLite assigns it as the row id; insert returns that id, or -1 when
        // the row cannot be written.
        ContentValues values = new ContentValues();
        values.put(kQuestion, iq.getQuestion());
        values.put(kAnswer, iq.getAnswer());
        values.put(kCompany, iq.getCompany());
        values.put(temp1, iq.getTemp1());
        values.put(temp2, iq.getTemp2());
        values.put(temp3, iq.getTemp3());
        values.put(temp4, iq.getTemp4());
        values.put(kDate, iq.getDate());
        values.put(kCategory, iq.getCategory());
        values.put(kKeyWords, iq.getKeyWords());
        values.put(kColor, iq.getColor());

        // Inserting Row
        id = db.insert(kDbInterviewQuestionTable, null, values);
        db.close();

        return id;
    }


    // Getting All
    public List<InterviewQuestionsC> getAllInterviewQuestions() {
        Log.d(TAG, "getAllInterviewQuestion");
        List<InterviewQuestionsC> questionList = new ArrayList<InterviewQuestionsC>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + kDbInterviewQuestionTable;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Copies the first fieldCount columns by position, in onCreate order: _id,
                // question, answer, company, temp1 to temp4, date, category, keywords, color; a
                // fieldCount above these 12 columns makes getString throw.
                String[] string = new String[InterviewQuestionsC.fieldCount];
                for (int i = 0; i < InterviewQuestionsC.fieldCount; i++)
                    string[i] = cursor.getString(i);

                InterviewQuestionsC question = new InterviewQuestionsC(string);
                // Adding question to list
                questionList.add(question);
            } while (cursor.moveToNext());
        }
        //clear resources
        cursor.close();
        db.close();

        // return question list
        return questionList;
    }


    // Updating single InterviewQuestion
    public int updateInterviewQuestion(InterviewQuestionsC question) {
        Log.i(TAG, "updateInterviewQuestion");
        SQLiteDatabase db = this.getWritableDatabase();
        // _id is not placed in the values, so the key is kept. The row is matched by getId as
        // text, and the return is the number of rows changed, which is 0 when no row has that id.
        ContentValues values = new ContentValues();
        values.put(kQuestion, question.getQuestion());
        values.put(kAnswer, question.getAnswer());
        values.put(kCompany, question.getCompany());
        values.put(temp1, question.getTemp1());
        values.put(temp2, question.getTemp2());
        values.put(temp3, question.getTemp3());
        values.put(temp4, question.getTemp4());
        values.put(kDate, question.getDate());
        values.put(kCategory, question.getCategory());
        values.put(kKeyWords, question.getKeyWords());
        values.put(kColor, question.getColor());


        // updating row
        // using where clause and argument
        return db.update(kDbInterviewQuestionTable, values, kId + " = ?", new String[]{String.valueOf(question.getId())});
    }


    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the positions getAllInterviewQuestions reads with SELECT *.
        String CREATE_QUESTION_TABLE = "CREATE TABLE " + kDbInterviewQuestionTable + " ("
                + kId + " INTEGER PRIMARY KEY,"
                + kQuestion + " TEXT,"
                + kAnswer + " TEXT,"
                + kCompany + " TEXT,"
                + temp1 + " TEXT,"
                + temp2 + " TEXT,"
                + temp3 + " TEXT,"
                + temp4 + " TEXT,"
                + kDate + " TEXT,"
                + kCategory + " TEXT,"
                + kKeyWords + " TEXT,"
                + kColor + " TEXT"
                + " )";
        db.execSQL(CREATE_QUESTION_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drop old tables;
        Log.d(TAG, "onUpgrade");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + kDbInterviewQuestionTable);
        onCreate(sqLiteDatabase);
    }
}
