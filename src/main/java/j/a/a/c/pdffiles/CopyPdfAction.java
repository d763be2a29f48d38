package j.a.a.c.pdffiles;

import android.app.Activity;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

import app.model.PdfFilesModel;
import io.reactivex.functions.Action;

/**
 * Copies the model's PDF into the document the user picked. Both streams are closed whether or not
 * the copy succeeds; any failure is passed on to the subscriber's error handler.
 */
public final class CopyPdfAction implements Action {

    @Override
    public void run() throws Exception {
        OutputStream output = activity.getContentResolver().openOutputStream(uri);
        if (output == null) {
            throw new FileNotFoundException("Cannot write to " + uri);
        }
        try (InputStream input = new FileInputStream(model.file); OutputStream out = output) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        }
    }

    public final Activity activity;
    public final Uri uri;
    public final PdfFilesModel model;

    public CopyPdfAction(Activity activity, Uri uri, PdfFilesModel model) {
        this.activity = activity;
        this.uri = uri;
        this.model = model;
    }
}
