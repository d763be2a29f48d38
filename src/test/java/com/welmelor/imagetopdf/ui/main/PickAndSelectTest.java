/*
 * Robolectric tests of the main screen's image grid. They cover picking photos through the toolbar
 * menu and the file picker, cancelled picks and denied permissions, and how taps and long presses
 * drive the toolbar title and menu items. Each test starts from a freshly set-up MainActivity,
 * with its grid adapter, view model and toolbar captured in start along with three image uris. The
 * helpers replay the full route of a pick: menu action, picker activity, its GET_CONTENT result,
 * then the picker's own result fed back to MainActivity. card lays the grid out at a fixed size
 * before each lookup, because view holders exist only for laid-out positions.
 */
package com.welmelor.imagetopdf.ui.main;

import static android.Manifest.permission.*;
import static android.app.Activity.*;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.*;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.karumi.dexter.DexterActivity;
import com.welmelor.imagetopdf.AppTestBase;
import com.welmelor.imagetopdf.R;

import droidninja.filepicker.FilePickerActivity;

import java.time.Duration;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.model.ImageModel;
import app.ui.convert.*;

public class PickAndSelectTest extends AppTestBase {
    private MainActivity activity;
    private RecyclerView grid;
    private ImageAdapter adapter;
    private ImagePdfViewModel vm;
    private Toolbar toolbar;
    private Uri a, b, c;

