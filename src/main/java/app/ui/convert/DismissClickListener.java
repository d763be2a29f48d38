/*
 * Dialog button listener that only dismisses its dialog. It keeps no state, so the single INSTANCE
 * can serve every dialog.
 */
package app.ui.convert;

import android.content.DialogInterface;

public final class DismissClickListener  implements DialogInterface.OnClickListener {
  public static final DismissClickListener INSTANCE = new DismissClickListener();

  public DismissClickListener() {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
