package com.cv.doctor.database;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cv.doctor.AppTestSupport;
import com.cv.doctor.R;
import com.cv.doctor.model.InterviewQuestionsC;
import com.cv.doctor.model.JobTrackerC;
import com.cv.doctor.model.ResumeFileC;
import com.cv.doctor.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The three helpers on real SQLite, each reached through getInstance as the app does. MyAppC's
 * onTerminate, which Robolectric runs after each test, releases the job tracker and resume
 * singletons; the interview question one has no release, so it is dropped here, or it would keep
 * an earlier test's database (and leave this test's rows to later ones).
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelpersTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void dropStaleQuestionHelper() {
        AppTestSupport.dropQuestionHelper();
    }

    /** Distinct values for every slot, as the readers' String[] constructors take them. */
    private static String[] distinct(String prefix, int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = prefix + i;
        }
        return values;
    }

    /** Every field of a record in slot order, through its own writeToParcel. */
    private static String[] fields(Parcelable record) {
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        String[] values = parcel.createStringArray();
        parcel.recycle();
        return values;
    }

    @Test
    public void jobTrackersAreAddedReadBackByPositionUpdatedFoundByResumeAndDeleted() {
        JobTrackerDatabaseHelper db = JobTrackerDatabaseHelper.getInstance(app);
        assertEquals(0, db.getJobTrackerCount());

        JobTrackerC first = new JobTrackerC(distinct("a", JobTrackerC.fieldCount));
        first.setResumeId("7");
        JobTrackerC second = new JobTrackerC();
        second.setResumeId("8");
        long id = db.addJobTracker(first);
        db.addJobTracker(second);
        assertEquals(2, db.getJobTrackerCount());

        String[] expected = fields(first);
        expected[JobTrackerC.JobField.ID.ordinal()] = String.valueOf(id);
        JobTrackerC read = db.getJobTracker((int) id);
        assertArrayEquals(expected, read.values);

        List<JobTrackerC> byResume = db.getJobTrackersByResumeId("7");
        assertEquals(1, byResume.size());
        assertEquals(String.valueOf(id), byResume.get(0).getId());
        assertTrue(db.getJobTrackersByResumeId("9").isEmpty());

        read.setCompany("Bolt");
        read.setValue(JobTrackerC.JobField.STATUS, "offer");
        assertEquals(1, db.updateJobTracker(read));
        assertArrayEquals(read.values, db.getJobTracker((int) id).values);
        assertEquals(2, db.getAllJobTrackers().size());

        db.deleteJobTracker(read);
        assertEquals(1, db.getJobTrackerCount());
        assertEquals("8", db.getAllJobTrackers().get(0).getResumeId());
    }

    @Test
    public void resumeFilesRoundTripAndDeleteOnlyTheCopiesInTheAppFolder() throws Exception {
        ResumeFileDatabaseHelper db = ResumeFileDatabaseHelper.getInstance(app);
        String folder = app.getString(R.string.app_images_dir_name);
        assertEquals(0, db.getResumeFileCount());

        ResumeFileC full = new ResumeFileC(distinct("r", ResumeFileC.fieldCount));
        long fullId = db.addResumeFile(full);
        full.setId(String.valueOf(fullId));
        assertArrayEquals(fields(full), fields(db.getAllResumeFiles().get(0)));
        full.setTarget("Engineer");
        assertEquals(1, db.updateResumeFile(full));
        assertEquals("Engineer", db.getAllResumeFiles().get(0).getTarget());

        // The import: the copy is named by the blank row's id, which the real row then gets.
        File chosen = new File(app.getCacheDir(), "cv.pdf");
        Files.write(chosen.toPath(), new byte[]{'%', 'P', 'D', 'F', 1, 2, 3});
        long blankId = db.insertBlankResumeFile();
        assertEquals(fullId + 1, blankId);
        assertEquals(1, db.getResumeFileCount());
        File copy = AppHelper.copyToExternalStorage(chosen.getPath(), folder, String.valueOf(blankId));
        assertArrayEquals(Files.readAllBytes(chosen.toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(copy.getPath().contains(folder));
        assertEquals(blankId + ".pdf", copy.getName());
        ResumeFileC imported = new ResumeFileC();
        imported.setFilePath(copy.getPath());
        imported.setId(String.valueOf(db.addResumeFile(imported)));
        assertEquals(String.valueOf(blankId), imported.getId());

        // An empty folder name never touches the disk; the row goes all the same.
        db.deleteResumeFile(imported, "");
        assertTrue(copy.exists());
        assertEquals(1, db.getResumeFileCount());

        imported.setId(String.valueOf(db.addResumeFile(imported)));
        db.deleteResumeFile(imported, folder);
        assertFalse(copy.exists());

        // A file outside the app's folder is the user's own: it stays.
        full.setFilePath(chosen.getPath());
        db.deleteResumeFile(full, folder);
        assertTrue(chosen.exists());
        assertEquals(0, db.getResumeFileCount());
    }

    @Test
    public void interviewQuestionsAreAddedReadBackByPositionAndUpdated() {
        InterviewQuestionDatabaseHelper db = InterviewQuestionDatabaseHelper.getInstance(app);
        assertTrue(db.getAllInterviewQuestions().isEmpty());

        InterviewQuestionsC question = new InterviewQuestionsC(distinct("q", InterviewQuestionsC.fieldCount));
        long id = db.addInterviewQuestion(question);
        List<InterviewQuestionsC> all = db.getAllInterviewQuestions();
        assertEquals(1, all.size());
        InterviewQuestionsC read = all.get(0);
        String[] expected = fields(question);
        expected[InterviewQuestionsC.QuestionField.ID.ordinal()] = String.valueOf(id);
        assertArrayEquals(expected, fields(read));

        read.setAnswer("Because I like it");
        assertEquals(1, db.updateInterviewQuestion(read));
        all = db.getAllInterviewQuestions();
        assertEquals("Because I like it", all.get(0).getAnswer());
        assertEquals(1, all.size());
    }
}
