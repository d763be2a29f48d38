/*
 * Routes a click on the sheet to ConvertFragment.clearInputs; it holds the fragment and nothing
 * else.
 */
package app.ui.convert;

import android.view.View;

public final class ClearClickListener implements View.OnClickListener {
    public final ConvertFragment fragment;

    public ClearClickListener(ConvertFragment convertFragment) {
        this.fragment = convertFragment;
    }

    public final void onClick(View view) {
        this.fragment.clearInputs();
    }
}
