/*
 * Analyses the CV text of a resume passed in the launching intent and shows its contact details,
 * keyword list, length rating and a health score, and lets the user rate it against a pasted job
 * description or email it. onCreate calls processResume, which runs a fixed pipeline: mineCvData
 * fills the contact card, tokenize cleans the text, extractKeyWords counts single words and
 * adjacent word pairs, updateMainKeyWordList merges them into the displayed list, and
 * updateLengthView creates docLength, which updateCvHealth then reads. The job description button
 * tokenizes the job text, rebuilds mainKeyWords, and runs computeRank, which fills maxRankKeyWords
 * for findMissingKeyWords. The two database helpers are closed in onStop and onDestroy and fetched
 * again through getInstance before each use, which is why every write first checks for null.
 */
package com.cv.doctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cv.doctor.R;
import com.cv.doctor.adapter.KeyWordAdapter;
import com.cv.doctor.database.JobTrackerDatabaseHelper;
import com.cv.doctor.database.ResumeFileDatabaseHelper;
import com.cv.doctor.fragment.ResumeFileFragment;
import com.cv.doctor.markers.KeyWordListHost;
import com.cv.doctor.model.DocLengthC;
import com.cv.doctor.model.DoctorC;
import com.cv.doctor.model.JobTrackerC;
import com.cv.doctor.model.KeyWordC;
import com.cv.doctor.model.ResumeFileC;
import com.cv.doctor.util.AdsManager;
import com.cv.doctor.util.AppHelper;
import com.cv.doctor.util.CharCounterWatcher;
import com.cv.doctor.util.StringSimilarity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.angads25.filepicker.view.FilePickerDialog;

import doctor.cv.com.circleprogress.ArcProgress;
import doctor.cv.com.circleprogress.DonutProgress;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Screen that holds the analysis state for one resume. Most keyword lists are shared between
 * methods, so the order of calls in processResume and in the job description click handler
 * matters.
 */
public class KeyWordsActivity extends BaseActivity implements ResumeFileFragment.Listener, KeyWordListHost
{
    public static Boolean defaultFlag = true;
    public SharedPreferences prefs;
    /**
     * Closed and set to null in onStop and onDestroy, so code that writes through it first fetches
     * the helper again with getInstance when it is null.
     */
    public ResumeFileDatabaseHelper database;
    public JobTrackerDatabaseHelper jobTrackerDao;
    /**
     * Keywords taken from the job description text. Set on each press of the rate button and read
     * by computeRank and findMissingKeyWords.
     */
    List<KeyWordC> jobKeyWords;
    /**
     * Keywords from the CV that appear at least three times. These same objects are also put into
     * mainKeyWords, so changes made through one list show in the other.
     */
    List<KeyWordC> resumeKeyWords;
    List<KeyWordC> extraKeyWords;
    /**
     * Filled by computeRank with one entry per job keyword. The entry is the job keyword itself
     * when some resume keyword scored above zero against it, and an empty KeyWordC otherwise.
     * findMissingKeyWords depends on that rule.
     */
    List<KeyWordC> maxRankKeyWords;
    /**
     * Created by updateLengthView. updateCvHealth reads its word limits, so updateLengthView must
     * have run before updateCvHealth.
     */
    DocLengthC docLength;
    ResumeFileC resume;
    FilePickerDialog fileDialog;
    List<AlertDialog> dialogs;
    Activity activity;
    DoctorC doctor;
    /**
     * The list shown in the RecyclerView. It starts as the resume keywords and is rebuilt on each
     * job comparison, with job counts merged in by keyword text.
     */
    List<KeyWordC> mainKeyWords;
    TourGuide tourGuide;
    String text = "";
    private boolean keywordsLoaded = true;
    private boolean cvLoaded = true;
    private boolean jobLoaded = false;
    private boolean emailLoaded = false;
    private int pageIndex = 0;
    /**
     * Number of phrases counted by the most recent extractKeyWords call, with word pairs included.
     * After a job comparison it holds the job text's count, not the CV's.
     */
    int wordTotal = 0;
    /**
     * Recomputed from zero on every updateCvHealth call. The collapsing toolbar listener reads it
     * later to draw the small health arc.
     */
    private int cvHealthPoints = 0;
    private int scoreBonus = 0;

    /**
     * Raw CV text. processResume sets it before anything else, and isInResume, tokenize calls and
     * the experience radio listener all read it.
     */
    String cvText=null;


    /**
     * Increments the count for key in map and returns the same map. Keys of three or more
     * characters are counted and shorter ones are ignored. For example, counting "sql" twice gives
     * a stored value of 2.
     */
    public static Map<String, Integer> countWord(Map<String, Integer> map, String key)
    {
        if (!key.isEmpty() && key.length() > 2)
        {
            Integer value = map.get(key);
            value = value == null ? 0 : value;
            value++;
            map.put(key, value);
            System.out.println(" frequency ===> " + value + " " + key);
        }


        return map;
    }

    private void setupToolbar()
    {
        Log.i("MainActivity", "setupToolbar");

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final android.support.v7.app.ActionBar ab = getSupportActionBar();

        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);

        FloatingActionButton sendEmailFAB;

