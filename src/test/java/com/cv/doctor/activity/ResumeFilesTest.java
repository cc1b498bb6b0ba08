/*
 * Drives MainActivity's resume tab under Robolectric, from importing a PDF through text mining to
 * listing, deleting and e-mailing it. janePdf writes a real one-page PDF into the JUnit temporary
 * folder. choose walks the import UI and hands that path to the file picker's listener. imported
 * also waits until the new row's progress bar is hidden. The list, row, mining, stored and shows
 * helpers read back both the screen and the resume database, so each test can check the view and
 * the stored ResumeFileC together. An imported file is expected at index 1 of both the list and
 * the stored rows.
 */
package com.cv.doctor.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cv.doctor.AppTestSupport;
import com.cv.doctor.R;
import com.cv.doctor.database.JobTrackerDatabaseHelper;
import com.cv.doctor.database.ResumeFileDatabaseHelper;
import com.cv.doctor.model.JobTrackerC;
import com.cv.doctor.model.ResumeFileC;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.cv.doctor.AppTestSupport.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResumeFilesTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so every test gets its
     * own jane.pdf.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A one-page PDF in the test's folder, with Jane's e-mail, dates and repeated skills. */
    private File janePdf() throws Exception {
        // PdfBox-Android loads its resources through a context, so it is initialised before any
        // document or font is created.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        File file = tmp.newFile("jane.pdf");
        PDDocument doc = new PDDocument();
        PDPage page = new PDPage();
        doc.addPage(page);
        PDPageContentStream text = new PDPageContentStream(doc, page);
        text.beginText();
        text.setFont(PDType1Font.HELVETICA, 12);
        // PDF coordinates start at the page's bottom left, so the first line sits 50 points from
        // the left and 700 up; each loop pass then moves the cursor 16 points down.
        text.newLineAtOffset(50, 700);
        // Each line feeds a value the import test checks: the e-mail, the "2015 - 2019" range and
        // the repeated phrase in the mined text.
        for (String line : new String[]{"Jane Doe jane.doe@example.com", "Sales lead 2015 - 2019", "sales negotiation sales negotiation"}) {
            text.showText(line);
            text.newLineAtOffset(0, -16);
        }
        // The text block is ended and the stream closed before saving, so the page content is
        // complete when the file is written.
        text.endText();
        text.close();
        doc.save(file);
        doc.close();
        return file;
    }

    /**
     * Launches, opens tab 1 by its tab, taps the add button and the dialog's select button, grants
     * the storage permission this asks for, and chooses the file in the PDF chooser.
     */
    private MainActivity choose(File file) throws Exception {
        MainActivity activity = AppTestSupport.launch();
        ((TabLayout) activity.findViewById(R.id.mainTabLayout)).getTabAt(1).select();
        AppTestSupport.settle();
        activity.findViewById(R.id.addFAB).performClick();
        AlertDialog select = ShadowAlertDialog.getLatestAlertDialog();
        // The title check makes sure the later button press lands on the resume-selection dialog
        // and not on some other alert.
        assertEquals(activity.getString(R.string.select_your_resume_file), shadowOf(select).getTitle().toString());
        select.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        // The positive button is expected to request only READ_EXTERNAL_STORAGE; its request code
        // and array are reused for the manual result below.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Consumes the permission screen's intent, so a later getNextStartedActivity in a test
        // sees only activities started after the import.
        shadowOf(activity).getNextStartedActivity(); // the permission screen
        // Write access is granted alongside read, because the import places its copy under
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not deliver the permission result by itself, so it is passed in by hand
        // with the request's own code and a granted result.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof FilePickerDialog && chooser.isShowing());
        // The picker keeps its listener in the private field "callbacks"; reading it by reflection
        // lets the test report a chosen path without driving the picker's file list. The method
        // returns while mining may still be running.
        Field callbacks = FilePickerDialog.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        ((DialogSelectionListener) callbacks.get(chooser)).onSelectedFilePaths(new String[]{file.getPath()});
        return activity;
    }

    /** Imports Jane's PDF and waits until it is mined. */
    private MainActivity imported() throws Exception {
        MainActivity activity = choose(janePdf());
        // Waits up to 30000 ms for row 1's progress bar to stop being visible.
        AppTestSupport.waitFor(() -> !mining(row(activity, 1)), 30000);
        return activity;
    }

    private static RecyclerView list(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.resumeFileListRV);
    }

    private static View row(MainActivity activity, int i) {
        // rows is run here only for its effect on the list before a child is taken; its returned
        // text is discarded.
        rows(list(activity));
        // getChildAt counts laid-out children, so index i matches the adapter position only while
        // every row is on screen.
        return list(activity).getChildAt(i);
    }

    private static boolean mining(View row) {
        // A row counts as still mining only while its progress bar is VISIBLE; INVISIBLE and GONE
        // both count as finished.
        return row.findViewById(R.id.processingCV_PB).getVisibility() == View.VISIBLE;
    }

    private static List<ResumeFileC> stored() {
        return ResumeFileDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getAllResumeFiles();
    }

    private static boolean shows(MainActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Only the activity's own window is searched; with FIND_VIEWS_WITH_TEXT, a view matches
        // when its text contains the string, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void importingAPdfCopiesItAddsAMiningRowAndMinesItsText() throws Exception {
        File cv = janePdf();
        MainActivity activity = choose(cv);

        List<List<String>> shown = rows(list(activity));
        assertEquals(2, shown.size());
        assertEquals("jane.pdf", shown.get(1).get(0));
        // Checked straight after choose, before any wait, so the row must already be listed in its
        // mining state before extraction ends.
        assertTrue(mining(row(activity, 1)));

        AppTestSupport.waitFor(() -> !mining(row(activity, 1)), 30000);
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.sendEmailPdfIB).getVisibility());
        ResumeFileC mined = stored().get(1);
        // "0" is the finished state; the list test marks a row still being processed with "1".
        assertEquals("0", mined.getLoading());
        assertTrue(mined.getTxt().contains("sales negotiation"));
        assertEquals("jane.doe@example.com", mined.getEmail());
        assertEquals("2015 - 2019", mined.getCvDates());
        File copy = new File(mined.getFilePath());
        // The copy must sit in the app's folder and have the same byte length as the chosen file.
        assertEquals(copiesDir(activity), copy.getParentFile());
        assertEquals(cv.length(), copy.length());
    }

    @Test
    public void miningEndsWhenTheScreenStopsWhileItRuns() throws Exception {
        // Work scheduled on the io scheduler stays queued until triggerActions runs, which here
        // happens only inside returnTo.
        TestScheduler io = new TestScheduler();
        // Makes Schedulers.io() hand out the test scheduler for the rest of this test.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            MainActivity activity = choose(janePdf());
            AppTestSupport.returnTo(activity, io::triggerActions); // onStop releases the activity's helpers
            // Mining that finishes while the screen is stopped must still store its results and
            // clear the row's spinner.
            assertEquals("0", stored().get(1).getLoading());
            assertEquals("jane.doe@example.com", stored().get(1).getEmail());
            assertFalse(mining(row(activity, 1)));
        } finally {
            // Restores the default schedulers, so later tests do not run on the queued test
            // scheduler.
            RxJavaPlugins.reset();
        }
    }

    private static File copiesDir(MainActivity activity) {
        // The copy folder is the external storage root plus the app_images_dir_name string.
        return new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_images_dir_name));
    }

    @Test
    public void anUnreadableFileEndsInTheErrorPath() throws Exception {
        File bad = tmp.newFile("broken.pdf");
        Files.write(bad.toPath(), "not a pdf".getBytes());
        MainActivity activity = choose(bad);

        // Waits up to 30 s for any view in the activity whose text contains the error message.
        AppTestSupport.waitFor(() -> shows(activity, "Error, please contact our technical support"), 30000);
        AppTestSupport.settle();
        // After the failure, no row for the file may remain in either the list or the database.
        assertEquals(1, rows(list(activity)).size());
        assertEquals(1, stored().size());
        // File.list returns null for a missing folder, so this also requires the copy folder to
        // exist, while holding no file.
        assertEquals(0, copiesDir(activity).list().length);
        // No other dialog may have opened after the file picker.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FilePickerDialog);
    }

    @Test
    public void listShowsNameDateTargetCountsAndTheMiningStateThatAClickReads() {
        ResumeFileC done = new ResumeFileC();
        done.setName("done.pdf");
        done.setTarget("Sales");
        done.setLastModifiedDate("5/1/2024");
        done.setLoading("0");
        ResumeFileC busy = new ResumeFileC();
        busy.setName("busy.pdf");
        busy.setLastModifiedDate("6/1/2024");
        busy.setLoading("1");
        ResumeFileDatabaseHelper resumes = ResumeFileDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // addResumeFile returns the new row's id, which links both trackers to the done row.
        String doneId = resumes.addResumeFile(done).toString();
        resumes.addResumeFile(busy);
        JobTrackerDatabaseHelper trackers = JobTrackerDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Both trackers count as submissions, but only the one with an interview date counts as an
        // interview, which gives "Submitted: 2 Interviews: 1".
        for (String interview : new String[]{"", "3/2/2024"}) {
            JobTrackerC tracker = new JobTrackerC();
            tracker.setCompany("Acme");
            tracker.setResumeId(doneId);
            tracker.setInterviewDate(interview);
            trackers.addJobTracker(tracker);
        }

        MainActivity activity = AppTestSupport.launch();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        AppTestSupport.settle();
        // Stored dates are day/month/year, so "5/1/2024" shows as "5 Jan 2024". busy has no target
        // and no trackers, and its row is expected to show only its name and date.
        assertEquals(Arrays.asList(Arrays.asList("done.pdf", "Sales", "5 Jan 2024", "Submitted: 2 Interviews: 1"),
                Arrays.asList("busy.pdf", "6 Jan 2024")), rows(list(activity)));
        assertFalse(mining(row(activity, 0)));
        assertTrue(mining(row(activity, 1)));
        // The e-mail button stays hidden while a row is still mining.
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.sendEmailPdfIB).getVisibility());

        row(activity, 1).findViewById(R.id.resumeFileItemLL).performClick();
        AppTestSupport.settle();
        assertTrue(shows(activity, activity.getString(R.string.please_wait_while_we_process_cv)));
        // A click on a row that is still mining shows the wait message and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(activity, 0).findViewById(R.id.resumeFileItemLL).performClick();
        Intent analysis = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeyWordsActivity.class.getName(), analysis.getComponent().getClassName());
        // The clicked resume must reach KeyWordsActivity as a ResumeFileC under "CURR_RESUME".
        assertEquals("done.pdf", ((ResumeFileC) analysis.getParcelableExtra("CURR_RESUME")).getName());
    }

    @Test
    public void longPressAsksAndOkDeletesRowAndCopyWhileCancelKeepsThem() throws Exception {
        MainActivity activity = imported();
        // The copy's path is read up front because the stored record is gone after deletion.
        File copy = new File(stored().get(1).getFilePath());

        row(activity, 1).performLongClick();
        // Cancel must leave both the row and its copy on disk.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.settle();
        assertEquals(2, rows(list(activity)).size());
        assertTrue(copy.exists());

        row(activity, 1).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.do_u_want2remove_cv), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        assertEquals(1, rows(list(activity)).size());
        assertEquals(1, stored().size());
        // OK must remove the list row, the stored record and the copied file together.
        assertFalse(copy.exists());
    }

    @Test
    public void emailDialogSavesTracksAndOpensTheMailChooserOrOnlySavesOnCancel() throws Exception {
        MainActivity activity = imported();
        String copy = stored().get(1).getFilePath();
        row(activity, 1).findViewById(R.id.sendEmailPdfIB).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextInputLayout subjectLayout = (TextInputLayout) dialog.findViewById(R.id.emailSubjectTIL);
        ((EditText) dialog.findViewById(R.id.emailSubjectET)).setText("A subject much longer than forty characters");
        assertNotNull(subjectLayout.getError());
        ((EditText) dialog.findViewById(R.id.emailSubjectET)).setText("Sales lead");
        assertNull(subjectLayout.getError());
        ((EditText) dialog.findViewById(R.id.emailAddressET)).setText("hr@acme.test");
        ((EditText) dialog.findViewById(R.id.emailMsgET)).setText("Please find my resume.");
        // One click each is expected to turn on attaching the file and tracking the job; tracking
        // reveals the company field.
        dialog.findViewById(R.id.attachFileEnCb).performClick();
        dialog.findViewById(R.id.trackJobEnCB).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.emailCompanyNameET).getVisibility());
        ((EditText) dialog.findViewById(R.id.emailCompanyNameET)).setText("Acme");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();

        Calendar now = Calendar.getInstance();
        ResumeFileC saved = stored().get(1);
        assertEquals("hr@acme.test", saved.getSentJobEmails());
        assertEquals("Sales lead", saved.getEmailSubject());
        assertEquals("Please find my resume.", saved.getEmailMsgBdy());
        // Only the end is checked, so anything stored before today's yyyy-MM-dd date is allowed.
        assertTrue(saved.getSentDates().endsWith(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime())));
        List<JobTrackerC> trackers = JobTrackerDatabaseHelper.getInstance(activity).getAllJobTrackers();
        JobTrackerC acme = trackers.get(trackers.size() - 1);
        assertEquals("Acme", acme.getCompany());
        assertEquals("Sales lead", acme.getJobTitle());
        // The tracker's sent date is d/M/yyyy without zero padding; Calendar months count from 0,
        // so 5 March 2024 gives "5/3/2024".
        assertEquals(now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR),
                acme.getResumeSentDate());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"hr@acme.test"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Sales lead", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Please find my resume.", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The attachment's URI must point at the app's copy, not at the file the user picked.
        assertEquals(copy, ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        row(activity, 1).findViewById(R.id.sendEmailPdfIB).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.emailSubjectET)).setText("Later");
        // Cancel still saves the typed fields, but it must add no tracker and open no mail
        // chooser.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.settle();
        assertEquals("Later", stored().get(1).getEmailSubject());
        // trackers was counted before the cancel, so an extra tracker would fail this check.
        assertEquals(trackers.size(), JobTrackerDatabaseHelper.getInstance(activity).getAllJobTrackers().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void extractContactInfoFindsTheEmailAndDatesOrLeavesThemEmpty() {
        MainActivity activity = AppTestSupport.launch();
        // Four slots are returned: the e-mail, an empty second slot, the date range and a null
        // fourth slot; with no e-mail or dates, the first and third slots are empty strings.
        assertArrayEquals(new String[]{"jane.doe@example.com", "", "2015 - 2019", null},
                activity.extractContactInfo("Jane Doe\njane.doe@example.com\nSales 2015 - 2019"));
        assertArrayEquals(new String[]{"", "", "", null}, activity.extractContactInfo("Jane Doe, sales"));
    }
}
