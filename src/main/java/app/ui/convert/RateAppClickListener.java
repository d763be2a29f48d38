/*
 * Click handler for a rate-app dialog. It opens this app's store listing through a market URI.
 * Then, like DontShowAgainDismissListener, it stores dontShowAgain when the checkbox is ticked and
 * dismisses the dialog held in the Ref.
 */
package app.ui.convert;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.welmelor.imagetopdf.ui.main.MainActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import app.utils.common.PreferenceStore;
import kotlin.jvm.internal.Ref;

public final class RateAppClickListener  implements View.OnClickListener {
  public final MainActivity activity;
  public final Ref.ObjectRef dialogRef;
  public final CheckBox checkBox;

  @Override
  public final void onClick(View view) {
    String marketUrl = "market://details?id=";

    Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse(marketUrl + activity.getPackageName()));
    // startActivity throws ActivityNotFoundException when no app handles market URIs, and the
    // steps below then do not run.
    activity.startActivity(intent);
    if (checkBox.isChecked()) {
      SharedPreferences.Editor editor = PreferenceStore.editor;
      editor.putBoolean("dontShowAgain", true);
      // commit writes synchronously, so the flag is stored before the dialog closes.
      editor.commit();
    }
    // A null Ref element skips the dismiss.
    AppCompatDialog dialog = (AlertDialog) this.dialogRef.element;
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public RateAppClickListener(MainActivity activity, CheckBox checkBox, Ref.ObjectRef dialogRef) {
    this.activity = activity;
    this.checkBox = checkBox;
    this.dialogRef = dialogRef;
  }
}
