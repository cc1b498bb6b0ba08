/*
 * Tests the resume analysis screen. It covers the contact checks, length advice, the top and full
 * keyword lists, ranking against a job description, the email dialog and deletion. It also calls
 * the screen's package-level rule methods directly. open() stores a resume row before launch, or
 * leaves the app to add its demo resume, and returns the screen reached by tapping the first row.
 * The small static helpers read views, or build and print KeyWordC lists for the asserts.
 */
package com.cv.doctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cv.doctor.AppTestSupport;
import com.cv.doctor.R;
import com.cv.doctor.adapter.KeyWordAdapter;
import com.cv.doctor.database.ResumeFileDatabaseHelper;
import com.cv.doctor.model.KeyWordC;
import com.cv.doctor.model.ResumeFileC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import doctor.cv.com.circleprogress.ArcProgress;
import doctor.cv.com.circleprogress.DonutProgress;

import static com.cv.doctor.AppTestSupport.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The resume analysis screen, opened by tapping a mined resume on tab 1. */
@RunWith(RobolectricTestRunner.class)
public class ResumeAnalysisTest {

    // 10 keywords found 3 times or more ("java" 6 times), and "kotlin java" twice.
    static final String CV = "Jane Roe jane.roe@example.com Tel 0555-123456 "
            + "java spring sql git java spring sql git java spring sql git java kotlin java kotlin java kotlin";

