package j.a.a.c.pdffiles;

import android.content.DialogInterface;

import com.welmelor.imagetopdf.ui.pdf_files.PdfFilesActivity;

/**
 * The confirm button of the delete dialog: deletes the PDF at the position captured when the row
 * was tapped, then closes the dialog.
 */
public final class DeleteClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getViewModel().deletePdf(position);
        dialog.dismiss();
    }

    public final PdfFilesActivity activity;
    public final int position;

    public DeleteClickListener(PdfFilesActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
}
