/*
 * Opens the drawer with the toolbar's toggle, closes it with back, and then runs each drawer item
 * through the navigation menu, checking what each one does. The about item shows a dialog titled
 * with the app name, feedback starts a mailto intent, and share starts a chooser whose text
 * carries the package name. Remove-ads ends unpaid with the failure toast, add-resume shows a file
 * picker once read permission is held, and add-company starts AddJobTrackerActivity. All of this
 * runs on the one launched MainActivity, so each check depends on the steps before it.
 */
package com.cv.doctor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.cv.doctor.activity.AddJobTrackerActivity;
import com.cv.doctor.activity.MainActivity;
import com.cv.doctor.util.billing.PurchaseHelper;
import com.github.angads25.filepicker.view.FilePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.cv.doctor.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void drawerOpensClosesAndRunsEachItem() {
        MainActivity main = AppTestSupport.launch();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // The toggle is found by its type among the toolbar's children, and every ImageButton
        // there is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides open by animation, and drawing frames for 500 ms lets the slide end
        // before isDrawerOpen is checked.
        AppTestSupport.frames(main, 500);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back must close the drawer and leave the activity running, as the
        // next two asserts check.
        main.onBackPressed();
        AppTestSupport.frames(main, 500);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        select(main, R.id.action_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertTrue(shadowOf(about).getTitle().toString().startsWith(main.getString(R.string.app_name)));

        select(main, R.id.sendFeedItem);
        // getNextStartedActivity takes the intent off the shadow's queue, so each later item's
        // check sees only the intent that item started.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        select(main, R.id.shareItem);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser carries the share intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));

        // The purchase is answered unpaid, so the item stays unpaid and the failure toast is the
        // latest one.
        select(main, R.id.remove_ads);
        assertFalse(PurchaseHelper.isPaid(PurchaseHelper.PurchaseItem.UNLOCK_ADS_REMOVE));
        assertEquals("The purchase was not completed, nothing was unlocked", ShadowToast.getTextOfLatestToast());

        // The permission is granted first so that the item shows the file picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        select(main, R.id.action_add_resume_file);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FilePickerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        select(main, R.id.add_a_company);
        assertEquals(AddJobTrackerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks the item from the drawer's menu, as a tap on it does. */
    private static void select(MainActivity main, int itemId) {
        NavigationView navigation = (NavigationView) main.findViewById(R.id.navigation);
        // performIdentifierAction runs the item's action as a tap would, and settle then runs the
        // work it posted.
        navigation.getMenu().performIdentifierAction(itemId, 0);
        settle();
    }
}