    /** Adds a mined resume with this text (none: the demo resume), launches and taps its row. */
    static KeyWordsActivity open(String text) {
        if (text != null) {
            ResumeFileC cv = new ResumeFileC();
            cv.setName("My CV");
            cv.setLastModifiedDate("1/2/2024");
            cv.setLoading("0");
            cv.setTxt(text);
            // Stored before the launch, so this is the row that the tap below opens.
            ResumeFileDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).addResumeFile(cv);
        }
        MainActivity main = AppTestSupport.launch();
        ((TabLayout) main.findViewById(R.id.mainTabLayout)).getTabAt(1).select();
        AppTestSupport.settle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.resumeFileListRV);
        // The result is dropped. Reading the rows comes before getChildAt(0), which needs the
        // first child in place.
        rows(list);
        list.getChildAt(0).findViewById(R.id.resumeFileItemLL).performClick();
        return AppTestSupport.startNext(main);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int health(Activity a) {
        // Resume health is the arc's progress; these tests see it move in steps of 25 (0, 25, 50,
        // 75).
        return ((ArcProgress) a.findViewById(R.id.cvHealthArcProgress)).getProgress();
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the string. The
     * tests run it from the decor view to find a contact-check message wherever it is shown.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // For a view that is not a group the condition fails at once, so only groups are
        // descended.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void contactChecksFindTheEmailAndStoreAPhoneThatStandsInTheText() {
        KeyWordsActivity a = open(CV);
        CheckBox email = (CheckBox) a.findViewById(R.id.emailCB);
        assertTrue(email.isChecked());
        assertEquals(a.getString(R.string.email) + ": jane.roe@example.com", email.getText().toString());
        // With the email found and no phone stored, health reads 50.
        assertEquals(50, health(a));
        View root = a.getWindow().getDecorView();

        ((TextView) a.findViewById(R.id.phoneET)).setText("0555-999999");
        // A number that does not occur in the text is rejected: the not-found message shows, no
        // phone is stored, and health stays at 50.
        a.findViewById(R.id.checkPersonalContactBTN).performClick();
        AppTestSupport.settle();
        assertTrue(shows(root, a.getString(R.string.please_try_again_phone_not_found)));
        assertEquals("", ResumeFileDatabaseHelper.getInstance(a).getAllResumeFiles().get(0).getPhone());
        assertEquals(50, health(a));

        ((TextView) a.findViewById(R.id.phoneET)).setText("0555-123456");
        // The number as it is written in the text is found. It is checked and stored, and it adds
        // 25 to health, so 50 becomes 75.
        a.findViewById(R.id.checkPersonalContactBTN).performClick();
        AppTestSupport.settle();
        assertTrue(shows(root, a.getString(R.string.great_we_found_your_phone_number)));
        assertTrue(((CheckBox) a.findViewById(R.id.phoneCB)).isChecked());
        assertEquals("0555-123456", ResumeFileDatabaseHelper.getInstance(a).getAllResumeFiles().get(0).getPhone());
        assertEquals(75, health(a));
    }

    @Test
    public void lengthFollowsTheCheckedYearsOfExperience() {
        // 450 empty chars each become skill followed by a space, giving a 450-word text.
        KeyWordsActivity a = open(new String(new char[450]).replace("\0", "skill "));
        assertEquals(a.getString(R.string.nof_words) + " 450", text(a, R.id.cvLengthResultTV));
        // With the default experience band the expected range is 300-400, so 450 words is too long
        // and health is 0.
        assertEquals(a.getString(R.string.expected_length) + "300-400", text(a, R.id.cvLengthExpectedTV));
        assertEquals(a.getString(R.string.reduce_doc_size), text(a, R.id.cvLengthActionTV));
        assertEquals(0, health(a));

        // The 3-5 years band widens the range to 350-500, which 450 fits, so health rises by 25.
        a.findViewById(R.id.xp3_5RB).performClick();
        assertEquals(a.getString(R.string.expected_length) + "350-500", text(a, R.id.cvLengthExpectedTV));
        assertEquals(a.getString(R.string.cv_size_is_perfect), text(a, R.id.cvLengthActionTV));
        assertEquals(25, health(a));
    }

    @Test
    public void topEightKeywordsMostFrequentFirstAndMoreShowsEveryOneFoundTwice() {
        KeyWordsActivity a = open(CV);
        List<List<String>> top = rows((RecyclerView) a.findViewById(R.id.keyWordListRV));
        // Ten keywords in the text count 3 or more, but the top list stops at eight rows.
        assertEquals(8, top.size());
        assertEquals(Arrays.asList("java x6"), top.get(0));
        // Pairs and single words share one ranking: java with 6 leads, and the pair java spring
        // with 3 comes next.
        assertEquals(Arrays.asList("java spring x3"), top.get(1));

        a.findViewById(R.id.moreBTN).performClick();
        FullKeyWordsActivity full = AppTestSupport.startNext(a);
        List<List<String>> all = rows((RecyclerView) full.findViewById(R.id.keyWordListRV));
        // The full list also takes keywords counted twice: the ten counted 3 or more, then kotlin
        // java last.
        assertEquals(11, all.size());
        assertEquals(Arrays.asList("java x6"), all.get(0));
        assertEquals(Arrays.asList("kotlin java x2"), all.get(10));
    }

    @Test
    public void jobDescriptionGivesRankAndMissingWords() {
        KeyWordsActivity a = open(null);
        DonutProgress rank = (DonutProgress) a.findViewById(R.id.rank_cv_vs_job_desc_similarity);
        ((TextView) a.findViewById(R.id.jobDescriptionET)).setText("Sales, PHP");
        a.findViewById(R.id.jobDescriptionRateMeBTN).performClick();
        // The demo resume scores 51 against "Sales, PHP". Only php is reported missing, and each
        // missing word is followed by a space.
        assertEquals(51, rank.getProgress());
        assertEquals(a.getString(R.string.missing_words_in_your_resume) + "php ",
                text(a, R.id.lowRankKeywordsInResume4JobDescTV));

        ((TextView) a.findViewById(R.id.jobDescriptionET)).setText("");
        // An empty description sets the rank to 0 and clears the missing-words text.
        a.findViewById(R.id.jobDescriptionRateMeBTN).performClick();
        assertEquals(0, rank.getProgress());
        assertEquals("", text(a, R.id.lowRankKeywordsInResume4JobDescTV));
    }

    @Test
    public void keywordsWithRegexCharactersAreComparedAsText() {
        // Read as a regular expression, [java would open an unterminated character class; the
        // results below show it matched as plain text.
        KeyWordsActivity a = open("Jane Roe jane.roe@example.com [java spring [java spring [java spring");
        ((TextView) a.findViewById(R.id.jobDescriptionET)).setText("[java cloud");
        a.findViewById(R.id.jobDescriptionRateMeBTN).performClick();
        // Only cloud is missing, so [java was found in the resume.
        assertEquals(a.getString(R.string.missing_words_in_your_resume) + "cloud ",
                text(a, R.id.lowRankKeywordsInResume4JobDescTV));

        // a recycled bar bound to a keyword the resume lacks goes empty
        RecyclerView list = (RecyclerView) a.findViewById(R.id.keyWordListRV);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        int last = adapter.getItemCount() - 1;
        // The last item is the job keyword the resume lacks, shown with x and no count.
        assertEquals(Arrays.asList("cloud x"), rows(list).get(last));
        // A fresh holder is first bound to item 0, a keyword the resume has, then rebound to the
        // last item after 100 ms of frames.
        KeyWordAdapter.KeyWordViewHolder holder = (KeyWordAdapter.KeyWordViewHolder) adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        AppTestSupport.frames(a, 100);
        adapter.bindViewHolder(holder, last);
        // 3000 ms of frames let anything started by the first binding run its course before the
        // bar is read.
        AppTestSupport.frames(a, 3000);
        assertEquals(0, holder.frequencyBar.getProgress());

        a.findViewById(R.id.moreBTN).performClick();
        FullKeyWordsActivity full = AppTestSupport.startNext(a);
        // In the full list the bracketed pair keeps its bracket, with count 3.
        assertEquals(Arrays.asList("[java spring x3"), rows((RecyclerView) full.findViewById(R.id.keyWordListRV)).get(0));
    }

    @Test
    public void emailMenuItemAndButtonOpenTheDialogAndDeleteRemovesTheResume() {
        // commit is synchronous, so the add-resume guide is marked done before the launch reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("TOUR_GUIDE4_ADD_RESUME_FILE_EN", false).commit();
        KeyWordsActivity a = open(null);
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();

        menu.performIdentifierAction(R.id.sendEmailItem, 0);
        AlertDialog fromMenu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog is identified by its subject field. It is dismissed so that the button's
        // dialog can be told apart.
        assertTrue(fromMenu.isShowing() && fromMenu.findViewById(R.id.emailSubjectET) != null);
        fromMenu.dismiss();
        a.findViewById(R.id.sendEmailFAB).performClick();
        AlertDialog fromButton = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The button builds a new dialog rather than reshowing the menu's one.
        assertTrue(fromButton != fromMenu && fromButton.isShowing());
        ((TextView) fromButton.findViewById(R.id.emailSubjectET)).setText("Sales lead");
        AppTestSupport.returnTo(a); // the user leaves the app and comes back; onStop released the helper
        // After the return, the negative button stores the typed subject on the resume row.
        fromButton.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.settle();
        assertEquals("Sales lead", ResumeFileDatabaseHelper.getInstance(a).getAllResumeFiles().get(0).getEmailSubject());

        assertTrue(menu.findItem(R.id.action_delete_resume).isVisible());
        menu.performIdentifierAction(R.id.action_delete_resume, 0);
        assertEquals(0, ResumeFileDatabaseHelper.getInstance(a).getResumeFileCount());
        // Delete removes the resume row and finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void rules() {
        // In the tokenize check below, C++ and C# both become c, (since 2019) leaves only since,
        // SQL|-lead splits into sql and lead, e-mail keeps its hyphen, and -x loses its own. The
        // array begins with one empty string.
        KeyWordsActivity a = open(null);

        // tokenize: lower case, both stop-word lists, punctuation and digits dropped or split
        assertArrayEquals(new String[]{"", "java", "spring", "sql", "lead", "since", "c", "c", "e-mail", "x"},
                a.tokenize("The Java, Spring & SQL|-lead (since 2019) with C++ and C# being e-mail -x"));

        // extractKeyWords: adjacent pairs, then words; only those counted minimum times or more
        List<KeyWordC> kw = a.extractKeyWords(KeyWordC.KeyWordSource.SOURCE_FILE,
                new String[]{"java", "spring", "java", "spring", "go", "and"}, 2);
        // From java spring java spring go and, the pair java spring and the words java and spring
        // each count 2; go counts only 1, which is below the minimum.
        assertEquals(Arrays.asList("java spring=2", "java=2", "spring=2"), describe(kw));
        assertEquals(11, a.wordTotal);
        // With a minimum of 1 the same input gives six keywords.
        assertEquals(6, a.extractKeyWords(KeyWordC.KeyWordSource.SOURCE_FILE,
                new String[]{"java", "spring", "java", "spring", "go", "and"}, 1).size());

        // computeRank averages each job keyword's best similarity; missing words score 0 everywhere
        a.resumeKeyWords = keywords("sales");
        a.jobKeyWords = keywords("sales", "sale", "php");
        // Three job keywords averaging 60 means their best similarities sum to 180, with php
        // adding 0.
        assertEquals(60, a.computeRank());
        // sale is absent from the resume yet not listed as missing, so its near match to sales
        // counts as present.
        assertEquals(Arrays.asList("php"), a.findMissingKeyWords());
        a.jobKeyWords = keywords();
        // An empty job list gives a rank of 0.
        assertEquals(0, a.computeRank());
        assertTrue(a.findMissingKeyWords().isEmpty());

        // readExperienceLevel: the years that stand for the checked button's band
        int[] buttons = {R.id.xp0_2RB, R.id.xp3_5RB, R.id.xp6_10RB, R.id.x11_15RB, R.id.xp16_RB};
        int[] years = {1, 4, 8, 13, 18};
        // Walks from the last band down to the first. Each expected year lies inside its band, for
        // example 4 for 3-5.
        for (int i = buttons.length - 1; i >= 0; i--) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(years[i], (int) a.readExperienceLevel());
        }
    }

    /**
     * Keywords with only their text set, the form fed to computeRank and findMissingKeyWords
     * above.
     */
    static List<KeyWordC> keywords(String... words) {
        List<KeyWordC> list = new ArrayList<>();
        for (String w : words) {
            KeyWordC k = new KeyWordC();
            k.setKeyword(w);
            list.add(k);
        }
        return list;
    }

    /**
     * Each keyword becomes text=source-file count, for example java spring=2, so lists compare as
     * strings in order.
     */
    static List<String> describe(List<KeyWordC> list) {
        List<String> out = new ArrayList<>();
        for (KeyWordC k : list) {
            out.add(k.getKeyword() + "=" + k.getSourceFileFreq());
        }
        return out;
    }
}
