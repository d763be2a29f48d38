package app.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.welmelor.imagetopdf.App;

/**
 * Holds the rate dialog's "dontShowAgain" flag. shouldShowRateDialog() opens the store and its
 * editor, which the dialog's buttons use afterwards.
 */
public final class PreferenceStore {
    public static SharedPreferences.Editor editor;

    public static boolean shouldShowRateDialog() {
        SharedPreferences preferences = App.instance.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
        editor = preferences.edit();
        return !preferences.getBoolean("dontShowAgain", false);
    }
}
