/*
 * Main screen of the app: a three-page ViewPager with tabs, a navigation drawer, and one floating
 * add button whose action depends on the current page (job tracker, resume file or interview
 * question). Importing a resume runs in steps: the picker returns paths, each file is copied into
 * app storage, and placeholder rows marked loading "1" are shown. An io-thread job then pulls PDF
 * text and contact details through processResumeFile and updates each row. Database helpers are
 * fetched lazily and closed and nulled in onStop/onDestroy, so every use checks for null first.
 * SharedPreferences flags decide which tour-guide hint appears, and each dialog from trackDialog
 * is dismissed in onDestroy.
 */
package com.cv.doctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import com.cv.doctor.R;
import com.cv.doctor.adapter.MainPagerAdapter;
import com.cv.doctor.callback.DialogCallback;
import com.cv.doctor.callback.InterviewQuestionCallback;
import com.cv.doctor.callback.ResumeFileCallback;
import com.cv.doctor.database.InterviewQuestionDatabaseHelper;
import com.cv.doctor.database.JobSearchDatabaseHelper;
import com.cv.doctor.database.JobTrackerDatabaseHelper;
import com.cv.doctor.database.ResumeFileDatabaseHelper;
import com.cv.doctor.fragment.JobTrackerFragment;
import com.cv.doctor.fragment.ResumeFileFragment;
import com.cv.doctor.model.DoctorC;
import com.cv.doctor.model.InterviewQuestionsC;
import com.cv.doctor.model.JobTrackerC;
import com.cv.doctor.model.ResumeFileC;
import com.cv.doctor.util.AdsManager;
import com.cv.doctor.util.AppHelper;
import com.cv.doctor.util.CharCounterWatcher;
import com.cv.doctor.util.billing.PurchaseHelper;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class MainActivity extends BaseActivity implements JobTrackerFragment.Listener, ResumeFileFragment.Listener, ResumeFileCallback, InterviewQuestionCallback, DialogCallback {

    /**
     * Static, so it is shared by every instance of this activity: setAddButtonColor sets it true
     * and hideAddButton sets it false, mirroring whether the add button is shown.
     */
    public static Boolean fabVisible = true;
    TabLayout tabLayout;
    public SharedPreferences prefs;
    public ResumeFileDatabaseHelper resumeFileDb;
    public JobSearchDatabaseHelper jobSearchDb;
    public JobTrackerDatabaseHelper jobTrackerDb;
    public InterviewQuestionDatabaseHelper interviewQuestionDb;
    TourGuide tourGuide;
    ActionBarDrawerToggle drawerToggle;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    /**
     * Filled by trackDialog and never pruned when a dialog is dismissed by the user; onDestroy
     * dismisses every entry and then clears the list.
     */
    List<AlertDialog> openDialogs;
    /**
     * Assigned to this in onCreate; it is used as the dialog context and cast back to MainActivity
     * for the adapter and the purchase helper.
     */
    Activity activity;
    String pendingText = "";
    /**
     * Created in onCreate; extractContactInfo writes the extracted email and dates into it as a
     * side effect of each mining pass.
     */
    DoctorC doctor;
    MainPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    private boolean resumeTourPending = true;
    private boolean interviewTourPending = true;
    private boolean resumeTourDone = false;
    private boolean interviewTourDone = false;
    private int pendingPage = 0;
    /**
     * Handed to the about-dialog helper and dismissed and cleared in both onStop and onDestroy
     * when non-null.
     */
    private AlertDialog pendingDialog = null;
    int currentPage = 0;
    private int pendingRequests = 0;
    private int pendingCount = 0;
    /**
     * Single-permit fair semaphore; setupTourGuide takes it with tryAcquire at entry and releases
     * it at exit.
     */
    private final Semaphore tourGuideLock = new Semaphore(1, /* fair */ true);
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Subscription of the most recent resume-mining job; each import overwrites it, and onDestroy
     * disposes it if it is still running.
     */
    private Disposable disposable;


    /**
     * Installs the toolbar as the action bar with its title hidden and the home icon enabled,
     * which onOptionsItemSelected turns into a drawer opener, then wires the add button.
     */
    private void setupToolbar() {
        Log.i("MainActivity", "setupToolbar");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        FloatingActionButton addFAB = (FloatingActionButton) findViewById(R.id.addFAB);
        addFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three checks re-read the current page, and the page-0 branch is tested last
                // on purpose: it switches to page 1, and if it ran first, the page-1 check would
                // also fire and open the resume dialog on the same click.
                if (viewPager.getCurrentItem() == 2) {
                    /*  interview questions */
                    showInterviewQuestionDialog(null);
                }
                if (viewPager.getCurrentItem() == 1) {
                    /* show resume dialog */
                    if (tourGuide != null) {
                        tourGuide.cleanUp();
                        tourGuide = null;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("TOUR_GUIDE4_ADD_RESUME_FILE_EN", false);
                        editor.apply();
                    }
                    showSelectResumeDialog();
                }
                if (viewPager.getCurrentItem() == 0) {
                    // Finishing the interview hint also turns on the resume-item flag, which is
                    // read right below: on this click it moves the pager to page 1 before the
                    // tracker activity opens, and setupViewPager later opens on page 1 as well.
                    if (tourGuide != null) {
                        tourGuide.cleanUp();
                        tourGuide = null;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("TOUR_GUIDE4_ADD_INTERVIEW_ITEM_EN", false);
                        editor.putBoolean("TOUR_GUIDE4RESUME_ITEM_EN", true);
                        editor.apply();
                    }

                    if (!prefs.getBoolean("TOUR_GUIDE4RESUME_ITEM_EN", false)) {
                        Intent intent = new Intent(MainActivity.this, AddJobTrackerActivity.class);
                        startActivity(intent);
                    } else {
                        viewPager.setCurrentItem(1);
                        Intent intent = new Intent(MainActivity.this, AddJobTrackerActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The two string arguments are the accessibility descriptions for opening and closing;
        // registering the toggle as drawer listener keeps the home icon in step with the drawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name) {
        };
        drawerLayout.addDrawerListener(drawerToggle);
        navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // The drawer is closed and the item checked before the action runs; every branch
                // ends by returning true, so the selection is always consumed.
                drawerLayout.closeDrawers();
                menuItem.setChecked(true);
                int itemId = menuItem.getItemId();
                Log.d("MainActivity", "onNavigationItemSelected: menuItem.getItemId())=" + menuItem.getItemId());
                switch (itemId) {
                    case R.id.action_about:
                        AppHelper.showAboutDialog(pendingDialog, activity);
                        return true;
                    case R.id.sendFeedItem:
                        AppHelper.sendFeedback(activity);
                        break;
                    case R.id.shareItem:
                        AppHelper.shareApp(activity);
                        break;
                    case R.id.action_add_resume_file:
                        pickResumeFile();
                        break;
                    case R.id.add_a_company:
                        Intent intent = new Intent(MainActivity.this, AddJobTrackerActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.remove_ads:
                        AppHelper.runIfPlayServices((MainActivity) activity, PurchaseHelper.PurchaseItem.UNLOCK_ADS_REMOVE);
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
    }

    /**
     * Called on the io thread by the import job in pickResumeFile. It clears the keywords, stores
     * the extracted text, and fills the email, phone and dates. When extraction fails, it removes
     * the row and its copied file instead and still returns the item, with null text.
     */
    ResumeFileC processResumeFile(ResumeFileC resumeFile) {
        //resumeFile file before mining
        resumeFile.setKeywords("");
        String resume_file_path = resumeFile.getFilePath();
        String pdfText = extractPdfText(resume_file_path);
        Log.d("MainActivity", "After getPdfText");
        resumeFile.setTxt(pdfText);
        // A null text means extractPdfText caught an IOException while loading or reading the PDF.
        if (pdfText == null) {
            // onStop may have closed and nulled the helper while this background work was running,
            // so it is fetched again here.
            if (resumeFileDb == null) {
                resumeFileDb = ResumeFileDatabaseHelper.getInstance(getApplicationContext());
            }
            resumeFileDb.deleteResumeFile(resumeFile, getString(R.string.app_images_dir_name));
            // This runs on the io thread: the page and the snackbar are handled on the main one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same refresh sequence used across the class: re-setting the adapter sends
                    // the pager back to page 0, so setCurrentItem returns to the resume page.
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(1);
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.resumeFileListRV), "Error, please contact our technical support. (support@mail.example)", Snackbar.LENGTH_LONG).setActionTextColor(Color.WHITE);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_red));
                    snackbar.show();
                }
            });
            return resumeFile;
        }
        // Index 0 holds the email, 1 the phone (always empty from extractContactInfo) and 2 the
        // dates; index 3 is never filled.
        String contact_Info[] = extractContactInfo(pdfText);
        resumeFile.setEmail(contact_Info[0]);
        resumeFile.setPhone(contact_Info[1]);
        resumeFile.setCvDates(contact_Info[2]);
        return resumeFile;
    }

    /**
     * Returns the whole PDF text as extracted by PDFBox, or null if an IOException occurs.
     * PDFBoxResourceLoader.init must run before any document is loaded, and it is called again on
     * every call.
     */
    String extractPdfText(String pdfFile_path) {
        PDDocument document = null;
        String stripped_text = null;
        Log.d("MainActivity", "onCreate: ");
        PDFBoxResourceLoader.init(this);
        try {
            File file = new File(pdfFile_path);
            document = PDDocument.load(new FileInputStream(file));
            PDFTextStripper stripper = new PDFTextStripper();
            stripped_text = stripper.getText(document);
            if (document != null) {
                document.close();
            }
            Log.d("MainActivity", "getPdfText: stripped_text" + stripped_text);
        } catch (IOException e) {
            Log.d("MainActivity", "getPdfText: ERROR stripped_text");
            e.printStackTrace();
        }
        return stripped_text;
    }

    /**
     * Registers a dialog so that onDestroy can dismiss it; all dialogs in this class are passed
     * here right after show().
     */
    public void trackDialog(AlertDialog dialog) {
        openDialogs.add(dialog);
    }

    void setupViewPager(Bundle savedInstanceState) {
        // This runs only when state is being restored. Each non-null fragment in getFragments() is
        // removed in its own committed transaction before a new adapter is built, and null entries are
        // skipped.
        if (savedInstanceState != null) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    }
                }
            }
        }


        // The adapter is built after any restored fragments are removed. The start page is 1 when
        // the resume-item flag is set and 0 otherwise.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), (MainActivity) activity);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        if (prefs.getBoolean("TOUR_GUIDE4RESUME_ITEM_EN", false)) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        TabLayout mainTabLayout = (TabLayout) findViewById(R.id.mainTabLayout);
        // setupWithViewPager creates one tab per adapter page; the listener below also moves the
        // pager to the tab that was tapped.
        mainTabLayout.setupWithViewPager(viewPager);

        mainTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // This listener is added after the initial setCurrentItem, so the button keeps its layout
        // colour until the first page change.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int currentPosition) {
                // Page 0 tints the add button blue and pages 1 and 2 use the accent colour; any
                // other index hides the button, and setAddButtonColor shows it again on the next
                // selection.
                switch (currentPosition) {
                    case 0:
                        setAddButtonColor(R.color.holo_blue_dark);
                        break;
                    case 1:
                        setAddButtonColor(R.color.my_accent);
                        break;
                    case 2:
                        setAddButtonColor(R.color.my_accent);
                        break;
                    default:
                        hideAddButton();
                        break;

                }
            }
        });
    }

    /**
     * One dialog for both modes. A null question adds a new row; a non-null question pre-fills the
     * fields, and the edits are written back into that same object before it is updated in the
     * database.
     */
    public void showInterviewQuestionDialog(final InterviewQuestionsC question) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_add_question, null);
        builder.setView(dialogView);
        final EditText questionEt = (EditText) dialogView.findViewById(R.id.interviewQuestionET);
        final EditText answerEt = (EditText) dialogView.findViewById(R.id.interviewAnswerET);
        if (question != null) {
            questionEt.setText(question.getQuestion());
            answerEt.setText(question.getAnswer());
        }

        builder.setTitle(R.string.an_interview_question);
        // The positive label reads "UPDATE" in edit mode and uses the add-question string
        // otherwise.
        builder.setPositiveButton(question != null ? "UPDATE" : getString(R.string.add_question), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (interviewQuestionDb == null) {
                    interviewQuestionDb = InterviewQuestionDatabaseHelper.getInstance(getApplicationContext());
                }
                if (question != null) {
                    question.setQuestion(questionEt.getText().toString());
                    question.setAnswer(answerEt.getText().toString());
                    interviewQuestionDb.updateInterviewQuestion(question);
                } else {
                    // This local shadows the final parameter, which is null in this branch, so the
                    // new row is built from a fresh object.
                    InterviewQuestionsC question = new InterviewQuestionsC();
                    question.setQuestion(questionEt.getText().toString());
                    question.setAnswer(answerEt.getText().toString());
                    interviewQuestionDb.addInterviewQuestion(question);
                }

                // Re-setting the adapter resets the pager to page 0, so setCurrentItem(2) brings
                // the user back to the questions page with the fresh list.
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(2);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        trackDialog(alertDialog);
    }

    /**
     * Builds an ACTION_SEND chooser intent with one recipient, a subject and a body. When the flag
     * is true, the file at attachFileUrl is added as a file Uri in EXTRA_STREAM.
     */
    void sendEmail(String to, String subject, String message, boolean Attachment, String attachFileUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse(("mailto:")));
        intent.setType("text/xml");
        // EXTRA_EMAIL expects an array of addresses
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        if (Attachment) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(attachFileUrl)));
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(intent, "Send email..."));
    }

    /**
     * The helper is fetched before the dialog is built because the OK handler uses the field
     * directly. OK deletes the row together with its file in the app directory, then reloads the
     * pages and returns to page 1.
     */
    public void confirmDeleteResume(final ResumeFileC resumeFile) {
        // setting up dialog
        if (resumeFileDb == null) {
            resumeFileDb = ResumeFileDatabaseHelper.getInstance(getApplicationContext());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.Warning);
        builder.setMessage(R.string.do_u_want2remove_cv);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                resumeFileDb.deleteResumeFile(resumeFile, getString(R.string.app_images_dir_name));
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(1);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        trackDialog(alertDialog);
    }

    /**
     * Tints the add button from a colour resource id (not a colour value) and shows it, keeping
     * fabVisible in step.
     */
    void setAddButtonColor(int colorId) {
        fabVisible = true;
        FloatingActionButton addFAB = (FloatingActionButton) findViewById(R.id.addFAB);
        addFAB.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, colorId)));
        addFAB.show();
    }

    /**
     * Pre-fills the subject and body saved on the resume file, with live counters capped at 40 and
     * 1500 characters. Both buttons save the edits back to the row. The company-name field is
     * shown only while job tracking is checked, and only the positive button creates the tracker
     * and opens the email app.
     */
    public void showEmailDialog(final ResumeFileC resumeFile) {
        if (resumeFileDb == null) {
            resumeFileDb = ResumeFileDatabaseHelper.getInstance(getApplicationContext());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_fill_email, null);

        final TextInputLayout emailSubjectTIL = (TextInputLayout) dialogView.findViewById(R.id.emailSubjectTIL);
        final TextInputLayout emailMsgTIL = (TextInputLayout) dialogView.findViewById(R.id.emailMsgTIL);

        emailSubjectTIL.getEditText().addTextChangedListener(new CharCounterWatcher(emailSubjectTIL, 0, 40));
        emailMsgTIL.getEditText().addTextChangedListener(new CharCounterWatcher(emailMsgTIL, 0, 1500));
        final EditText emailSubjectET = (EditText) dialogView.findViewById(R.id.emailSubjectET);
        final EditText emailMsgET = (EditText) dialogView.findViewById(R.id.emailMsgET);
        final EditText emailAddressET = (EditText) dialogView.findViewById(R.id.emailAddressET);
        final EditText emailCompanyNameET = (EditText) dialogView.findViewById(R.id.emailCompanyNameET);
        final CheckBox attachCV_CB = (CheckBox) dialogView.findViewById(R.id.attachFileEnCb);
        final CheckBox enableJobTrackCB = (CheckBox) dialogView.findViewById(R.id.trackJobEnCB);
        // The company name is read only when this box is checked, so hiding the field keeps it out
        // of view exactly when it would be ignored.
        enableJobTrackCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    //job track enabled
                    emailCompanyNameET.setVisibility(View.VISIBLE);
                } else {
                    emailCompanyNameET.setVisibility(View.GONE);
                    //job track disabled
                }
            }
        });

        emailSubjectET.setText(resumeFile.getEmailSubject());
        emailMsgET.setText(resumeFile.getEmailMsgBdy());

        builder.setView(dialogView);
        builder.setTitle(R.string.write_the_perfect_email);
        builder.setPositiveButton(R.string.CONTINUE_WITH_EMAIL_APP, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //update resumeFile
                resumeFile.setSentJobEmails(emailAddressET.getText().toString());
                resumeFile.setSentDates(resumeFile.getSentDates() + " " + getCurrentDate());
                resumeFile.setEmailSubject(emailSubjectET.getText().toString());
                resumeFile.setEmailMsgBdy(emailMsgET.getText().toString());
                resumeFileDb.updateResumeFile(resumeFile);

                if (enableJobTrackCB.isChecked()) {
                    //create job tracker
                    if (jobTrackerDb == null) {
                        jobTrackerDb = JobTrackerDatabaseHelper.getInstance(getApplicationContext());
                    }
                    JobTrackerC jobTracker = new JobTrackerC();
                    jobTracker.setJobTitle(resumeFile.getEmailSubject());
                    jobTracker.setJobEmail(resumeFile.getSentJobEmails());
                    jobTracker.setCompany(emailCompanyNameET.getText().toString());
                    Calendar calendar = Calendar.getInstance();
                    // The tracker date uses day/month/year with no zero padding, and the month is
                    // stored one higher because Calendar months start at 0. The fifth day of March
                    // is stored as "5/3/" plus the year.
                    jobTracker.setResumeSentDate(calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR));
                    jobTrackerDb.addJobTracker(jobTracker);
                }

                sendEmail(emailAddressET.getText().toString(), emailSubjectET.getText().toString(), emailMsgET.getText().toString(), attachCV_CB.isChecked(), resumeFile.getFilePath());
            }
        });
        builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //save the changes of resumeFile
                resumeFile.setSentJobEmails(emailAddressET.getText().toString());
                resumeFile.setSentDates(resumeFile.getSentDates() + " " + getCurrentDate());
                resumeFile.setEmailSubject(emailSubjectET.getText().toString());
                resumeFile.setEmailMsgBdy(emailMsgET.getText().toString());
                resumeFileDb.updateResumeFile(resumeFile);
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        trackDialog(alertDialog);
    }

    /**
     * Returns a four-slot array [email, phone, dates, unused] and copies the email and dates into
     * doctor. Apostrophes are removed before email extraction only; date extraction sees the
     * original text.
     */
    String[] extractContactInfo(String pdfText) {
        String[] contact_info = new String[4];
        byte[] ptext = new byte[0];

        try {
            // Encoding to UTF-8 bytes and decoding them back gives an equal string; if the
            // encoding were rejected, ptext would stay empty and value would be "".
            ptext = pdfText.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String value = new String(ptext, Charset.forName("UTF-8"));
        doctor.setEmail(AppHelper.extractEmail(value.replace("'", "")));
        doctor.setDates(AppHelper.extractDates(value));

        contact_info[0] = AppHelper.extractEmail(value.replace("'", ""));
        contact_info[1] = "";
        contact_info[2] = AppHelper.extractDates(value);

        Log.d("MainActivity", "CV_Mining:Email=" + doctor.getEmail() + "\n Phone number=" + doctor.getPhoneNum() + "\n Dates=" + doctor.getDates());
        return contact_info;
    }

    /**
     * BaseActivity hook; here it only hides the ads when the removal purchase is present.
     */
    @Override
    protected void injectDependencies() {
        AppHelper.hideAdsIfPurchased(this);
    }

    /**
     * Shows at most one hint, because the two conditions require different pages. The resume-add
     * hint shows on page 1 when its add flag is on and the resume-item flag is off. The
     * interview-add hint shows on page 0 under the matching pair, but its item flag defaults to
     * true, so it stays hidden until that pref is written false.
     */
    public void setupTourGuide() {
        tourGuideLock.tryAcquire();
        Boolean resumeItemEn = prefs.getBoolean("TOUR_GUIDE4RESUME_ITEM_EN", false);
        Boolean addResumeItemEn = prefs.getBoolean("TOUR_GUIDE4_ADD_RESUME_FILE_EN", false);
        Boolean interviewItemEn = prefs.getBoolean("TOUR_GUIDE4_INTERVIEW_ITEM_EN", true);
        Boolean addInterviewItemEn = prefs.getBoolean("TOUR_GUIDE4_ADD_INTERVIEW_ITEM_EN", false);
        Log.d("MainActivity", "setTourGuide: mViewPager.getCurrentItem()=" + viewPager.getCurrentItem());
        FloatingActionButton addFAB;

        if (addResumeItemEn & !resumeItemEn && viewPager.getCurrentItem() == 1) {
            addFAB = (FloatingActionButton) findViewById(R.id.addFAB);
            // The pointer is omitted for right-to-left locales; the resulting guide is kept in
            // tourGuide so the add-button handler can clean it up.
            tourGuide = TourGuide.init(this)
                    .with(TourGuide.Technique.Click)
                    .setPointer(AppHelper.isDefaultLocaleRtl() ? null : new Pointer())
                    .setToolTip(new ToolTip()
                            .setTitle(getString(R.string.COOL))
                            .setDescription(getString(R.string.click_here_to_add_resume))
                            .setGravity(Gravity.TOP))
                    .setOverlay(new Overlay())

                    .playOn(addFAB);

            Log.d("MainActivity", "setTourGuide: 1");
        }

        if (addInterviewItemEn & !interviewItemEn && viewPager.getCurrentItem() == 0) {
            addFAB = (FloatingActionButton) findViewById(R.id.addFAB);
            tourGuide = TourGuide.init(this)
                    .with(TourGuide.Technique.Click)
                    .setPointer(AppHelper.isDefaultLocaleRtl() ? null : new Pointer())
                    .setToolTip(new ToolTip()
                            .setTitle(getString(R.string.Awesome))
                            .setDescription(getString(R.string.HereIsBTN2Add_intervires))
                            .setGravity(Gravity.TOP))
                    .setOverlay(new Overlay())

                    .playOn(addFAB);
            Log.d("MainActivity", "setTourGuide: 2");
        }
        tourGuideLock.release();
    }

    /**
     * Seeds one sample resume and one linked job tracker, but only when both tables are empty, so
     * a user with any real row never gets demo data.
     */
    void insertDemoData() {
        if (resumeFileDb == null) {
            resumeFileDb = ResumeFileDatabaseHelper.getInstance(getApplicationContext());
        }
        if (jobTrackerDb == null) {
            jobTrackerDb = JobTrackerDatabaseHelper.getInstance(getApplicationContext());
        }

        Log.d("MainActivity", "demoResume: ");
        // Insert demo data only while both tables are empty
        if (resumeFileDb.getResumeFileCount() == 0 && jobTrackerDb.getJobTrackerCount() == 0) {

            ResumeFileC resumeFile = new ResumeFileC();
            String resume_name = getString(R.string.resumeFileName);
            Calendar calendar = Calendar.getInstance();
            // The upload date is set six days before today, in day/month/year form with months
            // counted from 1.
            calendar.setTimeInMillis(calendar.getTimeInMillis() - TimeUnit.DAYS.toMillis(6));
            String uploadDate = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
            resumeFile.setName(resume_name);
            resumeFile.setTarget(getResources().getString(R.string.Salesperson));
            resumeFile.setLastModifiedDate(uploadDate);
            resumeFile.setEmail("");
            resumeFile.setLoading("0");
            resumeFile.setPhone("1122-3344-5566");
            int index_2rm_words = getString(R.string.example_cv_keywords).length() - 5;
            resumeFile.setTxt("1122-3344-5566 example@gmail.com " +
                    getString(R.string.example_cv_keywords) +
                    getString(R.string.example_cv_keywords) +
                    getString(R.string.example_cv_keywords) +
                    getString(R.string.example_cv_keywords) +
                    getString(R.string.example_cv_keywords) +
                    getString(R.string.sales) + " " +
                    getString(R.string.sales) + " " +
                    getString(R.string.sales) + " " +
                    getString(R.string.sales) + " " +
                    getString(R.string.sales));
            // insert demo resumeFile
            Long resume_id = resumeFileDb.addResumeFile(resumeFile);
            Log.d("MainActivity", "demoResume: resume_id= " + resume_id);
            //job tracker1
            calendar.setTimeInMillis(calendar.getTimeInMillis() - TimeUnit.DAYS.toMillis(2));
            String reminderDate = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
            JobTrackerC jobTrackerT1 = new JobTrackerC();
            jobTrackerT1.setCompany(getString(R.string.job_tracker_example_company));
            jobTrackerT1.setResumeSentDate(uploadDate);
            jobTrackerT1.setInterviewTime("10:00");
            jobTrackerT1.setInterviewDate(reminderDate);
            jobTrackerT1.setCompanyAddress("BOSTON, MA 123456, USA");
            // The tracker points at the demo resume by its new row id and its display name.
            jobTrackerT1.setResumeId(resume_id.toString());
            jobTrackerT1.setUsedResumeFile(resume_name);
            jobTrackerT1.setJobEmail("job@example.com");
            jobTrackerT1.setJobPhone("123-456-789");
            jobTrackerT1.setJobTitle(getResources().getString(R.string.Salesperson));
            jobTrackerT1.setJobDescription(getString(R.string.saleperson_job_detail_demo));
            jobTrackerT1.setFeeling("5");
            jobTrackerT1.setMyNote(getString(R.string.GreatPlace2Work));
            // Inserting Jobs into db
            jobTrackerDb.addJobTracker(jobTrackerT1);
        }
    }

    void hideAddButton() {
        fabVisible = false;
        FloatingActionButton addFAB = (FloatingActionButton) findViewById(R.id.addFAB);
        addFAB.hide();
    }

    /**
     * Offers single-selection of PDF files under /sdcard. The listener stores each pick and
     * refreshes the list right away so the loading placeholders appear, then mines the PDFs off
     * the main thread.
     */
    void pickResumeFile() {
        //create a FileChooserDialog to load a file
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File("/sdcard");
        properties.extensions = new String[]{"pdf"};

        final FilePickerDialog dialog = new FilePickerDialog(this, properties);
        dialog.setDialogSelectionListener(new DialogSelectionListener() {

            @Override
            public void onSelectedFilePaths(String[] files) {
                final List<ResumeFileC> resumeFiles = new ArrayList<>();
                ResumeFileC resumeFile;
                if (resumeFileDb == null) {
                    resumeFileDb = ResumeFileDatabaseHelper.getInstance(getApplicationContext());
                }
                final int files_length = files.length;
                for (int i = 0; i < files_length; i++) {
                    resumeFile = new ResumeFileC();
                    String filepath = files[i];

                    File downloadedFile = new File(filepath);//getting the file from its path
                    resumeFile.setName(downloadedFile.getName());
                    // set upload date
                    Calendar calendar = Calendar.getInstance();
                    String uploadDate = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
                    resumeFile.setLastModifiedDate(uploadDate);
                    try {
                        // insertBlankResumeFile supplies an id used to name the copy in the app
                        // directory. If the copy throws, the path stays unset and the row is still
                        // added.
                        File mediaFile = AppHelper.copyToExternalStorage(filepath, getString(R.string.app_images_dir_name), String.valueOf(resumeFileDb.insertBlankResumeFile()));
                        String resume_file_path = mediaFile.getPath();
                        resumeFile.setFilePath(resume_file_path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Loading "1" marks the row as not yet mined; the background job sets it back
                    // to "0" after processing.
                    resumeFile.setLoading("1");
                    //insert blank data to db
                    Long resume_id = resumeFileDb.addResumeFile(resumeFile);
                    resumeFile.setId(resume_id.toString());
                    resumeFiles.add(resumeFile);
                }
                // Runs before mining starts, so the list shows the new rows in their loading
                // state.
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(1);

                // mine the PDF text off the main thread
                Observable<List<ResumeFileC>> myObservable = Observable.fromCallable(new Callable<List<ResumeFileC>>() {
                    @Override
                    public List<ResumeFileC> call() {
                        ResumeFileC resumeFile;
                        for (int i = 0; i < resumeFiles.size(); i++) {
                            resumeFile = processResumeFile(resumeFiles.get(i));
                            resumeFile.setLoading("0");
                            resumeFiles.set(i, resumeFile);
                            resumeFile.setTemp5("resumeFile file after mining");
                            //update db after mining; onStop may have released resumeFileDb meanwhile
                            ResumeFileDatabaseHelper.getInstance(getApplicationContext()).updateResumeFile(resumeFile);
                        }
                        return resumeFiles;
                    }
                });

                // Mining runs on an io thread and the callbacks run on the main thread, because
                // both onError and onComplete touch views. onNext is ignored because onComplete
                // does the refresh.
                disposable = myObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<List<ResumeFileC>>() {
                    @Override
                    public void onNext(List<ResumeFileC> value) {
                        //do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from the callable, including one from processResumeFile,
                        // ends here as an error dialog showing the exception text.
                        MainActivity.this.logEvent("add_resume_file_failed");
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.Error);
                        builder.setMessage("" + e.toString());
                        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        trackDialog(alertDialog);

                        if (resumeFileDb == null) {
                            resumeFileDb = ResumeFileDatabaseHelper.getInstance(getApplicationContext());
                        }
                    }

                    @Override
                    public void onComplete() {
                        pagerAdapter.notifyDataSetChanged();
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(1);
                        MainActivity.this.logEvent("add_resume_file");
                    }
                });
            }
        });

        // Without read permission, the picker is not shown and a request with code 112 is made;
        // onRequestPermissionsResult calls this method again once it is granted.
        if (!(ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 112);
        } else {
            dialog.setTitle("Select your resume (PDF file)");
            dialog.show();

        }

    }

    @Override
    public void onBackPressed() {

        // Close the navigation drawer if it's open.
        // The first back press closes an open drawer, and only a later one leaves the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: prefs, the dialog list and doctor must exist before the helpers use
        // them, and demo rows are inserted before setupViewPager so the first pages already
        // include them.
        setContentView(R.layout.activity_main2);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(getApplication());
        AdsManager.applyLocale(getApplicationContext());
        activity = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        openDialogs = new ArrayList<>();
        doctor = new DoctorC();

        insertDemoData();

        setupToolbar();
        setupDrawer();

        setupViewPager(savedInstanceState);

        AdsManager.getInstance().initAds(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Closes and nulls the helpers, dismisses every pending or tracked dialog, and cancels a
     * mining job still running so it cannot call back into a destroyed activity.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        if (resumeFileDb != null) {
            resumeFileDb.close();
            resumeFileDb = null;
        }
        if (jobSearchDb != null) {
            jobSearchDb.close();
            jobSearchDb = null;
        }
        if (jobTrackerDb != null) {
            jobTrackerDb.close();
            jobTrackerDb = null;
        }
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }

        if (!openDialogs.isEmpty()) {
            for (AlertDialog dialog : openDialogs) {
                dialog.dismiss();
            }
            openDialogs.clear();
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home icon enabled in setupToolbar opens the drawer from the start edge.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            default:
                return false;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onCreate restores state makes the toggle icon match whether the drawer was
        // left open.
        drawerToggle.syncState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 112 is the request code used by pickResumeFile; only the first result is checked
            // because a single permission was requested.
            case 112: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickResumeFile();
                } else {
                    Toast.makeText(this, "Permission is Required for getting list of files", Toast.LENGTH_SHORT).show();
                }
            }

            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop nulls jobSearchDb, so it is fetched again each time the activity returns to the
        // foreground.
        ensureJobSearchDb();
    }

    /**
     * Closes and nulls the resume, job search and tracker helpers every time the activity leaves
     * the screen, which is why every later use re-checks for null or calls getInstance directly.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (resumeFileDb != null) {
            resumeFileDb.close();
            resumeFileDb = null;
        }
        if (jobSearchDb != null) {
            jobSearchDb.close();
            jobSearchDb = null;
        }
        if (jobTrackerDb != null) {
            jobTrackerDb.close();
            jobTrackerDb = null;
        }
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
    }

    /**
     * Intro dialog shown before the file picker; choosing the positive button starts
     * pickResumeFile, including its permission check.
     */
    void showSelectResumeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_add_file, null);
        builder.setView(dialogView);
        TextView helpTextView = (TextView) dialogView.findViewById(R.id.convertHelpTV);

        builder.setTitle(R.string.select_your_resume_file);
        builder.setPositiveButton(R.string.select_Resume, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                pickResumeFile();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        trackDialog(alertDialog);
    }

    public void ensureJobSearchDb() {
        if (jobSearchDb == null) {
            jobSearchDb = JobSearchDatabaseHelper.getInstance(getApplicationContext());
        }
    }

    /**
     * Returns today in the default time zone as yyyy-MM-dd; this is the format appended to the
     * sent dates in showEmailDialog.
     */
    String getCurrentDate() {
        Calendar mCal = Calendar.getInstance();
        String today;
        Date now = mCal.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        today = dateFormat.format(now);
        return today;
    }

}