        sendEmailFAB = (FloatingActionButton) findViewById(R.id.sendEmailFAB);
        sendEmailFAB.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showEmailDialog();
            }
        });

    }

    /**
     * Counts candidate phrases in the token array and returns those seen at least minWordFreqL
     * times, with the count stored under the source's name. For the tokens java, spring, java, the
     * counted phrases are "java spring", "spring java", "java" and "spring". "java" scores 2 and
     * the rest score 1, so a minimum of 3 returns nothing and a minimum of 1 returns all four.
     */
    List<KeyWordC> extractKeyWords(KeyWordC.KeyWordSource freqTypeL, String[] words, int minWordFreqL)
    {
        String wordValue = "";
        KeyWordC tempKeyWordLoc;
        List<KeyWordC> keyWordslistLoc;
        List<String> wordsList = new ArrayList<>();

        // Every adjacent pair of tokens is added first, joined by a space, so n tokens give n-1
        // pairs. An array with one or no tokens gives no pairs.
        for (int i = 0; i < words.length - 1; i++)
        {
            wordsList.add(words[i] + " " + words[i + 1]);
        }
        // Then each single token is added, so the array becomes 2n-1 phrases. That total is what
        // wordTotal records.
        for (int i = 0; i < words.length; i++)
        {
            wordsList.add(words[i]);
        }

        words = wordsList.toArray(new String[wordsList.size()]);
        wordTotal = words.length;

        // LinkedHashMap keeps first-seen order, so the returned list lists pairs before single
        // words, in text order.
        Map<String, Integer> map = new LinkedHashMap<>();

        // preWord only ever takes values longer than two characters, and its starting value is
        // too, so the check below holds for every word that passes the filter.
        String preWord = "EmptyString";
        keyWordslistLoc = new ArrayList<>();

        for (String wordValueL : words)
        {
            wordValue = wordValueL.toLowerCase();

            // matches() tests the whole string. The empty alternatives in this pattern mean an
            // empty token is skipped just like and, the, for and ltd. Empty tokens occur when
            // tokenize leaves a leading space.
            if (!wordValue.matches("and||the||for||ltd"))
            {
                if (!preWord.isEmpty() && preWord.length() > 2)
                {
                    map = countWord(map, wordValue);

                }
                if (!wordValue.isEmpty() && wordValue.length() > 2)
                    preWord = wordValue;
            }
        }


        for (Map.Entry<String, Integer> entry : map.entrySet())
        {
            Integer value = entry.getValue();
            // The threshold is inclusive. processResume passes 3 for the CV, and the job handler
            // passes 1, so every job phrase of three or more characters becomes a keyword.
            if (value >= minWordFreqL)
            {

                tempKeyWordLoc = new KeyWordC();
                tempKeyWordLoc.setKeyword(entry.getKey());
                tempKeyWordLoc.setFrequencies(freqTypeL.name(), value.toString());


                Log.d("MainActivity", "getKeyWordCfromArray: setFREQ_BY_TYPE " + tempKeyWordLoc.getKeyword() + " " + tempKeyWordLoc.getFrequency(freqTypeL.name()));
                keyWordslistLoc.add(tempKeyWordLoc);
            }

        }
        return keyWordslistLoc;
    }

    /**
     * Stores the dialog so onDestroy can dismiss it when the activity goes away.
     */
    public void trackDialog(AlertDialog dialog)
    {
        dialogs.add(dialog);
    }

    /**
     * Fills the contact card. The phone number comes from the stored resume and is confirmed
     * against cvText, while the email and name come from doctorCV. cvText must already be set,
     * because isInResume reads it.
     */
    void checkContactInfo(DoctorC doctorCV)
    {
        final Button checkPersonalContactButton;
        final CheckBox phoneCheckBox;
        final TextInputEditText phoneEditText;
        //--------------- lose Personal Info BTN
        checkPersonalContactButton = (Button) findViewById(R.id.checkPersonalContactBTN);

        //--------------- Phone Number
        phoneCheckBox = (CheckBox) findViewById(R.id.phoneCB);
        phoneEditText = (TextInputEditText) findViewById(R.id.phoneET);


        // The stored phone must not be null. An empty value leaves the box unchecked and the entry
        // field visible.
        if (resume.getPhone().matches(""))
        {
            phoneCheckBox.setText("");
        }
        else
        {
            // The stored number is confirmed only if it is longer than five characters and appears
            // verbatim in the CV text. When it is confirmed, the field and button are hidden so it
            // can't be entered again.
            if (isInResume(resume.getPhone()))
            {
                phoneCheckBox.setClickable(false);
                phoneCheckBox.setChecked(true);
                phoneCheckBox.setText(getString(R.string.phone_number) + ": " + resume.getPhone());
                phoneEditText.setVisibility(View.GONE);
                checkPersonalContactButton.setVisibility(View.GONE);

            }
            else
            {
                phoneCheckBox.setText("");
            }

        }


        checkPersonalContactButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {


                // The typed number passes only under the same rule: more than five characters and
                // an exact, case-sensitive substring of the CV text. Only then is it saved to the
                // resume row.
                if (isInResume(phoneEditText.getText().toString()))
                {
                    resume.setPhone(phoneEditText.getText().toString());
                    if (database == null)
                    {
                        database = ResumeFileDatabaseHelper.getInstance(getApplicationContext());
                    }
                    database.updateResumeFile(resume);
                    phoneCheckBox.setClickable(false);
                    phoneCheckBox.setChecked(true);

                    // Recomputed so the phone point counts at once. This relies on docLength,
                    // which processResume has already created by the time the button can be
                    // pressed.
                    updateCvHealth();
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.contactInfoCardView), R.string.great_we_found_your_phone_number, Snackbar.LENGTH_LONG)
                            .setActionTextColor(Color.WHITE);
                    // Changing the snackbar background color
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_green));
                    snackbar.show();


                }
                else
                {
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.contactInfoCardView), R.string.please_try_again_phone_not_found, Snackbar.LENGTH_LONG)
                            .setActionTextColor(Color.WHITE);
                    // Changing the snackbar background color
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_red));
                    snackbar.show();
                }


            }
        });


        //---------------- E-mail
        final CheckBox emailCheckBox;
        final TextInputEditText emailEditText;

        emailCheckBox = (CheckBox) findViewById(R.id.emailCB);
        emailEditText = (TextInputEditText) findViewById(R.id.emailET);

        // matches("") is true only for the empty string, so any extracted address locks the box as
        // checked and hides the manual field.
        if (doctorCV.getEmail().matches(""))
        {
            emailCheckBox.setText("");

        }
        else
        {


            emailEditText.setVisibility(View.GONE);

            emailCheckBox.setChecked(!doctorCV.getEmail().matches(""));
            emailCheckBox.setClickable(false);
            emailCheckBox.setText(getString(R.string.email) + ": " + doctorCV.getEmail());
        }

        //---------------- Name
        final CheckBox nameCheckBox;
        nameCheckBox = (CheckBox) findViewById(R.id.nameCB);

        // The name box is hidden entirely when no name is set, unlike email and phone, which only
        // clear their label.
        if (doctorCV.getName().matches(""))
        {
            nameCheckBox.setVisibility(View.GONE);
        }
        else
        {
            nameCheckBox.setChecked(!doctorCV.getName().matches(""));
            nameCheckBox.setClickable(false);
            nameCheckBox.setText(getString(R.string.name) + ": " + doctorCV.getName());
        }

    }

    /**
     * Shows the word count for the given number and compares it with the range DocLengthC derives
     * from wordTotal and the selected experience level. Calling readExperienceLevel here also sets
     * the radio tags and its change listener again.
     */
    void updateLengthView(Integer words)
    {
        docLength = new DocLengthC();
        // The range is computed from wordTotal, which counts word pairs too and may come from the
        // last job text. The gauge and messages below use the words argument instead.
        docLength.setWordCount(String.valueOf(wordTotal));
        docLength.setYearsOfExperience(readExperienceLevel().toString());
        docLength.evaluateLength();

        TextView cvLengthActionTV = (TextView) findViewById(R.id.cvLengthActionTV);

        TextView cvNofWordsTV = (TextView) findViewById(R.id.cvLengthResultTV);
        cvNofWordsTV.setText(getString(R.string.nof_words) + " " + words);
        TextView cvLengthExpectedTV = (TextView) findViewById(R.id.cvLengthExpectedTV);
        cvLengthExpectedTV.setText(getString(R.string.expected_length) + docLength.getMinWords() + "-" + docLength.getMaxWords());

        ArcProgress wordCountArcProgress = (ArcProgress) findViewById(R.id.wordCountArcProgress);

        // The arc is scaled to the upper limit, and the centre shows the words still allowed. With
        // a maximum of 700, 550 words shows 150, and 800 words shows 0 rather than a negative
        // number.
        wordCountArcProgress.setMax(docLength.getMaxWords());
        wordCountArcProgress.setProgress(words);

        wordCountArcProgress.setText(Integer.valueOf(docLength.getMaxWords() >= words ? docLength.getMaxWords() - words : 0).toString());


        // The three checks are independent. When the minimum is not above the maximum, exactly one
        // of them sets the message.
        if (words < docLength.getMinWords())
            cvLengthActionTV.setText(R.string.add_more_text);
        if (words > docLength.getMaxWords())
            cvLengthActionTV.setText(R.string.reduce_doc_size);
        if (words >= docLength.getMinWords() && words <= docLength.getMaxWords())
            cvLengthActionTV.setText(R.string.cv_size_is_perfect);
    }

    /**
     * Builds an ACTION_SEND intent for the given recipient, subject and body and lets the user
     * choose the mail app. When attachFile is set, the resume file path is attached as a file Uri.
     */
    void sendEmail(String emailAddress, String emailSubject, String emailBody, boolean attachFile)
    {
        Uri uri;
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailAddress});
        if (attachFile)
        {
            Log.d("MainActivity", "sendEmail:resume.getFILE_PATH()= " + resume.getFilePath());
            uri = Uri.fromFile(new File(resume.getFilePath()));
            Log.d("MainActivity", "sendEmail:path= " + uri.toString());
            intent.putExtra(Intent.EXTRA_STREAM, uri);

        }

        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
        startActivity(Intent.createChooser(intent, "Send email..."));


    }

    /**
     * Merges newKeyWordList into mainKeyWords by exact keyword text. When a keyword already
     * exists, only the count for freqTypeL is copied onto it. When it doesn't, the new object
     * itself is appended. The nested scan is proportional to the product of the two list sizes.
     */
    void updateMainKeyWordList(List<KeyWordC> newKeyWordList, KeyWordC.KeyWordSource freqTypeL)
    {
        if (mainKeyWords == null)
            mainKeyWords = new ArrayList<>();


        for (int i = 0; i < newKeyWordList.size(); i++)
        {
            // Set when the keyword was merged into an existing entry, so the append below is
            // skipped.
            boolean combinedWord = false;
            for (int k = 0; k < mainKeyWords.size(); k++)
            {
                // Keywords are compared as text.
                if (mainKeyWords.get(k).getKeyword().equals(newKeyWordList.get(i).getKeyword()))
                {
                    // Copies only the count for this source, so a keyword can carry both a file
                    // count and a job count. For example, "java" with file count 4 merged with job
                    // count 2 keeps both numbers.
                    mainKeyWords.get(k).setFrequencies(String.valueOf(freqTypeL), newKeyWordList.get(i).getFrequency(freqTypeL.toString()).toString());

                    Log.d("MainActivity", "updateMainKeyWordList: " + newKeyWordList.get(i).getKeyword() + newKeyWordList.get(i).getFrequency(freqTypeL.toString()));

                    combinedWord = true;
                    break;
                }
            }
            // Appending the object itself means later changes to it, such as clearing the job
            // count, also affect the list it came from.
            if (!combinedWord)
                mainKeyWords.add(newKeyWordList.get(i));

        }


    }

    /**
     * Cleans the document text, removes stop words and splits it into words.
     */
    String[] tokenize(String documentAsString)
    {
        String newLocalDoc = documentAsString;

        String[] keyWordsArray;
        String regex;
        // Deletes colons, dots, parentheses, digits and slashes. For example, "Java (5 yrs),
        // Spring" becomes "Java  yrs, Spring" before the later steps turn it into the tokens java,
        // yrs and spring.
        regex = ":|\\.|\\)|\\(|0|1|2|3|4|5|6|7|8|9|\\/";
        newLocalDoc = newLocalDoc.replaceAll(regex, "");
        // A hyphen after a space becomes a space, while hyphens inside words such as "front-end"
        // stay.
        newLocalDoc = newLocalDoc.replaceAll(" -", " ");
        newLocalDoc = newLocalDoc.replaceAll("\\+", "");
        newLocalDoc = newLocalDoc.replaceAll("=", "");
        newLocalDoc = newLocalDoc.replaceAll("%", "");
        newLocalDoc = newLocalDoc.replaceAll("\\*", "");
        newLocalDoc = newLocalDoc.replaceAll("\\^", "");

        // Ampersands separate words, while the symbols removed just above are deleted without a
        // gap.
        newLocalDoc = newLocalDoc.replaceAll("\\&", " ");
        newLocalDoc = newLocalDoc.replaceAll("#", "");
        // In this pattern the first alternative is a literal pipe followed by a hyphen and the
        // second is a comma. Both become spaces.
        newLocalDoc = newLocalDoc.replaceAll("\\|-|,", " ");
        // Runs of whitespace collapse to one space before trimming, so the split below doesn't
        // produce empty tokens from repeated spaces.
        newLocalDoc = newLocalDoc.replaceAll("\\s+", " ");
        newLocalDoc = newLocalDoc.trim();
        // The text is lowercased before stop word removal, so the stop word resources must be
        // lowercase to match.
        newLocalDoc = newLocalDoc.toLowerCase();

        List<String> stopWordsFromStringArray = Arrays.asList(getResources().getStringArray(R.array.stopWordsArrayEn));

        for (int i = 0; i < stopWordsFromStringArray.size(); i++)
        {
            // Each stop word is inserted into the regex without escaping and must stand alone
            // between spaces or the text edges. The match takes its surrounding spaces, which are
            // put back as one, so removing a first word leaves a leading space that later splits
            // into an empty token.
            newLocalDoc = newLocalDoc.replaceAll("(\\s|^)" + stopWordsFromStringArray.get(i) + "(\\s|$)", " ");

        }
        List<String> stopWordsArray = Arrays.asList(getResources().getStringArray(R.array.stopWordsArray));
        for (int i = 0; i < stopWordsArray.size(); i++)
        {
            newLocalDoc = newLocalDoc.replaceAll("(\\s|^)" + stopWordsArray.get(i) + "(\\s|$)", " ");

        }
        // Splits on single whitespace characters. An empty string still gives one empty token, so
        // the returned array is never empty.
        keyWordsArray = newLocalDoc.split("\\s");
        return keyWordsArray;
    }

    /**
     * Checks whether a string longer than five characters occurs in the CV text.
     */
    Boolean isInResume(String string)
    {
        // Values of five characters or fewer always return false, which covers the empty phone
        // number stored by default.
        if (string.length() > 5 && cvText.contains(string))
            return true;
        else
            return false;
    }

    @Override
    protected void injectDependencies()
    {
        AppHelper.hideAdsIfPurchased(this);
    }

    /**
     * Shows a one-time guide over the keyword list. The preference is cleared as soon as the guide
     * is shown, so it won't appear again even if the user never touches it.
     */
    void showExplainer()
    {
        /* ----  Show keywords explainer once ---- */
        Boolean showExplainer = prefs.getBoolean("EXPLAIN_KEYWORDS_FREQ_EN", true);
        SharedPreferences.Editor edit;


        if (showExplainer)
        {
            RecyclerView keywordsList = (RecyclerView) findViewById(R.id.keyWordListRV);
            // The pointer is left out when the default locale is right-to-left.
            tourGuide = TourGuide.init(this)
                    .with(TourGuide.Technique.Click)
                    .setPointer(AppHelper.isDefaultLocaleRtl() ? null : new Pointer())
                    .setToolTip(new ToolTip()
                            .setTitle(getString(R.string.keywords))
                            .setDescription(getString(R.string.examine_keywords))
                            .setGravity(Gravity.TOP))
                    .setOverlay(new Overlay())
                    .playOn(keywordsList);

            edit = prefs.edit();
            edit.putBoolean("EXPLAIN_KEYWORDS_FREQ_EN", false);
            edit.apply();


            // Any touch on the list removes the guide. Returning false lets the list still handle
            // the touch.
            keywordsList.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (tourGuide != null)
                    {
                        tourGuide.cleanUp();
                        tourGuide = null;
                    }
                    return false;
                }
            });

        }


    }
    void setupMoreButton()
    {
        // Opens FullKeyWordsActivity with the same resume parcelable this screen received under
        // the same key.
        final Button moreBTN=(Button)findViewById(R.id.moreBTN);
        moreBTN.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                logEvent("more_key_words");
                Intent intent = new Intent(activity, FullKeyWordsActivity.class);
                intent.putExtra("CURR_RESUME", resume);
                startActivity(intent);

            }
        });

    }

    /**
     * Opens the email form, prefilled with the resume's saved subject and body. Both buttons save
     * the typed fields back to the resume row, so cancelling also stores the address and appends
     * today's date to the sent dates.
     */
    void showEmailDialog()
    {
        final View dialogView;
        TextInputLayout subjectTIL, messageTIL;
        final CheckBox attachFileCB, trackJobCB;
        final TextInputEditText subjectET, messageET, recipientEmailAddressET;
        final TextInputEditText cpnyET;
        if (database == null)
        {
            database = ResumeFileDatabaseHelper.getInstance(getApplicationContext());
        }
        final android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
        final LayoutInflater inflater = getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_fill_email, null);
        subjectTIL = (TextInputLayout) dialogView.findViewById(R.id.emailSubjectTIL);
        messageTIL = (TextInputLayout) dialogView.findViewById(R.id.emailMsgTIL);
        // The counters limit the subject to 40 characters and the message to 1500.
        subjectTIL.getEditText().addTextChangedListener(new CharCounterWatcher(subjectTIL, 0, 40));
        messageTIL.getEditText().addTextChangedListener(new CharCounterWatcher(messageTIL, 0, 1500));
        subjectET = (TextInputEditText) dialogView.findViewById(R.id.emailSubjectET);
        messageET = (TextInputEditText) dialogView.findViewById(R.id.emailMsgET);
        recipientEmailAddressET = (TextInputEditText) dialogView.findViewById(R.id.emailAddressET);
        cpnyET = (TextInputEditText) dialogView.findViewById(R.id.emailCompanyNameET);

        attachFileCB = (CheckBox) dialogView.findViewById(R.id.attachFileEnCb);
        trackJobCB = (CheckBox) dialogView.findViewById(R.id.trackJobEnCB);

        // The company field is only shown while job tracking is checked, because it is only read
        // in that case.
        trackJobCB.setOnCheckedChangeListener((new android.widget.CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
            {

                if (isChecked)
                    cpnyET.setVisibility(View.VISIBLE);
                else
                    cpnyET.setVisibility(View.GONE);

            }
        }));
        subjectET.setText(resume.getEmailSubject());
        messageET.setText(resume.getEmailMsgBdy());

        dialogBuilder.setView(dialogView);
        dialogBuilder.setTitle(R.string.write_the_perfect_email);
        dialogBuilder.setPositiveButton(R.string.CONTINUE_WITH_EMAIL_APP, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButtonDg)
            {
                // The recipient replaces the stored address, while the date is appended after a
                // space, so sent dates build up over time.
                resume.setSentJobEmails(recipientEmailAddressET.getText().toString());
                resume.setSentDates(resume.getSentDates() + " " + currentDate());
                resume.setEmailSubject(subjectET.getText().toString());
                resume.setEmailMsgBdy(messageET.getText().toString());

                if (database == null)
                {
                    database = ResumeFileDatabaseHelper.getInstance(getApplicationContext());
                }
                database.updateResumeFile(resume);


                if (trackJobCB.isChecked())
                {
                    if (jobTrackerDao == null)
                    {
                        jobTrackerDao = JobTrackerDatabaseHelper.getInstance(getApplicationContext());
                    }
                    JobTrackerC jobTrackerC = new JobTrackerC();
                    jobTrackerC.setJobTitle(resume.getEmailSubject());
                    jobTrackerC.setJobEmail(resume.getSentJobEmails());
                    jobTrackerC.setCompany(cpnyET.getText().toString());

                    Calendar c = Calendar.getInstance();

                    // The tracker date is day/month/year without zero padding, and the month is
                    // shifted by one because Calendar months start at zero. This format differs
                    // from the one currentDate uses for the resume.
                    jobTrackerC.setResumeSentDate(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
                    jobTrackerDao.addJobTracker(jobTrackerC);

                }

                // The email is sent from the field values rather than the resume object, although
                // both hold the same text at this point.
                sendEmail(recipientEmailAddressET.getText().toString(), subjectET.getText().toString(), messageET.getText().toString(), attachFileCB.isChecked());


            }
        });
        dialogBuilder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButtonDg)
            {
                resume.setSentJobEmails(recipientEmailAddressET.getText().toString());
                resume.setSentDates(resume.getSentDates() + " " + currentDate());
                resume.setEmailSubject(subjectET.getText().toString());
                resume.setEmailMsgBdy(messageET.getText().toString());

                if (database == null)
                {
                    database = ResumeFileDatabaseHelper.getInstance(getApplicationContext());
                }
                database.updateResumeFile(resume);
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        trackDialog(alertDialog);
    }

    /**
     * @return Current Date
     */
    String currentDate()
    {
        Calendar cal = Calendar.getInstance();
        // The pattern gives four-digit year, two-digit month and two-digit day separated by
        // hyphens, in the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal.getTime());

    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keywords);
        activity = this;
        // The resume must be present in the intent. processResume reads its text and phone at
        // once, and a missing extra would fail there.
        resume = getIntent().getParcelableExtra("CURR_RESUME");

        // Created first, because dialogs may be tracked during setup and onDestroy always iterates
        // this list.
        dialogs = new ArrayList<>();
        doctor = new DoctorC();
        // Runs before prefs is assigned. No step of processResume reads prefs, but showExplainer
        // below does, so prefs must be set before it.
        processResume();
        setupToolbar();
        setupMoreButton();
        AdsManager.getInstance().initAds(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        showExplainer();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_keyword_activity, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        // Closes the helpers and dismisses every tracked dialog so none outlive the activity.
        super.onDestroy();
        if (database != null)
        {
            database.close();
            database = null;
        }
        if (jobTrackerDao != null)
        {
            jobTrackerDao.close();
            jobTrackerDao = null;
        }
        if (!dialogs.isEmpty())
        {
            for (AlertDialog dialog : dialogs)
            {
                dialog.dismiss();
            }
            dialogs.clear();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up navigation just closes the screen.
                finish();
                break;
            case R.id.sendEmailItem:
                showEmailDialog();
                break;
            case R.id.action_delete_resume:
                // Deletes the row and its image folder only when the resume has an id. The screen
                // closes either way.
                if (!resume.getId().matches(""))
                {
                    if (database == null)
                    {
                        database = ResumeFileDatabaseHelper.getInstance(getApplicationContext());
                    }
                    database.deleteResumeFile(resume, getString(R.string.app_images_dir_name));
                    finish();
                }
                else
                    finish();
                break;
            default:
                break;
        }

        // Returns false for every item, including those handled above.
        return false;
    }

    @Override
    public void onPause()
    {
        super.onPause();

    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The delete item stays hidden while the add-resume tour flag is still set.
        Boolean showExplanation = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("TOUR_GUIDE4_ADD_RESUME_FILE_EN", true);

        if (showExplanation)
        {
            menu.findItem(R.id.action_delete_resume).setVisible(false);

        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            // Request code 112 refers to the file-listing permission. The picker opens only when
            // the first result is granted and a picker exists.
            case 112:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    if (fileDialog != null)
                    {
                        fileDialog.setTitle("Select your resume (PDF file)");
                        fileDialog.show();
                    }
                }
                else
                {
                    Toast.makeText(this, "Permission is Required for getting list of files", Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    @Override
    public void onStop()
    {
        super.onStop();
        // The helpers are released whenever the screen is stopped. The lazy null checks fetch them
        // again when the user returns and writes something.
        if (database != null)
        {
            database.close();
            database = null;
        }
        if (jobTrackerDao != null)
        {
            jobTrackerDao.close();
            jobTrackerDao = null;
        }

    }

    /**
     * Analyses the CV text: contact data, keywords, length and health.
     */
    void processResume()
    {

        String[] words;
       // cvText must be set before mineCvData, because the contact card checks and tokenize both
       // read it.
       cvText=resume.getTxt();
        mineCvData();

        //--  Split text into words
        words = tokenize(cvText);


        // --  KeyWords by Frequency of appearance
        //--   Extract Key Words
        resumeKeyWords = extractKeyWords(KeyWordC.KeyWordSource.SOURCE_FILE, words, 3);


        // mainKeyWords is still null here, so it is created and receives the resume keyword
        // objects themselves.
        updateMainKeyWordList(resumeKeyWords, KeyWordC.KeyWordSource.SOURCE_FILE);


        // Passes the single-token count. This call also creates docLength, which updateCvHealth
        // below needs.
        updateLengthView(words.length);


        // Only registers the click handler. Nothing about the job is computed until the button is
        // pressed.
        setupJobDescription();

        updateCvHealth();


        // Shows only the CV keywords at this point, since no job comparison has run yet.
        displayKeyWordList();
        afterAnalysis();

    }

    void afterAnalysis()
    {


    }

    /**
     * Compute the rank: for every job keyword the best similarity with the resume keywords,
     * averaged over the job keywords as a percentage.
     */
    int computeRank()
    {
        // Rebuilt on every call, so findMissingKeyWords always sees the latest comparison and must
        // run after this method.
        maxRankKeyWords = new ArrayList<>();
        double currentRank, highestRank, totalRank = 0;
        KeyWordC maxRankKeyword;


        for (KeyWordC jobKeyWord : jobKeyWords)
        {
            highestRank = 0.0;
            maxRankKeyword = new KeyWordC();
            for (KeyWordC resumeKeyWord : resumeKeyWords)
            {

                // Each job keyword is compared with every resume keyword, so the cost is the
                // product of the two list sizes.
                currentRank = StringSimilarity.similarity(jobKeyWord.getKeyword(), resumeKeyWord.getKeyword());
                Log.d("MainActivity", " RANK= " + String.valueOf(currentRank) + " " + jobKeyWord.getKeyword() + " VS " + resumeKeyWord.getKeyword());

                // Strictly greater than, so a job keyword whose best score is 0 keeps the empty
                // placeholder and later counts as missing.
                if (currentRank > highestRank)
                {
                    highestRank = currentRank;
                    // The job keyword is stored, not the matching resume keyword. This lets
                    // findMissingKeyWords compare by job keyword text.
                    maxRankKeyword = jobKeyWord;
                }
            }

            maxRankKeyWords.add(maxRankKeyword);
            totalRank = totalRank + highestRank;


        }

        // Average of the best scores as a percentage, truncated toward zero. With best scores 1.0
        // and 0.5 over two job keywords, the result is (1.5×100)/2 = 75. An empty job list gives 0
        // instead of dividing by zero.
        int finalRank = jobKeyWords.size() > 0 ? (int) ((totalRank * 100) / jobKeyWords.size()) : 0;


        return finalRank;

    }



    /**
     * Activate Job Description block ... Read KeyWords and calculate word similarity and word ranking
     */
    void setupJobDescription()
    {

        // Registers the rate button handler. Each press recomputes everything from the current job
        // text, so earlier comparisons don't build up.
        final TextInputEditText jobDescriptionET =
                (TextInputEditText) findViewById(R.id.jobDescriptionET);


        Button jobDescriptionBTN = (Button) findViewById(R.id.jobDescriptionRateMeBTN);
        jobDescriptionBTN.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                logEvent("compare2job_desc");
                // The same cleaning and stop word rules as the CV, so the two keyword sets can be
                // compared.
                String[] words = tokenize(jobDescriptionET.getText().toString());

                // A minimum of 1 keeps every job phrase of three or more characters. This call
                // also overwrites wordTotal with the job text's count.
                jobKeyWords = extractKeyWords(KeyWordC.KeyWordSource.JOB_INFO, words, 1);

                //  Resume and job keywords in the same list
                mainKeyWords.clear();
                // The list is rebuilt from the resume keywords, plus extraKeyWords when non-null,
                // so job-only keywords from the last press are dropped.
                mainKeyWords.addAll(resumeKeyWords);
                if (extraKeyWords != null)
                    mainKeyWords.addAll(extraKeyWords);
                // Job counts left by an earlier comparison are cleared first.
                for (KeyWordC keyWord : mainKeyWords)
                    keyWord.setJobInfoFreq("");
                // Job keywords found in the resume get their job count set on the shared resume
                // objects, and the rest are appended as job-only entries.
                updateMainKeyWordList(jobKeyWords, KeyWordC.KeyWordSource.JOB_INFO);

                displayKeyWordList();

                final DonutProgress donutProgress = (DonutProgress) findViewById(R.id.rank_cv_vs_job_desc_similarity);
                donutProgress.setMax(100);
                // computeRank must run before findMissingKeyWords, because it fills
                // maxRankKeyWords.
                donutProgress.setProgress(computeRank());


                List<String> missingKeywords = findMissingKeyWords();

                TextView missingKeywordsTV = (TextView) findViewById(R.id.lowRankKeywordsInResume4JobDescTV);

                if (missingKeywords.size() > 0)
                {

                    String missingString = "";
                    for (int i = 0; i < missingKeywords.size(); i++)
                    {
                        // Each keyword is put in front of the string, so the text lists them in
                        // reverse. For example, java then sql gives "sql java ".
                        missingString = missingKeywords.get(i) + " " + missingString;
                    }
                    missingKeywordsTV.setText(getString(R.string.missing_words_in_your_resume) + missingString);
                }
                else
                {
                    missingKeywordsTV.setText("");
                }


            }
        });

    }

    /**
     * Returns the job keywords that had no resume keyword scoring above zero. The method starts
     * from all job keyword texts and removes every one that appears in maxRankKeyWords.
     */
    List<String> findMissingKeyWords()
    {

        List<String> missingKeyWords = new ArrayList<>();
        List<String> lowRankKeywordList = new ArrayList<>();

        for (int i = 0; i < jobKeyWords.size(); i++)
        {
            missingKeyWords.add(jobKeyWords.get(i).getKeyword());

        }


        // Empty placeholder entries never match a job keyword text, so they remove nothing.
        for (int i = 0; i < maxRankKeyWords.size(); i++)
        {

            Log.d("MainActivity", "maxRankKeyWords_l: " + maxRankKeyWords.get(i).getKeyword());

            for (int j = 0; j < missingKeyWords.size(); j++)
            {
                if (missingKeyWords.get(j).equals(maxRankKeyWords.get(i).getKeyword()))
                {
                    // Stepping j back after a removal re-checks the element that moved into this
                    // slot, so duplicate texts are all removed.
                    missingKeyWords.remove(j);
                    j--;

                }
            }
        }

        return missingKeyWords;
    }

    /**
     * Recomputes the health score from five checks, each worth one point: more than five resume
     * keywords, a confirmed phone, an email, a name, and a token count inside docLength's range.
     * docLength must already exist.
     */
    void updateCvHealth()
    {

        cvHealthPoints = 0;

        // The percentage divides by this constant with integer division. For example, 3 points
        // gives 3×100/4 = 75.
        final int MAX_CV_HEALTH = 4;
        Log.d("MainActivity", "setCvHealth: ******************* setCvHealth *******************");

        if (resumeKeyWords.size() > 5)
        {
            cvHealthPoints++;
            Log.d("MainActivity", "setCvHealth: pdfWordList.size() > 5");

        }
        // Reads the stored resume phone through the same rule as the contact card, so a phone
        // confirmed with the button adds its point here.
        if (isInResume(resume.getPhone()))
        {
            cvHealthPoints++;
            Log.d("MainActivity", "setCvHealth: !docotroCV.getPHONE_NUM().matches(\"\")");

        }
        if (!doctor.getEmail().matches(""))
        {
            cvHealthPoints++;
            Log.d("MainActivity", "setCvHealth: !docotroCV.getEMAIL().matches(\"\")");

        }
        if (!doctor.getName().matches(""))
        {
            cvHealthPoints++;
            Log.d("MainActivity", "setCvHealth: !docotroCV.getName().matches(\"\")");

        }


        // Counts single tokens again from cvText. This can differ from wordTotal, which includes
        // word pairs.
        String[] words = tokenize(cvText);

        if (words.length >= docLength.getMinWords() && words.length <= docLength.getMaxWords())
        {
            cvHealthPoints++;
            Log.d("MainActivity", "setCvHealth: " + "(words.length >= docLength.getMinWordCount()) && (words.length" +
                    "   <= docLength.getMaxWordCount()");

        }


        final ArcProgress arcProgress = (ArcProgress) findViewById(R.id.cvHealthArcProgress);
        final ArcProgress toolbarHealthArcProgress = (ArcProgress) findViewById(R.id.cvHealthTBarArcProgress);



        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        toolbarHealthArcProgress.setVisibility(View.GONE);
        // Each call adds another offset listener. The listener reads cvHealthPoints when the bar
        // moves, so it shows the latest score.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {

            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, int verticalOffset)
            {
                // True when the app bar's bottom equals its height, meaning it is fully expanded,
                // so the small toolbar arc is hidden.
                boolean isShow = appBarLayout.getHeight() - appBarLayout.getBottom() == 0;

                ArcProgress toolbarArcProgress = (ArcProgress) findViewById(R.id.cvHealthTBarArcProgress);

                if (isShow)
                {
                    toolbarArcProgress.setVisibility(View.GONE);
                }
                else//Collapsing toolbar
                {

                    // The small arc appears only once the bar has scrolled its full range. While
                    // it is partly collapsed, the arc stays hidden.
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange())
                    {

                        Log.d("MainActivity", "onOffsetChanged: verticalOffset" + verticalOffset);
                        int cvHealthPP = ((cvHealthPoints) * 100) / MAX_CV_HEALTH;// as a percentage
                        toolbarArcProgress.setMax(100);
                        toolbarArcProgress.setProgress(cvHealthPP);
                        YoYo.with(Techniques.Pulse)
                                .duration(250)
                                .playOn(toolbarArcProgress);
                        toolbarArcProgress.setVisibility(View.VISIBLE);
                    }
                    else
                        toolbarArcProgress.setVisibility(View.GONE);





                }



            }

        });

        arcProgress.setMax(100);
        Log.d("MainActivity", "setCvHealth: cvHealthPoints=" + cvHealthPoints + " MAX_CV_HEALTH=" + MAX_CV_HEALTH);
        arcProgress.setProgress(((cvHealthPoints) * 100) / MAX_CV_HEALTH);


    }

    /**
     * Extracts the e-mail address and dates from the CV text and shows the contact info.
     */
    void mineCvData()
    {
        // Extracts the email address and dates from the CV text into doctor, sets the phone to
        // empty, and then fills the contact card. The phone itself is checked from the stored
        // resume instead.
        String pdfTextClean = "";

        byte[] utf8bytes = new byte[0];
        try
        {
            // If encoding fails, the byte array stays empty and the cleaned text becomes the empty
            // string.
            utf8bytes = cvText.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        pdfTextClean = new String(utf8bytes, Charset.forName("UTF-8"));
        System.out.println(pdfTextClean);
        String country = Locale.getDefault().getCountry();
        // Apostrophes are removed before the email is extracted.
        doctor.setEmail(AppHelper.extractEmail(pdfTextClean.replace("'", "")));
        doctor.setPhoneNum("");


        doctor.setDates(AppHelper.extractDates(pdfTextClean));
        Log.d("MainActivity", "CV_Mining:" +
                "Email=" + doctor.getEmail() + "\n " +
                "Phone number=" + doctor.getPhoneNum() + "\n " +
                "Dates=" + doctor.getDates());
        // Must come after the fields above are set, because the card reads doctor's email and
        // name.
        checkContactInfo(doctor);

    }


    /**
     * Maps the selected experience button to a representative number of years: 1, 4, 8, 13 or 18.
     * Each call also tags the buttons and replaces the group's change listener. A button must be
     * checked, because the tag of the checked button is read directly.
     */
    Integer readExperienceLevel()
    {


        RadioButton xp0_2RB = (RadioButton) findViewById(R.id.xp0_2RB);
        xp0_2RB.setTag("XP_0_2");

        RadioButton xp3_5RB = (RadioButton) findViewById(R.id.xp3_5RB);
        xp3_5RB.setTag("XP_3_5");

        RadioButton xp6_10RB = (RadioButton) findViewById(R.id.xp6_10RB);
        xp6_10RB.setTag("XP_6_10");

        RadioButton xp11_15RB = (RadioButton) findViewById(R.id.x11_15RB);
        xp11_15RB.setTag("XP_11_15");

        RadioButton xp16RB = (RadioButton) findViewById(R.id.xp16_RB);
        xp16RB.setTag("XP_16");


        final RadioGroup rg = (RadioGroup) findViewById(R.id.xpRG);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId)
            {

                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);

                // A change of level re-runs the length view and health score with the current CV
                // token count. Both calls depend on cvText and on the tags set above.
                if (radioButton != null && checkedId > -1)
                {
                    int word = tokenize(cvText).length;

                    updateLengthView(word);
                    updateCvHealth();

                }
            }
        });

        RadioButton radioButton = (RadioButton) findViewById(rg.getCheckedRadioButtonId());

        // Starts at 1, the value for the lowest band, which is also used if no tag matches.
        Integer experienceLevel = 1;
        if (radioButton.getTag().toString().matches("XP_0_2"))
            experienceLevel = 1;
        else if (radioButton.getTag().toString().matches("XP_3_5"))
            experienceLevel = 4;
        else if (radioButton.getTag().toString().matches("XP_6_10"))
            experienceLevel = 8;
        else if (radioButton.getTag().toString().matches("XP_11_15"))
            experienceLevel = 13;
        else if (radioButton.getTag().toString().matches("XP_16"))
            experienceLevel = 18;
        else
            experienceLevel = 1;
        return experienceLevel;

    }

    /**
     * Replaces the adapter with a new one over mainKeyWords. It is called after processResume and
     * after each job comparison, because both rebuild that list.
     */
    void displayKeyWordList()
    {
        Log.d("MainActivity", "displayGardenBeds: bedsList.size()=" + mainKeyWords.size());

        if (mainKeyWords != null)
        {
            Log.d("MainActivity", "displayGardenBeds: mListOfMatrix.size()=" + resumeKeyWords.size());
            // This activity is passed as both of the first two arguments.
            KeyWordAdapter mKeyWordAdapter = new KeyWordAdapter(this, this, mainKeyWords, true);

            RecyclerView listKeyWordsRecyclerView = (RecyclerView) findViewById(R.id.keyWordListRV);

            //at first clear all rows.
            listKeyWordsRecyclerView.removeAllViews();
            // Nested scrolling is off so the list scrolls with the surrounding page.
            listKeyWordsRecyclerView.setHasFixedSize(true);
            listKeyWordsRecyclerView.setNestedScrollingEnabled(false);
            listKeyWordsRecyclerView.setAdapter(mKeyWordAdapter);

            // Portrait shows two staggered columns and other orientations show four. Both branches
            // build the same kind of layout manager and differ only in the column count.
            int spanCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4; // Number of columns
            listKeyWordsRecyclerView.setLayoutManager(getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT
                    ? new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
                    : new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));

        }
        else
        {
            Log.d("MainActivity", "displayGardenBeds: mListOfMatrix is NULL");
        }
    }


}
