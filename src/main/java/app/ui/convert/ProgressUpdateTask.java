/*
 * Runnable that shows conversion progress in a dialog on MainActivity, which it reaches through
 * the PairResultHandler's owner. Its pair holds the total first and the done count second. While
 * the activity's firstCallPending flag is set, a run builds a non-cancelable dialog and stores its
 * progress bar and two text views on the activity. Each run then shows the percent and the done /
 * total count. At 100 percent the dialog is dismissed and the flag is set again, so the next
 * conversion gets a fresh dialog. It touches views, so it has to run on the UI thread.
 */
package app.ui.convert;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.welmelor.imagetopdf.R;
import com.welmelor.imagetopdf.ui.main.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressUpdateTask implements Runnable {
    public final PairResultHandler owner;
    public final Pair<? extends Integer, ? extends Integer> progress;

    public ProgressUpdateTask(PairResultHandler pairResultHandler, Pair<? extends Integer, ? extends Integer> pair) {
        this.owner = pairResultHandler;
        this.progress = pair;
    }

    public final void run() {
        MainActivity mainActivity = this.owner.owner.activity;

        Pair<? extends Integer, ? extends Integer> pair = this.progress;
        // The flag lives on the activity, so all tasks for that activity share one first-call
        // state.
        AtomicBoolean firstCallPending = mainActivity.firstCallPending;

        // The progress dialog is built on the first update only
        if (firstCallPending.get()) {
            View dialogView = mainActivity.getLayoutInflater().inflate(R.layout.dialog_progress, null);
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(mainActivity);
            // Back presses and taps outside cannot close the dialog; this task dismisses it when
            // the percent reaches 100.
            builder.setCancelable(false);
            builder.setTitle("Converting to pdf...");
            builder.setView(dialogView);
            // show builds and displays the dialog and returns it, and it is kept so it can be
            // dismissed later.
            mainActivity.progressDialog = builder.show();
            View progressView = dialogView.findViewById(R.id.progress_horizontal);
            Intrinsics.checkNotNullExpressionValue(progressView, "dialogView.findViewById(R.id.progress_horizontal)");
            mainActivity.loadingBar = (ProgressBar) progressView;

            View percentView = dialogView.findViewById(R.id.tvValue);

            Intrinsics.checkNotNullExpressionValue(percentView, "dialogView.findViewById(R.id.tvValue)");
            mainActivity.percentText = (TextView) percentView;
            View countView = dialogView.findViewById(R.id.tvCompletedCount);
            Intrinsics.checkNotNullExpressionValue(countView, "dialogView.findViewById(R.id.tvCompletedCount)");
            mainActivity.countText = (TextView) countView;
            // Cleared after the views are stored, so later updates reuse this dialog and its
            // views.
            firstCallPending.set(false);
        }
        double done = pair.getSecond();
        double total = pair.getFirst();
        // Percent is the second over the first, truncated toward zero: 3 and 8 give 37.5, shown as 37. A
        // zero first makes the cast yield 0 or an int extreme, never 100.
        int percent = (int) ((done / total) * 100);
        ProgressBar progressBar = mainActivity.loadingBar;
        if (progressBar != null) {
            progressBar.setProgress(percent);
            TextView percentView = mainActivity.percentText;
            if (percentView != null) {
                percentView.setText(String.valueOf(percent));
                TextView countView = mainActivity.countText;
                if (countView != null) {
                    // The count shows done before total, for example 3 / 8.
                    countView.setText(pair.getSecond() + " / " + pair.getFirst());
                    // Exact equality: 8 of 8 gives 100 and closes the dialog, while 799 of 800
                    // gives 99.875, truncated to 99, and leaves it open.
                    if (percent == 100) {
                        AppCompatDialog dialog = mainActivity.progressDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                            // Setting the flag again makes the next update build a new dialog.
                            firstCallPending.set(true);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("dialog");
                        throw null;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("tvCompletedCount");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvValue");
            throw null;
        }
        // The view fields are checked in the order bar, percent text, count text, and a null field
        // throws an uninitialized-property exception naming its id.
        Intrinsics.throwUninitializedPropertyAccessException("progress");
        throw null;
    }
}
