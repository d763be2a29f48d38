/*
 * Robolectric tests of the rate dialog shown at start and of the navigation drawer items, checked
 * by the intents they start. start builds a fresh MainActivity, and the rate dialog shows each
 * time until a button is pressed with the don't-remind box ticked; the second test clears the
 * "rate_dialog" preferences between rounds. tap opens the drawer, performs an item, then draws the
 * decor view over simulated frames so the drawer has closed before the started intent is read.
 * install registers a package and intent filter so implicit intents can resolve to it.
 */
package com.welmelor.imagetopdf.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.welmelor.imagetopdf.AppTestBase;
import com.welmelor.imagetopdf.R;
import com.welmelor.imagetopdf.ui.pdf_files.PdfFilesActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RateAndDrawerTest extends AppTestBase {
    /**
     * The store uri that both the rate button and the rate and update drawer items must open.
     */
    private static final String MARKET = "market://details?id=com.welmelor.imagetopdf";

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The rate dialog if it is showing, else null. */
    private static Dialog rateDialog(MainActivity activity) {
        // Looks only at the latest dialog overall. A dismissed dialog is still the latest, hence
        // the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Opens the drawer, taps the item and returns the intent it started (or null). */
    private static Intent tap(MainActivity activity, int item) {
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction returns true only if the item was handled.
        assertTrue(nav.getMenu().performIdentifierAction(item, 0));
        // The close animation settles as the drawer is drawn (computeScroll) frame by frame.
        View root = activity.getWindow().getDecorView();
        // Twenty frames of 50 ms each give one second of simulated time, with a draw into a canvas
        // the size of the decor view after each.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Null when the item started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Installs an app whose activity answers action on scheme. */
    private static void install(MainActivity activity, String pkg, String action, String scheme) {
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        // CATEGORY_DEFAULT is needed for implicit activity intents to match the filter.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void rateButtonAndDrawerItemsStartTheirIntents() {
        MainActivity activity = start();
        Dialog dialog = rateDialog(activity);
        dialog.findViewById(R.id.btn_rate).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());

        // PDF files is opened by an explicit component; the store items use ACTION_VIEW on the
        // market uri.
        assertEquals(new ComponentName(activity, PdfFilesActivity.class),
                tap(activity, R.id.navPdfFiles).getComponent());
        for (int item : new int[]{R.id.navRateUs, R.id.navCheckUpdate}) {
            Intent store = tap(activity, item);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(MARKET, store.getDataString());
        }
        // The share item wraps an ACTION_SEND in a chooser, and its text ends with the web store
        // link.
        Intent share = tap(activity, R.id.navShareApp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.welmelor.imagetopdf"));
        // With a mailto handler installed, the contact items give a chooser around a SENDTO email
        // with the matching subject, not the toast of the last test.
        install(activity, "org.mail", Intent.ACTION_SENDTO, "mailto");
        int[] items = {R.id.navContactUs, R.id.navSuggestFeature};
        String[] subjects = {"Contact Us", "Suggest a feature"};
        for (int i = 0; i < 2; i++) {
            Intent chooser = tap(activity, items[i]);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, email.getAction());
            assertEquals("mailto", email.getData().getScheme());
            assertEquals(subjects[i], email.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    @Test
    public void rateDialogShowsEachStartUntilEitherButtonIsPressedWithTheBoxTicked() {
        for (int button : new int[]{R.id.btn_notnow, R.id.btn_rate}) {
            MainActivity activity = start();
            // Pressing a button with the box unticked hides the dialog for this start only; the
            // next start shows it again.
            rateDialog(activity).findViewById(button).performClick();
            assertNull(rateDialog(activity));

            activity = start();
            Dialog dialog = rateDialog(activity);
            ((CheckBox) dialog.findViewById(R.id.dontremind_checkbox)).setChecked(true);
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());

            // After a ticked press, a third start shows no dialog. commit clears the preferences
            // synchronously so the next button's round starts fresh.
            assertNull(rateDialog(start()));
            activity.getSharedPreferences("rate_dialog", 0).edit().clear().commit();
        }
    }

    @Test
    public void withoutMailAppToastAndWithoutStoreAppWebPage() {
        MainActivity activity = start();
        // checkActivities(true) makes starting an unresolvable intent fail, and the only app added
        // handles http views.
        shadowOf(activity.getApplication()).checkActivities(true);
        install(activity, "org.browser", Intent.ACTION_VIEW, "http");

        // With no mailto handler nothing is started and a toast says so. With no market handler,
        // rating falls back to the http store page.
        assertNull(tap(activity, R.id.navSuggestFeature));
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
        assertEquals("http://play.google.com/store/apps/details?id=com.welmelor.imagetopdf",
                tap(activity, R.id.navRateUs).getDataString());
    }
}
