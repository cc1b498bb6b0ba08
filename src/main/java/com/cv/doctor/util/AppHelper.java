package com.cv.doctor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cv.doctor.R;
import com.cv.doctor.activity.MainActivity;
import com.cv.doctor.util.billing.PurchaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the activities, fragments and adapters: the drawer's actions, the resume
 * copy, the text mining of a resume, dates and address intents.
 */
public class AppHelper {
    private static final String FEEDBACK_EMAIL = "support@mail.example";

    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    /**
     * A year from 1900 to 2099, optionally after a month name ("Jan 2015", "January 2015") or
     * numbers ("01/2015", "5.1.2015").
     */
    private static final String DATE = "(?:(?:jan(?:uary)?|feb(?:ruary)?|mar(?:ch)?|apr(?:il)?|may|june?|july?|aug(?:ust)?|sep(?:t(?:ember)?)?|oct(?:ober)?|nov(?:ember)?|dec(?:ember)?)\\.?\\s+|(?:\\d{1,2}[/.]){1,2})?(?:19|20)\\d{2}";
    /**
     * A range of two dates, or of a date and an open end ("2015 - 2019", "Jan 2015 to present"),
     * tried before a single date.
     */
    private static final Pattern DATES_PATTERN = Pattern.compile(
            "(?<![\\w/.])(?:" + DATE + "\\s*(?:-|\u2013|\u2014|to)\\s*(?:" + DATE + "|present|now|current|today)|" + DATE + ")(?![\\w/])",
            Pattern.CASE_INSENSITIVE);

    /**
     * Shows the about dialog, after dismissing the one passed in if it is not null, and returns
     * the new dialog.
     */
    public static AlertDialog showAboutDialog(AlertDialog dialog, Activity activity) {
        if (dialog != null) {
            dialog.dismiss();
        }
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.app_name) + (version == null || version.isEmpty() ? "" : " " + version));
        builder.setMessage("Keep track of your job applications, resumes and interview questions, and see how your resume reads against a job description.");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog aboutDialog = builder.create();
        aboutDialog.show();
        return aboutDialog;
    }

    /**
     * Opens an e-mail to the app's support address.
     */
    public static void sendFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{FEEDBACK_EMAIL});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " feedback");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No e-mail app found. Write to " + FEEDBACK_EMAIL, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares a line about the app with its store link, through the share chooser.
     */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " checks your resume and keeps track of your job applications: "
                + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Buys the item through PurchaseHelper and tells the user the outcome. Google Play services
     * are not part of this build: the purchase goes to PurchaseHelper's stand-in store, which
     * answers unpaid, so nothing is unlocked.
     */
    public static void runIfPlayServices(MainActivity activity, PurchaseHelper.PurchaseItem item) {
        if (PurchaseHelper.purchase(item)) {
            hideAdsIfPurchased(activity);
            Toast.makeText(activity, "Purchase done: ads are removed", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "The purchase was not completed, nothing was unlocked", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns whether the remove-ads item is paid. AdsManager shows no ads in either case, so
     * there is no ad view to hide.
     */
    public static boolean hideAdsIfPurchased(Activity activity) {
        return PurchaseHelper.isPaid(PurchaseHelper.PurchaseItem.UNLOCK_ADS_REMOVE);
    }

    /**
     * Copies the file at path into the folder dirName on external storage, as name + ".pdf", and
     * returns the copy. The folder is made when missing, and a file of that name is replaced.
     */
    public static File copyToExternalStorage(String path, String dirName, String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create the folder " + dir.getPath());
        }
        File copy = new File(dir, name + ".pdf");
        InputStream in = new FileInputStream(path);
        try {
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return copy;
    }

    /**
     * Returns the first e-mail address in the text, or "" when there is none.
     */
    public static String extractEmail(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = EMAIL_PATTERN.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Returns the dates found in the text, in order and joined by spaces: ranges such as
     * "2015 - 2019" or "Jan 2015 to present" and single years or month/years. "" when there are
     * none.
     */
    public static String extractDates(String text) {
        if (text == null) {
            return "";
        }
        List<String> dates = new ArrayList<>();
        Matcher matcher = DATES_PATTERN.matcher(text);
        while (matcher.find()) {
            dates.add(matcher.group().replaceAll("\\s+", " "));
        }
        return TextUtils.join(" ", dates);
    }

    /**
     * Turns a stored d/M/yyyy date into a readable one in the default locale, "5/1/2024" into
     * "5 Jan 2024". "" and null give "", and a value that is not such a date is returned as it is.
     */
    public static String formatDate(String date) {
        if (date == null || date.isEmpty()) {
            return "";
        }
        SimpleDateFormat stored = new SimpleDateFormat("d/M/yyyy", Locale.US);
        stored.setLenient(false);
        try {
            Date parsed = stored.parse(date);
            return new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * True when the default locale is written right to left.
     */
    public static boolean isDefaultLocaleRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Turn-by-turn navigation to the address.
     */
    public static Intent getNavigationIntent(String address) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(address)));
    }

    /**
     * A map centred on the address.
     */
    public static Intent getMapIntent(String address) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
    }
}
