package app.ui.convert;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.google.android.material.textfield.TextInputLayout;

import app.model.PdfDetails;
import app.ui.base.BaseConvertFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Views stay null until BaseConvertFragment.onViewCreated binds them. Listeners that read a field before then
 * throw.
 */
public final class ConvertFragment extends BaseConvertFragment {
    public ImageButton clearButton;
    public Button convertButton;
    public Function1<? super PdfDetails, Unit> onConvertCallback;
    public EditText pdfNameInput;
    public TextInputLayout pdfNameLayout;
    public CheckBox passwordCheckBox;
    public EditText passwordInput;
    public TextInputLayout passwordLayout;
    public RadioGroup radioGroup;
    public CheckBox whiteMarginsCheckBox;

    public void setCallBack(Function1<? super PdfDetails, Unit> callback) {
        this.onConvertCallback = callback;
    }

    /**
     * Hands the chosen details to the screen that opened the sheet and closes the sheet.
     */
    public void pdfDetailsCallBack(PdfDetails details) {
        onConvertCallback.invoke(details);
        dismiss();
    }

    /**
     * Empties the name and password fields.
     */
    public void clearInputs() {
        pdfNameInput.setText("");
        passwordInput.setText("");
    }
}