    @Before
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so the views, menu and view
        // model exist before the lookups below.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = activity.findViewById(R.id.rvImages);
        adapter = (ImageAdapter) grid.getAdapter();
        vm = activity.getViewModel();
        toolbar = activity.getToolbar();
        a = image(activity.getCacheDir(), "a.jpg", 40, 20);
        b = image(activity.getFilesDir(), "b.jpg", 20, 40);
        c = image(activity.getCacheDir(), "c.jpg", 30, 30);
    }

    @Test
    public void pickingFromTheMenuAddsEachBatchToTheThreeColumnGrid() {
        // With all three permissions granted, the menu action goes straight to the picker instead
        // of through Dexter's permission activity.
        grant();
        List<Integer> bar = new ArrayList<>();
        View progress = activity.findViewById(R.id.progressBar);
        // Records the progress bar's visibility at every loading change; one pick should give
        // exactly VISIBLE then GONE.
        vm.loading.observeForever(on -> bar.add(progress.getVisibility()));
        pick(RESULT_OK, a, b);
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals(asList(View.VISIBLE, View.GONE), bar);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // A second batch is appended after the first, not swapped in, so the order stays a, b, c
        // in both the adapter and the view model.
        pick(RESULT_OK, c);
        waitFor(() -> adapter.getItemCount() == 3);
        assertEquals(asList(a, b, c), uris(adapter.imageList));
        assertEquals(asList(a, b, c), uris(vm.imageItems));
    }

    @Test
    public void aCancelledPickOrAResultWithoutPhotosChangesNothing() {
        grant();
        // The cancel is relayed from the picker, then an OK result with an empty intent (no clip
        // data) is sent to the same request. Neither adds images, and loading is never set, so it
        // stays null rather than false.
        Intent toPicker = pick(RESULT_CANCELED, a);
        shadowOf(activity).receiveResult(toPicker, RESULT_OK, new Intent());
        idle();
        assertEquals(0, adapter.getItemCount());
        assertNull(vm.loading.getValue());
    }

    @Test
    public void aPermanentlyDeniedPermissionLeadsToTheAppSettings() {
        // Without a grant the menu action starts Dexter's activity. Each of the three requested
        // permissions is then answered with -1, PackageManager.PERMISSION_DENIED.
        menu(R.id.menuSelectImage);
        var toDexter = shadowOf(activity).getNextStartedActivity();
        var dexter = Robolectric.buildActivity(DexterActivity.class, toDexter).setup().get();
        var asked = shadowOf(dexter).getLastRequestedPermission();
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1, -1, -1});
        while (shadowOf(activity).getNextStartedActivityForResult() != null) { } // Dexter's own request

        // The explanation dialog's positive button should start app-details settings for this
        // package, and only that one request.
        var dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.alertTitle);
        assertEquals("Camera & Storage Permissions Required!", title.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        var settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(999, settings.requestCode);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals(Uri.parse("package:com.welmelor.imagetopdf"), settings.intent.getData());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void tapViewLongPressTwoAndDelete() {
        load();
        // A plain tap checks one card without entering selection mode, so the single-image actions
        // (eye, crop) show and delete does not.
        card(1).performClick();
        assertTrue(card(1).isChecked());
        assertMenu(true, true, false);
        menu(R.id.menuEye);
        idle();
        // The eye action opens a full-screen pager over all three images, opened at the tapped
        // card.
        var full = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ImageViewFullScreenDialog");
        ViewPager2 pager = full.requireView().findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        full.dismiss();

        // Long presses build a counted selection; with two selected only delete remains, and it
        // removes both from the adapter and the view model.
        card(0).performLongClick();
        card(2).performLongClick();
        assertEquals("2 Selected", title());
        assertMenu(false, false, true);
        menu(R.id.menuDelete);
        assertEquals(asList(b), uris(adapter.imageList));
        assertEquals(asList(b), uris(vm.imageItems));
    }

    @Test
    public void tapHighlightsOneLongPressCountsAndBackLeavesSelectionFirst() {
        load();
        card(0).performClick();
        // A tap moves the highlight from card 0 to card 1 and adds nothing to the selected images.
        card(1).performClick();
        assertFalse(card(0).isChecked());
        assertTrue(card(1).isChecked());
        assertTrue(activity.getSelectedImages().isEmpty());

        // A long press enters selection mode, clears the tap highlight and starts the count at
        // one, with all three actions visible.
        card(2).performLongClick();
        assertEquals("1 Selected", title());
        assertFalse(card(1).isChecked());
        assertMenu(true, true, true);
        // In selection mode a tap toggles membership: going back to one selection reports the
        // remaining card's position and restores the single-image menu.
        card(0).performClick();
        assertEquals("2 Selected", title());
        assertMenu(false, false, true);
        card(2).performClick();
        assertEquals("1 Selected", title());
        assertEquals(0, (int) activity.getSelectedPosition());
        assertMenu(true, true, false);
        // Removing the last selected card leaves selection mode, and the title returns to the app
        // name.
        card(0).performClick();
        assertEquals("Image2Pdf", title());

        card(1).performLongClick();
        // While selecting, the first navigation click only clears the selection; the second opens
        // the drawer.
        clickNavigation();
        assertEquals("Image2Pdf", title());
        assertNull(toolbar.getMenu().findItem(R.id.menuDelete));
        assertFalse(card(1).isChecked());
        clickNavigation();
        // One second of simulated time plus computeScroll lets the drawer's open animation settle
        // before visibility is read.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.drawerLayout.computeScroll();
        assertTrue(activity.drawerLayout.isDrawerVisible(Gravity.START));
        // With the drawer visible and no selection, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Menu, picker stand-in, its GET_CONTENT answered, its result back to MainActivity. */
    private Intent pick(int resultCode, Uri... uris) {
        menu(R.id.menuSelectImage);
        var toPicker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker request must use request code 233.
        assertEquals(233, toPicker.requestCode);
        // The picker is built from the exact intent MainActivity sent, and on setup it starts its
        // own GET_CONTENT request.
        var picker = Robolectric.buildActivity(FilePickerActivity.class, toPicker.intent).setup().get();
        var getContent = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Clip data holds one item per uri, the first via newRawUri and the rest appended, so at
        // least one uri is required.
        var clip = ClipData.newRawUri(null, uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        var picked = new Intent();
        picked.setClipData(clip);
        shadowOf(picker).receiveResult(getContent, resultCode, picked);
        // The picker's own result code and intent are passed on, so a cancel reaches MainActivity
        // as a cancel.
        shadowOf(activity).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The MainActivity-side intent is returned so a caller can deliver another result to the
        // same request.
        return toPicker.intent;
    }

    private void grant() {
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
    }

    private String title() {
        return toolbar.getTitle().toString();
    }

    private void idle() {
        shadowOf(activity.getMainLooper()).idle();
    }

    private void load() {
        // Loads straight through the view model, skipping the menu, permissions and picker.
        vm.loadSelectedPhotos(new ArrayList<>(asList(a, b, c)));
        waitFor(() -> adapter.getItemCount() == 3);
    }

    private void menu(int id) {
        // Runs the item's action as a selection would, without opening the overflow menu.
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    private void assertMenu(boolean eye, boolean crop, boolean delete) {
        Menu menu = toolbar.getMenu();
        // The three visibilities are compared as one list, so a failure shows all of them at once.
        assertEquals(asList(eye, crop, delete), asList(menu.findItem(R.id.menuEye).isVisible(),
                menu.findItem(R.id.menuCrop).isVisible(), menu.findItem(R.id.menuDelete).isVisible()));
    }

    private MaterialCardView card(int position) {
        // Idling first applies pending adapter updates. The measure and layout at 1080x1920 then
        // create holders, and a position not laid out gives a null holder.
        idle();
        grid.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return (MaterialCardView) grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private void clickNavigation() {
        // Clicks each ImageButton among the toolbar's touchables, which reaches the navigation
        // button without needing its id.
        toolbar.getTouchables().stream().filter(v -> v instanceof ImageButton).forEach(View::performClick);
    }

    private static List<Uri> uris(List<ImageModel> images) {
        return images.stream().map(image -> image.uri).toList();
    }
}
