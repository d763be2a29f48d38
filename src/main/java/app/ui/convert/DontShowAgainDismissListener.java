/*
 * Click handler for a dialog button. When the checkbox is ticked, it commits dontShowAgain as true
 * through PreferenceStore's shared editor, then dismisses the dialog.
 */
package app.ui.convert;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import app.utils.common.PreferenceStore;
import kotlin.jvm.internal.Ref;

public final class DontShowAgainDismissListener implements View.OnClickListener {
  public final Ref.ObjectRef dialogRef;
  public final CheckBox checkBox;

  @Override
  public final void onClick(View view) {
    if (checkBox.isChecked()) {
      SharedPreferences.Editor editor = PreferenceStore.editor;
      editor.putBoolean("dontShowAgain", true);
      editor.commit();
    }
    // The dialog is read from the Ref holder at click time, so it can be assigned after this
    // listener is built. A null element skips the dismiss.
    AppCompatDialog dialog = (AlertDialog) this.dialogRef.element;
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public DontShowAgainDismissListener(CheckBox checkBox, Ref.ObjectRef dialogRef) {
    this.checkBox = checkBox;
    this.dialogRef = dialogRef;
  }
}
