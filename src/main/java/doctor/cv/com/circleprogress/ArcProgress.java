package doctor.cv.com.circleprogress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's arc progress view: the circleprogress library's ArcProgress with a text line, shown
 * through the library's bottom text.
 */
public class ArcProgress extends com.github.lzyzsd.circleprogress.ArcProgress {

    public ArcProgress(Context context) {
        super(context);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the text under the arc, in place of the bottom text.
     */
    public void setText(String text) {
        setBottomText(text);
    }
}
