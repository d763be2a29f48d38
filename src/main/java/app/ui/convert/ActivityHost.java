package app.ui.convert;

import com.welmelor.imagetopdf.ui.main.MainActivity;

/**
 * The screen that a PDF conversion reports its progress to.
 */
public abstract class ActivityHost {
    public final MainActivity activity;

    public ActivityHost(MainActivity activity) {
        this.activity = activity;
    }
}
