package app.ui.convert;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import com.welmelor.imagetopdf.R;
import com.welmelor.imagetopdf.ui.main.MainActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import p.r.c.g;

/**
 * Applies one progress pair to MainActivity's progress dialog, creating the dialog on the first
 * update.
 */
public final class ProgressUpdateTask implements Runnable {
    public final PairResultHandler owner;
    public final p.f progress;

    public ProgressUpdateTask(PairResultHandler pairResultHandler, p.f pair) {
        this.owner = pairResultHandler;
        this.progress = pair;
    }

    public final void run() {
        MainActivity mainActivity = this.owner.callback.this$0;

        p.f pair = this.progress;
        // True means no dialog exists for the current run. It is set to false after building and
        // back to true on dismissal.
        AtomicBoolean atomicBoolean = mainActivity.firstCallPending;

        // The progress dialog is built on the first update only
        if (atomicBoolean.get()) {
            View inflate = mainActivity.getLayoutInflater().inflate(R.layout.dialog_progress, null);
            l.b.c.i.a builder = new j.f.a.c.o.b(mainActivity);
            AlertController.b params = builder.a_4;
            params.m = false;
            params.d = "Converting to pdf...";
            params.q = inflate;
            l.b.c.i alertDialog = builder.b();
            g.d(alertDialog, "MaterialAlertDialogBuild…etView(dialogView).show()");
            mainActivity.progressDialog = alertDialog;
            View findViewById = inflate.findViewById(com.karumi.dexter.R.id.progress_horizontal);
            g.d(findViewById, "dialogView.findViewById(R.id.progress_horizontal)");
            mainActivity.loadingBar = (ProgressBar) findViewById;

            View findViewById16 = inflate.findViewById(R.id.tvValue);

            g.d(findViewById16, "dialogView.findViewById(R.id.tvValue)");
            mainActivity.emptyText = (TextView) findViewById16;
            View findViewById26 = inflate.findViewById(R.id.tvCompletedCount);
            g.d(findViewById26, "dialogView.findViewById(R.id.tvCompletedCount)");
            mainActivity.countText = (TextView) findViewById26;
            atomicBoolean.set(false);
        }
        double intValue = (double) ((Number) pair.f).intValue();
        double intValue2 = (double) ((Number) pair.e).intValue();
        Double.isNaN(intValue);
        Double.isNaN(intValue2);
        Double.isNaN(intValue);
        Double.isNaN(intValue2);
        Double.isNaN(intValue);
        Double.isNaN(intValue2);
        Double.isNaN(intValue);
        Double.isNaN(intValue2);
        double d = 100;
        Double.isNaN(d);
        Double.isNaN(d);
        Double.isNaN(d);
        Double.isNaN(d);
        // Percent is pair.f over pair.e, truncated toward zero: 3 and 8 give 37.5, shown as 37. A
        // zero pair.e makes the cast yield 0 or an int extreme, never 100.
        int i = (int) (((intValue / intValue2) * d));
        // Views are updated in order. If a later one is missing, the earlier ones are already
        // updated when the exception is thrown.
        ProgressBar progressBar = mainActivity.loadingBar;
        if (progressBar != null) {
            progressBar.setProgress(i);
            TextView textView = mainActivity.emptyText;
            if (textView != null) {
                textView.setText(String.valueOf(i));
                TextView textView2 = mainActivity.countText;
                if (textView2 != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(((Number) pair.f).intValue());
                    sb.append(" / ");
                    sb.append(((Number) pair.e).intValue());
                    textView2.setText(sb.toString());
                    // Only a result of exactly 100 dismisses the dialog: 999 of 1000 truncates to
                    // 99. Resetting the flag lets the next run build a fresh dialog.
                    if (i == 100) {
                        l.b.c.s_2 dialog = mainActivity.progressDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                            atomicBoolean.set(true);
                            return;
                        }
                        g.j("dialog");
                        throw null;
                    }
                    return;
                }
                g.j("tvCompletedCount");
                throw null;
            }
            g.j("tvValue");
            throw null;
        }
        g.j("progress");
        throw null;
    }
}
