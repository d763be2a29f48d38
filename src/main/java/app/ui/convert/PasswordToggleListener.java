package app.ui.convert;

import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the password field while the checkbox is checked and removes it from the layout otherwise.
 */
public final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ConvertFragment fragment;

    public PasswordToggleListener(ConvertFragment convertFragment) {
        this.fragment = convertFragment;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        TextInputLayout textInputLayout = this.fragment.passwordLayout;
        if (textInputLayout != null) {
            // 0 is View.VISIBLE and 8 is View.GONE, so a hidden field takes no space.
            textInputLayout.setVisibility(checked ? 0 : 8);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("layoutPassword");
            throw null;
        }
    }
}
