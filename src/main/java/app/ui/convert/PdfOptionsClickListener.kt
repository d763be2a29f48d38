/*
 * Checks the name typed in the convert fragment, then packs the chosen compression label, the
 * password and the two checkbox states into a PdfDetails for the fragment's callback.
 */
package app.ui.convert

import android.view.View
import android.widget.RadioButton
import app.model.PdfDetails

class PdfOptionsClickListener(val fragment: ConvertFragment, val view: View) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val name=fragment.pdfNameInput.text.toString().trim()
        // A blank or whitespace-only name shows an error and stops here.
        if(name.isEmpty()){
            fragment.pdfNameLayout.error=("Pdf name cannot be empty!")
            return
        }
        else{
            fragment.pdfNameLayout.isErrorEnabled=false
            val radioButton=view.findViewById<RadioButton>(fragment.radioGroup.checkedRadioButtonId)
            val compression=radioButton.text.toString()
            val password=fragment.passwordInput.text.toString().trim()
            val details=PdfDetails(name,compression,password,fragment.passwordCheckBox.isChecked,fragment.whiteMarginsCheckBox.isChecked)
            fragment.pdfDetailsCallBack(details)
            // The inputs are cleared only after their values are copied into details.
            fragment.clearInputs()
        }
    }
}
