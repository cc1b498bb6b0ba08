/*
 * Shows the keywords found in a resume's text as a staggered grid. onCreate takes the resume from
 * the "CURR_RESUME" extra, and loadResumeKeyWords runs the pipeline. splitWords cleans and
 * tokenises the text, and extractKeyWords counts word pairs and single words and keeps those seen
 * often enough. mergeKeyWords folds the results into mergedKeyWords by keyword text and source,
 * and displayKeyWords hands that list to KeyWordAdapter. The database helpers and any dialogs in
 * the dialogs list are released when the activity stops or is destroyed.
 */
package com.cv.doctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.cv.doctor.R;
import com.cv.doctor.adapter.KeyWordAdapter;
import com.cv.doctor.database.JobTrackerDatabaseHelper;
import com.cv.doctor.database.ResumeFileDatabaseHelper;
import com.cv.doctor.markers.KeyWordListHost;
import com.cv.doctor.model.DoctorC;
import com.cv.doctor.model.KeyWordC;
import com.cv.doctor.model.ResumeFileC;
import com.cv.doctor.util.AdsManager;
import com.cv.doctor.util.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FullKeyWordsActivity extends BaseActivity implements KeyWordListHost {
    ResumeFileC resumeFile;
    DoctorC doctor;
    public ResumeFileDatabaseHelper resumeDb;
    public JobTrackerDatabaseHelper jobTrackerDb;

    public static Boolean firstRun = true;
    List<KeyWordC> keyWords;
    /**
     * Collects keywords from every source merged so far: one entry per distinct keyword string,
     * each carrying a frequency per source.
     */
    List<KeyWordC> mergedKeyWords;
    /**
     * Dialogs added here are dismissed in onDestroy so none outlives the window.
     */
    List<AlertDialog> dialogs;

    String text = "";

    private boolean showHints = true;
    private boolean showTips = true;
    private boolean isLoaded = false;
    private boolean isSaved = false;
    private int counter = 0;

    int wordCount = 0;
    private int sizeLimit = 0;
    private int minSize = 0;
    String resumeText = null;


    Activity activity;

    @Override
    protected void injectDependencies() {
        AppHelper.hideAdsIfPurchased(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_keywords);

        activity = this;
        resumeFile = getIntent().getParcelableExtra("CURR_RESUME");

        dialogs = new ArrayList<>();

        doctor = new DoctorC();

        loadResumeKeyWords();

        setupToolbar();

        AdsManager.getInstance().initAds(this);

    }

    private void setupToolbar() {
        Log.i("MainActivity", "setupToolbar");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    void loadResumeKeyWords(){

        // resumeFile comes straight from the intent, so the CURR_RESUME extra must be present
        // before this runs.
        resumeText = resumeFile.getTxt();

        String[] words = splitWords(resumeText);

        // With a limit of 2, only keywords that appear at least twice in the file text are kept.
        keyWords = extractKeyWords(KeyWordC.KeyWordSource.SOURCE_FILE,
                        words, 2);

        mergeKeyWords(keyWords, KeyWordC.KeyWordSource.SOURCE_FILE);
        displayKeyWords();

        afterLoad();

    }

    /**
     * Matches entries by exact keyword string. A keyword that is already merged gets this source's
     * frequency copied onto the existing entry. A new keyword is added as the same object, not a
     * copy. For example, merging "java" from the file source into a list that already holds "java"
     * updates that entry's file-source frequency and adds nothing.
     */
    void mergeKeyWords(List<KeyWordC> keyWords, KeyWordC.KeyWordSource source){
        if (mergedKeyWords == null) {
            mergedKeyWords = new ArrayList<>();

        }

        for (int i = 0; i < keyWords.size(); i++) {
            boolean isKeywordFound = false;
            for (int f = 0; f < mergedKeyWords.size(); f++) {
                if (mergedKeyWords.get(f).getKeyword().equals(keyWords.get(i).getKeyword())) {
                    mergedKeyWords.get(f).setFrequencies(String.valueOf(source), keyWords.get(i).
                            getFrequency(source.toString()).toString());
                    isKeywordFound = true;
                    break;
                }
            }
            if (!isKeywordFound) {
                mergedKeyWords.add(keyWords.get(i));
            }
        }

    }

    List<KeyWordC> extractKeyWords(KeyWordC.KeyWordSource source,
                                   String[] tokens, int frequencyLimit) {
        KeyWordC keyWord;

        // Word pairs followed by single words
        List<String> words = new ArrayList<>();

        List<KeyWordC> extractedKeyWords = new ArrayList<>();

        // Builds every adjacent pair first, then every single token, so n tokens give n-1 pairs
        // plus n words. An empty array yields nothing, and a single token yields just that token.
        for (int i = 0; i < tokens.length - 1; i++) {
            words.add(tokens[i] + " " + tokens[i+1]);
        }

        for (int i = 0; i < tokens.length; i++) {
            words.add(tokens[i]);
        }

        final String[] wordsArray = words.toArray(new String[words.size()]);

        // wordCount is the number of pairs and singles combined, not the number of tokens.
        wordCount = wordsArray.length;

        Map<String, Integer> wordFrequency = new LinkedHashMap<String, Integer>();
        Map<String, Integer> keyWords = new LinkedHashMap<String, Integer>();
        String prevWord = "EmptyString";

        for (String word : wordsArray) {
            word = word.toLowerCase();

            // Excluding 'the' 'and' 'for' and alike
            if (!word.matches("and||the||for||ltd")){

                wordFrequency = countFrequency(wordFrequency, word);
                // keyWords is updated only while the last retained word is longer than two
                // characters. prevWord starts as a long placeholder, so the first word qualifies.
                if (!prevWord.isEmpty() && prevWord.length() > 2) {
                    keyWords = countFrequency(keyWords, word);
                }
                if (!word.isEmpty() && word.length() > 2) {
                    prevWord = word;
                }

            }
        }


        // Example with limit 2: tokens java, android, java, android give "java android" twice,
        // "android java" once, and java and android twice each. "java android", "java" and
        // "android" are kept, in first-seen order because the map is a LinkedHashMap.
        for (Map.Entry<String, Integer> entry : keyWords.entrySet()) {
            int freq = entry.getValue();
            // Apply frequency limit
            if (freq >= frequencyLimit) {
                keyWord = new KeyWordC();
                keyWord.setKeyword(entry.getKey());
                keyWord.setFrequencies(source.name(), Integer.valueOf(freq).toString());
                Log.d("MainActivity", "getKeyWordCfromArray: setFREQ_BY_TYPE " + keyWord.getKeyword() + " " + keyWord.getFrequency(source.name()));
                extractedKeyWords.add(keyWord);
            }
        }

        return extractedKeyWords;
    }

    String[] splitWords(String text){
        String[] split;

        // Remove punctuation and digits
        text = text.replaceAll(":|\\.|\\)|\\(|0|1|2|3|4|5|6|7|8|9|\\/", "");
        // Replace '|-' and ',' with a space
        text = text.replaceAll("\\|-|,", " ");

        // Replace consecutive spaces
        text = text.replaceAll("\\s+", " ");
        // Trim surrounding spaces
        text = text.trim();
        // Lower-case everything
        text = text.toLowerCase();

        List<String> stopWords = Arrays.asList(getResources().getStringArray(R.array.stopWordsArray));

        for (int s = 0; s < stopWords.size(); s++) {
            String stopWord = stopWords.get(s);
            // Each stop word is removed only as a whole word, bounded by whitespace or the text's
            // ends, and replaced by a space. That space can leave doubled or leading blanks, which
            // split turns into empty tokens that the later length checks ignore.
            text = text.replaceAll("(\\s|^)" +stopWord+ "(\\s|$)", " ");
        }

        split = text.split("\\s");

        return split;
    }

    /**
     * Increments the count only for words longer than two characters, so "it" and "" never enter
     * the map. It returns the same map instance it was given.
     */
    public static Map<String, Integer> countFrequency(Map<String, Integer> wordMap, String word) {

        if (!word.isEmpty() && word.length() > 2) {
            Integer freq = wordMap.get(word);             // Get the current count for the word. If it is not in the map then will be set to null.
            freq = (freq == null) ? 0 : freq;   // If current count is null (not found) then set it to 0 otherwise leave the same.
            wordMap.put(word, ++freq);                    // Put the updated count of the word into the map.
            System.out.println(" frequency ===> " + freq + " " + word);
        }

        return wordMap;                                 // Return word frequency
    }

    void displayKeyWords(){

        Log.d("MainActivity", "displayGardenBeds: bedsList.size()=" + mergedKeyWords.size());

        if (mergedKeyWords != null) {

            Log.d("MainActivity", "displayGardenBeds: mListOfMatrix.size()=" + keyWords.size());

            KeyWordAdapter keyWordAdapter = new KeyWordAdapter(this, this, mergedKeyWords, false);
            RecyclerView.LayoutManager manager;
            RecyclerView rv = (RecyclerView) findViewById(R.id.keyWordListRV);

            // Clears views left from a previous display before the new adapter takes over.
            rv.removeAllViews();
            rv.setHasFixedSize(true);
            rv.setAdapter(keyWordAdapter);

            // Uses two columns in portrait and four otherwise, so landscape fits more keywords per
            // row.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                rv.setLayoutManager(manager);
            } else {
                manager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
                rv.setLayoutManager(manager);
            }




         } else {
            Log.d("MainActivity", "displayGardenBeds: mListOfMatrix is NULL");

        }

    }

    void afterLoad() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_empty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Closes and clears the helpers on stop. onDestroy repeats the null-guarded close, so a
        // helper is never closed twice.
        if (resumeDb != null) {
            resumeDb.close();
            resumeDb = null;
        }

        if (jobTrackerDb != null) {
            jobTrackerDb.close();
            jobTrackerDb = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resumeDb != null) {
            resumeDb.close();
            resumeDb = null;
        }

        if (jobTrackerDb != null) {
            jobTrackerDb.close();
            jobTrackerDb = null;
        }

        // Dismisses every recorded dialog, then clears the list so a later pass has nothing left
        // to dismiss.
        if (!dialogs.isEmpty()) {
            for (AlertDialog dialog : dialogs) {
                dialog.dismiss();
            }

            dialogs.clear();
        }
    }




}
