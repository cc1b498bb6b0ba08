/*
 * Drives the interview-questions tab of the main screen under Robolectric. The add button and a
 * tap on a card each open a question dialog; answer() checks how the dialog is prefilled, types
 * new text and confirms, and cards() then reads every card back through AppTestSupport.rows. Each
 * step settles before the next dialog is fetched, because answer() always takes the most recent
 * dialog.
 */
package com.cv.doctor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cv.doctor.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static com.cv.doctor.AppTestSupport.rows;
import static com.cv.doctor.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InterviewQuestionsTest {

    @Test
    public void addButtonAddsCardsAndTappingACardEditsIt() {
        MainActivity main = AppTestSupport.launch();
        ((TabLayout) main.findViewById(R.id.mainTabLayout)).getTabAt(2).select();
        // On the first tab the add button starts another screen, as UpNavigationTest shows. Here
        // it must open the question dialog, so the switch to tab 2 has to land first.
        settle();

        main.findViewById(R.id.addFAB).performClick();
        // For a new question both fields start empty and the positive button reads add_question.
        answer("", "", main.getString(R.string.add_question), "Why us?", "Growth");
        assertEquals(Arrays.asList(Arrays.asList("Why us?", "Growth")), cards(main));

        // Tapping the first card reopens it prefilled, with the button reading UPDATE. The
        // following assert shows the edit replaces that card rather than adding one.
        list(main).getChildAt(0).performClick();
        answer("Why us?", "Growth", "UPDATE", "Why us?", "To learn");
        assertEquals(Arrays.asList(Arrays.asList("Why us?", "To learn")), cards(main));

        // A second add goes after the edited card, so the list keeps insertion order.
        main.findViewById(R.id.addFAB).performClick();
        answer("", "", main.getString(R.string.add_question), "Salary?", "Fair");
        assertEquals(Arrays.asList(Arrays.asList("Why us?", "To learn"), Arrays.asList("Salary?", "Fair")), cards(main));
    }

    /** Checks the question dialog's fields and button, types the new texts and presses the button. */
    private static void answer(String question, String answer, String button, String newQuestion, String newAnswer) {
        // getLatestAlertDialog returns the newest dialog, so this must run right after the click
        // that opened it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText questionField = (EditText) dialog.findViewById(R.id.interviewQuestionET);
        EditText answerField = (EditText) dialog.findViewById(R.id.interviewAnswerET);
        assertEquals(question, questionField.getText().toString());
        assertEquals(answer, answerField.getText().toString());
        assertEquals(button, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        questionField.setText(newQuestion);
        answerField.setText(newAnswer);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the list refresh before cards() reads it.
        settle();
    }

    private static RecyclerView list(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.interviewQuestionsListRV);
    }

    /**
     * Each inner list holds one card's texts in list order: question first, then answer.
     */
    private static List<List<String>> cards(MainActivity main) {
        return rows(list(main));
    }
}
