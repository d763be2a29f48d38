/*
 * Robolectric tests for the crop dialog opened from the main grid. openCrop loads one 80x40 image,
 * red on the left and blue on the right, taps it in the grid and picks the crop menu item. tap and
 * flip then drive the dialog's toolbar and flip popup. assertRedAt checks which side of the shown
 * or saved bitmap is red, so each rotation and flip is verified by where the red half ends up.
 * save also checks that the result replaces the grid entry and lands in the image folder.
 */
package com.welmelor.imagetopdf.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmelor.imagetopdf.AppTestBase;
import com.welmelor.imagetopdf.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.ui.convert.CropFragment;

public class CropTest extends AppTestBase {
    MainActivity activity;
    CropFragment crop;
    Uri source;

    // An 80x40 image (red left, blue right) in the grid, tapped, and the crop dialog opened on it
    void openCrop() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The source lives in the files folder, apart from the image folder, so saves can be told
        // apart from the source.
        source = image(activity.getFilesDir(), "src.jpg", 80, 40);
        activity.getViewModel().loadSelectedPhotos(new ArrayList<>(Arrays.asList(source)));
        RecyclerView grid = activity.findViewById(R.id.rvImages);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        // Measuring and laying out the grid creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The image is tapped before the crop menu item so that the dialog opens on this image.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(activity.getToolbar().getMenu().performIdentifierAction(R.id.menuCrop, 0));
        shadowOf(getMainLooper()).idle();
        crop = (CropFragment) activity.getSupportFragmentManager().findFragmentByTag("ImageCropFullScreenDialog");
    }

    void tap(int id) {
        assertTrue(crop.toolbar.getMenu().performIdentifierAction(id, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Index 0 of the popup flips horizontally and index 1 vertically, as the red side moving left
     * to right or top to bottom shows.
     */
    void flip(int which) {
        tap(R.id.action_flip);
        ((ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, which, 0);
    }

    // Saves, waits for the grid entry to change and returns the saved image
    Bitmap save() {
        tap(R.id.action_save);
        // Waits until the first grid entry no longer points at the source, which marks the end of
        // the save.
        waitFor(() -> !source.equals(activity.getImageAdapter().imageList.get(0).uri));
        Uri saved = activity.getImageAdapter().imageList.get(0).uri;
        // The view model's list and the adapter's list must agree on the new uri.
        assertEquals(saved, activity.getViewModel().imageItems.get(0).uri);
        assertEquals(activity.getViewModel().imageDirectory, new File(saved.getPath()).getParentFile());
        return BitmapFactory.decodeFile(saved.getPath());
    }

    // Checks the size and that the red half lies on the side given (L, T, R or B), blue opposite
    static void assertRedAt(String side, int w, int h, Bitmap b) {
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
        // Each entry lists the sides a corner lies on, so a side is red exactly where its letter
        // appears: L makes the top-left and bottom-left corners red and the top-right corner blue.
        String[] redAt = {"LT", "TR", "LB"}; // top-left, top-right, bottom-left corners
        for (int i = 0; i < 3; i++) {
            // Samples sit 3 or 4 pixels in from the corners, well away from the midline where JPEG
            // compression blends red into blue.
            int c = b.getPixel(i == 1 ? w - 4 : 3, i == 2 ? h - 4 : 3);
            int want = redAt[i].contains(side) ? 0xFFFF0000 : 0xFF0000FF;
            // Checks the low, middle and high bytes (blue, green, red), each within 60 of the
            // wanted colour, to allow for JPEG error.
            for (int s = 0; s <= 16; s += 8) {
                assertTrue(Integer.toHexString(c), Math.abs((c >> s & 255) - (want >> s & 255)) < 60);
            }
        }
    }

    Bitmap shown() {
        // The bitmap currently shown in the crop view, after the rotations and flips applied so
        // far.
        return ((BitmapDrawable) crop.cropImageView.getDrawable()).getBitmap();
    }

    @Test
    public void rotateTwiceFlipAndSaveReplacesTheGridImage() throws Exception {
        openCrop();
        tap(R.id.action_rotate_right);
        tap(R.id.action_rotate_right);
        flip(0);
        // 180 degrees takes red to the right, the horizontal flip brings it back to the left
        assertRedAt("L", 80, 40, save());
        assertFalse(crop.isAdded());
    }

    @Test
    public void rotationStepsThroughQuarterTurnsBackToZero() throws Exception {
        openCrop();
        // Each right turn moves the red half clockwise, from left to top, right, bottom, left and
        // top again, which is the letter sequence checked. Odd turn counts swap 80x40 to 40x80.
        for (int i = 0; i < 5; i++) { // 90, 180, 270, 0, 90
            tap(R.id.action_rotate_right);
            // The angle wraps from 270 back to 0 instead of reaching 360.
            assertEquals((i + 1) % 4 * 90, crop.rotationDegrees);
            assertRedAt("TRBLT".substring(i, i + 1), i % 2 == 0 ? 40 : 80, i % 2 == 0 ? 80 : 40, shown());
        }
        // Five turns equal one quarter turn, so the saved image is 40x80 with red on top.
        assertRedAt("T", 40, 80, save());
    }

    @Test
    public void flipsToggleAndMirrorTheRotatedImageAndCloseSavesNothing() throws Exception {
        openCrop();
        // A second horizontal flip undoes the first, so the flip acts as a toggle.
        flip(0);
        assertRedAt("R", 80, 40, shown());
        flip(0);
        assertRedAt("L", 80, 40, shown());
        tap(R.id.action_rotate_right);
        // After a quarter turn red is on top, and the vertical flip moves it to the bottom.
        flip(1);
        assertRedAt("B", 40, 80, shown());
        ArrayList<View> close = new ArrayList<>();
        // The close button is found through its content description.
        crop.toolbar.findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(crop.isAdded());
        assertEquals(source, activity.getImageAdapter().imageList.get(0).uri);
        // Closing replaces nothing in the grid and writes no file to the image folder.
        assertEquals(0, activity.getViewModel().imageDirectory.list().length);
    }
}
