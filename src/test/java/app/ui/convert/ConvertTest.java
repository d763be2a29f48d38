/*
 * Robolectric tests for turning picked images into a PDF from the main screen. Each test gets a
 * fresh MainActivity and its view model, and writes its source JPEGs to the cache folder with
 * image(). load feeds a picker result back to the activity and waits for the grid, and
 * clickConvert opens the convert sheet; these two drive the full screen path. convert skips the
 * screen, runs CreatePdfTask directly and opens its output with PdfReader, so tests can check page
 * sizes and embedded image bytes. size and jpeg read those values back out of the PDF.
 */
package app.ui.convert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;

import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.welmelor.imagetopdf.AppTestBase;
import com.welmelor.imagetopdf.R;
import com.welmelor.imagetopdf.ui.main.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.PdfDetails;
import kotlin.Pair;
import kotlin.Unit;

public class ConvertTest extends AppTestBase {
    /**
     * Built in field initialisers, so every test method, which JUnit runs on a new instance, gets
     * its own activity, view model and cache folder.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ImagePdfViewModel vm = activity.getViewModel();
    private final File dir = activity.getCacheDir();

    /** The picker's answer to request 233. */
    private void load(Uri... uris) {
        // The activity is started for result first so that receiveResult has a started request to
        // answer. Waiting until the adapter holds one entry per uri makes sure loading has reached
        // the grid.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(pick, 233);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(uris))));
        waitFor(() -> activity.getImageAdapter().imageList.size() == uris.length);
    }

    private ConvertFragment clickConvert() {
        activity.findViewById(R.id.fabConvertToPdf).performClick();
        // Idling runs the pending fragment transaction so the sheet can be found by its tag; the
        // result is null when no sheet was opened.
        shadowOf(Looper.getMainLooper()).idle();
        return (ConvertFragment) activity.getSupportFragmentManager().findFragmentByTag("ConvertBottomSheet");
    }

    private PdfReader convert(String compression) throws Exception {
        // Runs the task on the test thread with a progress callback that does nothing. The two
        // parts of the returned pair, joined, give the output path.
        Pair<String, String> out = new CreatePdfTask(vm, new PdfDetails("t", compression, "", false, false),
                activity, p -> Unit.INSTANCE).call();
        return new PdfReader(out.getFirst() + out.getSecond());
    }

    private static String size(PdfReader pdf, int page) {
        // Sizes are cast to int, which truncates, so a 446.25-point height prints as 446.
        return (int) pdf.getPageSize(page).getWidth() + "x" + (int) pdf.getPageSize(page).getHeight();
    }

    private static byte[] jpeg(PdfReader pdf) throws Exception {
        // Reads the first image XObject on page one, so a single image per page is assumed. The
        // raw stream bytes of a JPEG image are the JPEG data itself, undecoded.
        PdfDictionary xobjects = pdf.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        PdfName key = xobjects.getKeys().iterator().next();
        return PdfReader.getStreamBytesRaw((PRStream) PdfReader.getPdfObject(xobjects.get(key)));
    }

    @Test
    public void convertsTheGridToAPasswordPdfWithMarginsThenOpensAndSharesIt() throws Exception {
        // The two images have different aspect ratios, so the two pages get different heights.
        load(image(dir, "a.jpg", 400, 300), image(dir, "b.jpg", 300, 600));
        ConvertFragment sheet = clickConvert();
        assertEquals("Image2Pdf", sheet.pdfNameInput.getText().toString());
        sheet.pdfNameInput.setText("doc");
        sheet.radioGroup.check(R.id.rbLow);
        sheet.whiteMarginsCheckBox.setChecked(true);
        sheet.passwordCheckBox.setChecked(true);
        // Ticking the password box must reveal the password field before it can be typed into.
        assertEquals(View.VISIBLE, sheet.passwordLayout.getVisibility());
        sheet.passwordInput.setText("secret");
        sheet.convertButton.performClick();
        // pdfGenerated is set once conversion ends; waitFor keeps the main looper running while
        // the work proceeds.
        waitFor(() -> vm.pdfGenerated.getValue() != null);

        assertFalse(sheet.isAdded());
        assertFalse(activity.progressDialog.isShowing());
        // The progress counter was left at its final value, two of two pages.
        assertEquals("2 / 2", activity.countText.getText().toString());
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Pdf Generated Successfully!",
                ((TextView) result.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The success dialog's message is the path of the written file.
        File file = new File(((TextView) result.findViewById(android.R.id.message)).getText().toString());
        assertEquals(vm.directory, file.getParentFile());
        assertTrue(file.getName().matches("doc_\\d+\\.pdf"));
        // Without the user password the file cannot be opened at all.
        assertThrows(BadPasswordException.class, () -> new PdfReader(file.getPath()));
        PdfReader pdf = new PdfReader(file.getPath(), "secret".getBytes());
        assertTrue(pdf.isEncrypted());
        assertEquals(2, pdf.getNumberOfPages());
        // 555 wide inside 20-point margins: 300 * 555 / 400 = 416 + 40, 600 * 555 / 300 = 1110 + 40.
        assertEquals("595x456", size(pdf, 1));
        assertEquals("595x1150", size(pdf, 2));
        // No owner password written in the code opens the file with the owner's rights.
        assertThrows(BadPasswordException.class, () -> new PdfReader(file.getPath(), "OWNER_PASSWORD".getBytes()));

        // The negative button opens the file. The started intent is a chooser, and the VIEW intent
        // sits in its EXTRA_INTENT.
        result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The file is offered as a content uri under the provider's pdf path, not as a raw file
        // path.
        assertEquals("content://com.welmelor.imagetopdf.provider/pdf/" + file.getName(), open.getData().toString());
        // Reading back through the content resolver proves the uri really resolves to the written
        // file.
        assertEquals(2, new PdfReader(activity.getContentResolver().openInputStream(open.getData()),
                "secret".getBytes()).getNumberOfPages());
        // The positive button shares the file, passing the same uri as the stream.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(open.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutImagesOrWithAnEmptyNameNothingIsConverted() throws Exception {
        // With an empty grid, convert shows a toast and opens no sheet.
        assertNull(clickConvert());
        assertEquals("Select at least one image!", ShadowToast.getTextOfLatestToast());

        load(image(dir, "a.jpg", 40, 30));
        ConvertFragment sheet = clickConvert();
        // A name made only of spaces counts as empty, so the sheet stays open and shows an error
        // on the name field.
        sheet.pdfNameInput.setText("  ");
        sheet.convertButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pdf name cannot be empty!", sheet.pdfNameLayout.getError().toString());
        assertTrue(sheet.getDialog().isShowing());
        // No progress dialog was ever built and no PDF was written.
        assertNull(activity.progressDialog);
        assertEquals(0, vm.directory.list().length);
    }

    @Test
    public void anImageWhoseFileIsGoneShowsTheErrorAsAToast() throws Exception {
        Uri uri = image(dir, "gone.jpg", 40, 30);
        load(uri);
        // The file is deleted after loading, so the grid holds a uri whose file is gone by the
        // time conversion reads it.
        assertTrue(new File(uri.getPath()).delete());
        ConvertFragment sheet = clickConvert();
        sheet.pdfNameInput.setText("doc");
        sheet.convertButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the exception's message, which ends with the file name and the reason
        // it could not be opened.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
                .endsWith("gone.jpg (No such file or directory)"));
        // A failed conversion leaves pdfGenerated unset.
        assertNull(vm.pdfGenerated.getValue());
    }

