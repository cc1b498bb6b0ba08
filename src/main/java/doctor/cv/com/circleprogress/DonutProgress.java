package doctor.cv.com.circleprogress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's donut progress view: the circleprogress library's DonutProgress as it is.
 */
public class DonutProgress extends com.github.lzyzsd.circleprogress.DonutProgress {

    public DonutProgress(Context context) {
        super(context);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
