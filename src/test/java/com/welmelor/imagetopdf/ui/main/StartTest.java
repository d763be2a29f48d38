/*
 * One test that launching MainActivity sets App.instance and yields a view model whose two
 * directories exist as directories. It also checks that the main screen is wired: an action bar,
 * the select-image menu item, the drawer layout, an empty image grid and a visible convert button.
 */
package com.welmelor.imagetopdf.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welmelor.imagetopdf.App;
import com.welmelor.imagetopdf.AppTestBase;
import com.welmelor.imagetopdf.R;

import org.junit.Test;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;

import app.ui.convert.ImagePdfViewModel;

public class StartTest extends AppTestBase {

    @Test
    public void appStartsKoinAndMainActivityShowsTheMainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(App.instance);
        ImagePdfViewModel viewModel = activity.getViewModel();
        // Both folders must exist before any image is loaded.
        assertTrue(viewModel.directory.isDirectory());
        assertTrue(viewModel.imageDirectory.isDirectory());
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(activity.getToolbar().getMenu().findItem(R.id.menuSelectImage));
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        RecyclerView grid = activity.findViewById(R.id.rvImages);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fabConvertToPdf).getVisibility());
    }
}
