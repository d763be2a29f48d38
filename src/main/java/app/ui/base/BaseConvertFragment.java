/*
 * Inflates the conversion options bottom sheet, binds its views into the fields of the
 * ConvertFragment that this instance is, and attaches three listeners. The fragment lifecycle
 * calls onCreateView first and passes the view it returns to onViewCreated, which sets every view
 * field before any listener is attached. The password checkbox shows or hides the password field,
 * the clear button empties the name and password inputs, and the convert button is handed to
 * PdfOptionsClickListener together with the fragment and the sheet's root view.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.welmelor.imagetopdf.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.convert.ClearClickListener;
import app.ui.convert.ConvertFragment;
import app.ui.convert.PasswordToggleListener;
import app.ui.convert.PdfOptionsClickListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Options sheet. onViewCreated assumes every instance is a ConvertFragment, because it casts this and fills
 * that class's view fields.
 */
public abstract class BaseConvertFragment extends BottomSheetDialogFragment {
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        ConvertFragment convertFragment = (ConvertFragment) this;
        View ivClear = view.findViewById(R.id.ivClear);
        // Each lookup is null-checked at once, so a layout without the id fails here with the
        // lookup named instead of failing later at first use.
        Intrinsics.checkNotNullExpressionValue(ivClear, "view.findViewById(R.id.ivClear)");
        convertFragment.clearButton = (ImageButton) ivClear;
        View checkedPassword = view.findViewById(R.id.checkedPassword);
        Intrinsics.checkNotNullExpressionValue(checkedPassword, "view.findViewById(R.id.checkedPassword)");
        convertFragment.passwordCheckBox = (CheckBox) checkedPassword;
        View checkedWhiteMargins = view.findViewById(R.id.checkedWhiteMargins);
        Intrinsics.checkNotNullExpressionValue(checkedWhiteMargins, "view.findViewById(R.id.checkedWhiteMargins)");
        convertFragment.whiteMarginsCheckBox = (CheckBox) checkedWhiteMargins;
        View layoutPassword = view.findViewById(R.id.layoutPassword);
        Intrinsics.checkNotNullExpressionValue(layoutPassword, "view.findViewById(R.id.layoutPassword)");
        convertFragment.passwordLayout = (TextInputLayout) layoutPassword;
        View edtPdfName = view.findViewById(R.id.edtPdfName);
        Intrinsics.checkNotNullExpressionValue(edtPdfName, "view.findViewById(R.id.edtPdfName)");
        EditText editText = (EditText) edtPdfName;
        convertFragment.pdfNameInput = editText;
        // The name field is filled with the app name string resource each time the view is
        // created, so the sheet always opens with a default name.
        editText.setText(R.string.app_name);
        View edtPassword = view.findViewById(R.id.edtPassword);
        Intrinsics.checkNotNullExpressionValue(edtPassword, "view.findViewById(R.id.edtPassword)");
        convertFragment.passwordInput = (EditText) edtPassword;
        View radioGroup = view.findViewById(R.id.radioGroup);
        Intrinsics.checkNotNullExpressionValue(radioGroup, "view.findViewById(R.id.radioGroup)");
        convertFragment.radioGroup = (RadioGroup) radioGroup;
        View btnConvertToPdf = view.findViewById(R.id.btnCovertToPdf);
        Intrinsics.checkNotNullExpressionValue(btnConvertToPdf, "view.findViewById(R.id.btnCovertToPdf)");
        convertFragment.convertButton = (Button) btnConvertToPdf;
        View layoutPdfName = view.findViewById(R.id.layoutPdfName);
        Intrinsics.checkNotNullExpressionValue(layoutPdfName, "view.findViewById(R.id.layoutPdfName)");
        convertFragment.pdfNameLayout = (TextInputLayout) layoutPdfName;
        // Listeners are attached only after all fields are bound, because PasswordToggleListener
        // and ClearClickListener read fragment fields when they fire; each else branch throws an
        // uninitialized-property exception naming the missing view id.
        CheckBox checkBox = convertFragment.passwordCheckBox;
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(new PasswordToggleListener(convertFragment));
            ImageButton imageButton = convertFragment.clearButton;
            if (imageButton != null) {
                imageButton.setOnClickListener(new ClearClickListener(convertFragment));
                Button button = convertFragment.convertButton;
                if (button != null) {
                    // The listener gets the sheet's root view as well as the fragment.
                    button.setOnClickListener(new PdfOptionsClickListener(convertFragment, view));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnCovertToPdf");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("ivClear");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("checkedPassword");
            throw null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.convert_bottom_sheet, viewGroup, false);
    }
}
