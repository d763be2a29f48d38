/*
 * Forwards a view click to the held MainActivity's onBackPressed, so a button behaves like the
 * system back key.
 */
package app.ui.convert;

import android.view.View;

import com.welmelor.imagetopdf.ui.main.MainActivity;

public final class BackPressClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public BackPressClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.onBackPressed();
    }
}
