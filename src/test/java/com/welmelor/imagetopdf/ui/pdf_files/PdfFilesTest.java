/*
 * Robolectric tests of PdfFilesActivity, which lists the PDFs in files/pdf newest first. From each
 * row it can open or share a file through content-uri choosers, save a copy through a
 * create-document request with a progress bar, and delete after a confirmation dialog. start
 * writes two PDFs with the lowagie Document and PdfWriter API and sets their modification times so
 * b.pdf sorts before a.pdf. row lays the list out before each lookup, because holders exist only
 * for laid-out positions. save and answer replay the system document picker and the dialog
 * buttons.
 */
package com.welmelor.imagetopdf.ui.pdf_files;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lowagie.text.*;
import com.lowagie.text.pdf.PdfWriter;
import com.welmelor.imagetopdf.AppTestBase;
import com.welmelor.imagetopdf.R;

import java.io.*;
import java.nio.file.Files;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class PdfFilesTest extends AppTestBase {

    /**
     * Shared by start, which writes here, and by the assertions that check files are gone or
     * copied.
     */
    private final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pdf");

    /** Writes a.pdf (lines long) and the newer b.pdf, which is listed first, and opens the screen. */
    private ActivityController<PdfFilesActivity> start(int lines) throws Exception {
        dir.mkdirs();
        for (String name : new String[] {"a.pdf", "b.pdf"}) {
            File file = new File(dir, name);
            Document doc = new Document();
            PdfWriter.getInstance(doc, new FileOutputStream(file));
            doc.open();
            // a.pdf gets the requested number of paragraphs and b.pdf one. Each line's text varies
            // with its index, so a.pdf grows with lines.
            for (int i = 0; i < (name.equals("a.pdf") ? lines : 1); i++) {
                doc.add(new Paragraph(name + " line " + i + " " + i * 7919 % 10007));
            }
            doc.close();
            // Times are in milliseconds; b.pdf at 2,000,000 is newer, so it is row 0 and a.pdf is
            // row 1.
            file.setLastModified(name.equals("a.pdf") ? 1_000_000 : 2_000_000);
        }
        var controller = Robolectric.buildActivity(PdfFilesActivity.class).setup();
        // The list fills asynchronously, so its count is awaited.
        waitFor(() -> controller.get().adapter.getItemCount() == 2);
        return controller;
    }

    private static View row(PdfFilesActivity act, int pos) {
        // measure(0, 0) passes unspecified specs, and layout then creates the row holders.
        act.rvPdfFiles.measure(0, 0);
        act.rvPdfFiles.layout(0, 0, 1080, 1920);
        return act.rvPdfFiles.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String name(PdfFilesActivity act, int pos) {
        return ((TextView) row(act, pos).findViewById(R.id.tvPdfName)).getText() + "";
    }

    /** Taps Save and answers the create-document request with dest. */
    private static Intent save(PdfFilesActivity act, int pos, File dest) {
        row(act, pos).findViewById(R.id.ivSave).performClick();
        // Save starts a create-document request, answered here with the destination as a file uri.
        Intent request = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(dest)));
        return request;
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the click's queued effects before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listsSavedPdfsAndOpensSharesSavesDeletesThemAndGoesBack() throws Exception {
        PdfFilesActivity act = start(1).get();
        assertEquals("Pdf Files", act.getSupportActionBar().getTitle());
        // Rows hand out content uris under the app's provider authority, not file paths.
        Uri b = Uri.parse("content://com.welmelor.imagetopdf.provider/pdf/b.pdf");

        row(act, 0).findViewById(R.id.ivOpen).performClick();
        // Open wraps an ACTION_VIEW of b.pdf in a chooser.
        Intent view = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(b, view.getData());

        // A share target as a mail app declares one.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
        // The mail activity is registered as exported with an ACTION_SEND filter for
        // application/pdf, so the share intent has a target.
        shadowOf(act.getPackageManager()).addActivityIfNotPresent(mail).exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(act.getPackageManager()).addIntentFilterForActivity(mail, filter);
        row(act, 0).findViewById(R.id.ivShare).performClick();
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(b, send.getParcelableExtra(Intent.EXTRA_STREAM));

        File copy = new File(act.getCacheDir(), "copy.pdf");
        // Row 1 is a.pdf, so the create-document request proposes "a.pdf" as its title.
        Intent request = save(act, 1, copy);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        assertEquals("a.pdf", request.getStringExtra(Intent.EXTRA_TITLE));
        // The bar stays visible until the copy ends, then a success toast shows and the copy is
        // non-empty.
        assertEquals(View.VISIBLE, act.progressBar.getVisibility());
        waitFor(() -> act.progressBar.getVisibility() == View.GONE);
        assertEquals("Pdf saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(copy.length() > 0);

        // Deleting row 0 (b.pdf) after confirming leaves only a.pdf.
        row(act, 0).findViewById(R.id.ivDelete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, act.adapter.getItemCount());
        assertEquals("a.pdf", name(act, 0));

        shadowOf(act).clickMenuItem(android.R.id.home);
        assertTrue(act.isFinishing());
    }

    @Test
    public void deleteAsksFirstThenRemovesFileAndRowOnceAndAGoneFileIsNotOpened() throws Exception {
        var controller = start(1);
        PdfFilesActivity act = controller.get();
        // Row 1 is a.pdf; the negative button closes the dialog and keeps both rows.
        row(act, 1).findViewById(R.id.ivDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", ((TextView) dialog.findViewById(R.id.alertTitle)).getText() + "");
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals(2, act.adapter.getItemCount());

        row(act, 1).findViewById(R.id.ivDelete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(dir, "a.pdf").exists());
        assertEquals(1, act.adapter.getItemCount());

        // A recreated screen gets the view model's list and its spent delete event again.
        act = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        // One row and it is b.pdf, so the delete was not applied a second time.
        assertEquals(1, act.adapter.getItemCount());
        assertEquals("b.pdf", name(act, 0));

        // With b.pdf removed behind the list, open starts nothing and shows no toast.
        assertTrue(new File(dir, "b.pdf").delete());
        row(act, 0).findViewById(R.id.ivOpen).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void saveCopiesEveryByteOfAPdfLongerThanTheBuffer() throws Exception {
        // 3000 lines make a.pdf long enough to need several buffer passes.
        PdfFilesActivity act = start(3000).get();
        File source = new File(dir, "a.pdf"); // several 8 KB buffers long
        File copy = new File(act.getCacheDir(), "copy.pdf");
        save(act, 1, copy);
        waitFor(() -> act.progressBar.getVisibility() == View.GONE);
        // The copy must match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void saveToADocumentThatCannotBeOpenedEndsLoadingAndShowsTheError() throws Exception {
        PdfFilesActivity act = start(1).get();
        // The "gone" folder does not exist, so the copy cannot open its destination. Loading still
        // ends and the toast names the file.
        save(act, 0, new File(act.getCacheDir(), "gone/copy.pdf"));
        waitFor(() -> act.progressBar.getVisibility() == View.GONE);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.contains("copy.pdf"));
    }
}
