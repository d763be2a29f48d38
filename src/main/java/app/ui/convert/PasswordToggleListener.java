/*
 * Shows the password field when the options sheet's password checkbox is ticked and hides it when
 * unticked, reading the layout from the ConvertFragment it was built with.
 */
package app.ui.convert;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;

public final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ConvertFragment fragment;

    public PasswordToggleListener(ConvertFragment convertFragment) {
        this.fragment = convertFragment;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // onViewCreated binds this field before it attaches the listener; if it is null, the call
        // throws an uninitialized-property exception naming the layout id.
        TextInputLayout textInputLayout = this.fragment.passwordLayout;
        if (textInputLayout != null) {
            // A GONE field takes no space in the layout.
            textInputLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("layoutPassword");
            throw null;
        }
    }
}
