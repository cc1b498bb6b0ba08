/*
 * Checks AppHelper's text rules, StringSimilarity, CharCounterWatcher and PurchaseHelper on fixed
 * inputs under a US English configuration, so the formatted dates and the counter's error message
 * are in English.
 */
package com.cv.doctor.util;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import com.cv.doctor.R;
import com.cv.doctor.util.billing.PurchaseHelper;
import com.cv.doctor.util.billing.PurchaseHelper.PurchaseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The text rules that resume mining, the lists and the keyword screen rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class AppHelperTest {

    @Test
    public void emailAndDatesAreMinedFromAResumeAndEmptyWhenThereAreNone() {
        // The text holds two addresses, and only the first must be returned. The dates come back
        // in document order, joined by single spaces, whether they use a hyphen or an en dash.
        String resume = "Jane Doe\nSales Manager | jane.doe@mail.example | +1 555 0100\n"
                + "Experience\nAcme Corp, Jan 2015 - present\nBeta Ltd 2010 \u2013 2014\n"
                + "Education\nBA Economics, 06/2009\nreferences: hr@beta.example";
        assertEquals("jane.doe@mail.example", AppHelper.extractEmail(resume));
        assertEquals("Jan 2015 - present 2010 \u2013 2014 06/2009", AppHelper.extractDates(resume));

        // Bare numbers such as "3" and "555 0100" must not count as dates.
        String none = "Skills: Java, teamwork, 3 languages; phone 555 0100";
        assertEquals("", AppHelper.extractEmail(none));
        assertEquals("", AppHelper.extractDates(none));
    }

    @Test
    public void storedDatesAreShownReadably() {
        // Day comes first, so "5/1/2024" is 5 January; empty text stays empty and text that is not
        // a date comes back unchanged.
        assertEquals("5 Jan 2024", AppHelper.formatDate("5/1/2024"));
        assertEquals("", AppHelper.formatDate(""));
        assertEquals("soon", AppHelper.formatDate("soon"));
    }

    @Test
    public void similarityIsOneForEqualWordsZeroForDisjointAndBetweenOtherwise() {
        assertEquals(1.0, StringSimilarity.similarity("manager", "manager"), 0);
        assertEquals(0.0, StringSimilarity.similarity("abc", "xyz"), 0);
        // Turning kitten into sitting takes 3 edits, and sitting has 7 letters, so 1 - 3/7 is
        // about 0.571; abc against xyz differs in 3 of 3 letters and gives 0.
        assertEquals(1 - 3.0 / 7, StringSimilarity.similarity("kitten", "sitting"), 1e-9);
    }

    @Test
    public void charCounterWarnsOnlyOutsideItsBounds() {
        // The layout is built on a context themed with AppTheme, so the design widget finds the
        // theme attributes it reads.
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        TextInputLayout layout = new TextInputLayout(themed);
        EditText text = new EditText(themed);
        layout.addView(text);
        // With bounds 2 and 5, one character and six characters both set the error, while four
        // characters clear it.
        text.addTextChangedListener(new CharCounterWatcher(layout, 2, 5));

        text.setText("a");
        assertEquals("Between 2 and 5 characters", String.valueOf(layout.getError()));
        text.setText("abcd");
        assertNull(layout.getError());
        text.setText("abcdef");
        assertEquals("Between 2 and 5 characters", String.valueOf(layout.getError()));
    }

    @Test
    public void aPurchaseAnswersUnpaidSoNothingIsUnlocked() {
        assertFalse(PurchaseHelper.purchase(PurchaseItem.UNLOCK_ADS_REMOVE));
        assertFalse(PurchaseHelper.isPaid(PurchaseItem.UNLOCK_ADS_REMOVE));
        // hideAdsIfPurchased must report false for a plain activity, since nothing counts as paid.
        assertFalse(AppHelper.hideAdsIfPurchased(Robolectric.buildActivity(Activity.class).setup().get()));
    }
}
