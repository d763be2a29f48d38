package app.ui.convert;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.google.android.material.textfield.TextInputLayout;

import app.model.PdfDetails;
import app.ui.base.BaseConvertFragment;

import p.m_2;
import p.r.b.l_2;

/**
 * Views stay null until BaseConvertFragment.S binds them. Listeners that read a field before then
 * throw.
 */
public final class ConvertFragment extends BaseConvertFragment {
    public ImageButton clearButton;
    public Button convertButton;
    public l_2<? super PdfDetails, m_2> onConvertCallback;
    public EditText pdfNameInput;
    public TextInputLayout pdfNameLayout;
    public CheckBox passwordCheckBox;
    public EditText passwordInput;
    public TextInputLayout passwordLayout;
    public RadioGroup radioGroup;
    public CheckBox whiteMarginsCheckBox;
}