    @Test
    public void compressionPicksTheJpegQualityAndNoMarginsOrPasswordLeaveAPlainPage() throws Exception {
        Uri uri = image(dir, "a.jpg", 400, 300);
        load(uri);
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        String[] labels = {"High", "Medium", "Low", "Other"};
        // Each compression label is paired with the JPEG quality it should produce; "Other" falls
        // to 80.
        int[] qualities = {60, 40, 20, 80};
        for (int i = 0; i < labels.length; i++) {
            ByteArrayOutputStream expected = new ByteArrayOutputStream();
            // Expected bytes come from compressing the same decoded bitmap, so equality shows the
            // PDF embeds that re-encoding at exactly this quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, qualities[i], expected);
            PdfReader pdf = convert(labels[i]);
            assertArrayEquals(labels[i], expected.toByteArray(), jpeg(pdf));
            // No password was set, so the output is not encrypted.
            assertFalse(pdf.isEncrypted());
            // 300 * 595 / 400 = 446.25, no margins.
            assertEquals("595x446", size(pdf, 1));
        }
    }

    @Test
    public void exifOrientationsTwoToFourKeepThePageAndFiveToEightTurnIt() throws Exception {
        Uri[] uris = new Uri[8];
        // Identical 350x200 images tagged with orientations 1 to 8; in load order each becomes the
        // page with the same number.
        for (int o = 1; o <= 8; o++) {
            uris[o - 1] = image(dir, o + ".jpg", 350, 200);
            ExifInterface exif = new ExifInterface(uris[o - 1].getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(o));
            exif.saveAttributes();
        }
        load(uris);
        PdfReader pdf = convert("High");
        assertEquals(8, pdf.getNumberOfPages());
        // 350x200 -> 595x340; turned, 200x350 -> 595x1041.
        for (int page = 1; page <= 8; page++) {
            // Orientations 2 to 4 only mirror or turn by 180 degrees and keep the width, while 5
            // to 8 include a quarter turn that swaps width and height.
            assertEquals("orientation " + page, page < 5 ? "595x340" : "595x1041", size(pdf, page));
        }
    }

    @Test
    public void progressCountsPagesAndClosesTheDialogOnlyAtOneHundred() {
        // The progress handler is driven directly with (total, done) pairs, using the activity's
        // convert callback as its host.
        PairResultHandler handler = new PairResultHandler((ActivityHost) activity.getConvertCallback());
        handler.invoke(new Pair<>(3, 1));
        AlertDialog dialog = activity.progressDialog;
        assertTrue(dialog.isShowing());
        // One of three pages shows as 33 percent.
        assertEquals("33", activity.percentText.getText().toString());
        assertEquals("1 / 3", activity.countText.getText().toString());
        handler.invoke(new Pair<>(3, 2));
        // Below 100 percent the same dialog is reused, not rebuilt.
        assertSame(dialog, activity.progressDialog);
        assertTrue(dialog.isShowing());
        handler.invoke(new Pair<>(3, 3));
        // Three of three is 100 percent, the point at which the dialog closes.
        assertFalse(dialog.isShowing());
        // The next run builds a new dialog.
        handler.invoke(new Pair<>(2, 1));
        assertNotSame(dialog, activity.progressDialog);
        assertTrue(activity.progressDialog.isShowing());
    }
}
