/*
 * Launches the app under native graphics mode, so views really draw into a bitmap. It lets startup
 * work run, prints the tab titles and the rows of the shown tab's list, then renders the whole
 * window to a PNG. The tab index picks which of three list ids is read, and tabs past the third
 * print no rows.
 */
package com.cv.doctor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The README's start command, not a job test (its name keeps it out of the normal test run):
 * starts the application from the manifest and then the MAIN/LAUNCHER activity, prints what the
 * screen shows and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppTestSupport.launch();
        // Twenty rounds of settling with 50 ms pauses, about one second, give work posted during
        // launch a chance to finish before anything is read.
        for (int i = 0; i < 20; i++) {
            AppTestSupport.settle();
            Thread.sleep(50);
        }

        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launcher activity: " + activity.getClass().getName());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.mainTabLayout);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The pager's current item decides which tab title is flagged as shown.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println((i == pager.getCurrentItem() ? "Tab (shown): " : "Tab: ") + tabs.getTabAt(i).getText());
        }
        // Indexed by tab position: tabs 0 to 2 each hold one of these lists. Tab 3 or later fails
        // the check below, so no rows are printed for it.
        int[] lists = {R.id.jobTrackerListRV, R.id.resumeFileListRV, R.id.interviewQuestionsListRV};
        if (pager.getCurrentItem() < lists.length) {
            List<List<String>> rows = AppTestSupport.rows((RecyclerView) pager.findViewById(lists[pager.getCurrentItem()]));
            for (int i = 0; i < rows.size(); i++) {
                System.out.println("Row " + (i + 1) + ": " + String.join(" | ", rows.get(i)));
            }
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so toolbar and tabs are captured with
        // the page. A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path resolved against the test run's working directory. The target folder
        // must already exist, or the FileOutputStream constructor throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
