/*
 * Stand-in for the TourGuide library (tourguide.tourguide.TourGuide), which shows a hint next to
 * a view. The library is not served, so this project carries this small replacement with only
 * the members the app calls. playOn adds the tool tip's title and description to the activity's
 * content frame, next to the view, and keeps them there while the view is on screen; cleanUp
 * takes them away. The technique, pointer and overlay are kept but draw nothing.
 */
package tourguide.tourguide;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TourGuide {

    public enum Technique {
        Click
    }

    private final Activity activity;
    private Technique technique;
    private Pointer pointer;
    private ToolTip toolTip;
    private Overlay overlay;

    private ViewGroup container;
    private View target;
    private LinearLayout hint;
    private ViewTreeObserver.OnPreDrawListener follower;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        this.technique = technique;
        return this;
    }

    /**
     * A null pointer is allowed.
     */
    public TourGuide setPointer(Pointer pointer) {
        this.pointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    /**
     * Shows the tool tip next to the view, above it for Gravity.TOP and below it otherwise, and
     * moves it along with the view on every frame. The tip is hidden while the view is not on
     * screen (not laid out yet, gone, or scrolled away). Without a tool tip nothing is shown.
     */
    public TourGuide playOn(View view) {
        cleanUp();
        target = view;
        if (toolTip == null || view == null) {
            return this;
        }
        container = (ViewGroup) activity.findViewById(android.R.id.content);
        if (container == null) {
            container = (ViewGroup) activity.getWindow().getDecorView();
        }

        int padding = dp(12);
        hint = new LinearLayout(activity);
        hint.setOrientation(LinearLayout.VERTICAL);
        hint.setPadding(padding, padding / 2, padding, padding / 2);
        hint.setBackgroundColor(0xEE263238);
        hint.addView(textView(toolTip.title, 16, Typeface.BOLD));
        hint.addView(textView(toolTip.description, 14, Typeface.NORMAL));
        container.addView(hint, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        follower = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                placeHint();
                return true;
            }
        };
        container.getViewTreeObserver().addOnPreDrawListener(follower);
        placeHint();
        return this;
    }

    /**
     * Takes the tool tip away. Calling it again, or before playOn, does nothing.
     */
    public void cleanUp() {
        if (follower != null) {
            ViewTreeObserver observer = container.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(follower);
            }
            follower = null;
        }
        if (hint != null) {
            container.removeView(hint);
            hint = null;
        }
    }

    private TextView textView(String text, int sizeSp, int style) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTypeface(Typeface.DEFAULT, style);
        return textView;
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Puts the hint beside the target, in the container's coordinates, kept inside the container.
     */
    private void placeHint() {
        if (hint == null) {
            return;
        }
        if (hint.isLayoutRequested() && !container.isLayoutRequested()) {
            // Added while the container was being laid out, which drops the container's layout
            // request: ask again, or the hint is never measured and stays 0x0.
            container.requestLayout();
        }
        boolean onScreen = target.isShown() && target.getWidth() > 0 && target.getHeight() > 0
                && target.getGlobalVisibleRect(new Rect());
        if (!onScreen) {
            hint.setVisibility(View.INVISIBLE);
            return;
        }
        int[] targetLocation = new int[2];
        int[] containerLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        container.getLocationInWindow(containerLocation);
        int left = targetLocation[0] - containerLocation[0];
        int top = targetLocation[1] - containerLocation[1];
        int gap = dp(4);

        float x = left + (target.getWidth() - hint.getWidth()) / 2f;
        x = Math.max(0, Math.min(x, container.getWidth() - hint.getWidth()));
        float above = top - hint.getHeight() - gap;
        float below = top + target.getHeight() + gap;
        boolean wantsTop = (toolTip.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
        float y;
        if (wantsTop) {
            y = above >= 0 ? above : below;
        } else {
            y = below + hint.getHeight() <= container.getHeight() ? below : Math.max(0, above);
        }

        hint.setX(x);
        hint.setY(y);
        hint.setVisibility(View.VISIBLE);
    }
}
