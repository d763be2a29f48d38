package com.welmelor.imagetopdf.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welmelor.imagetopdf.AppTestBase;
import com.welmelor.imagetopdf.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class VideoCopyTest extends AppTestBase {
    /**
     * Set by each pick call and read by the test afterwards.
     */
    VideoActivity activity;

    // Taps the pick button and answers the chooser (request 1, GET_CONTENT video/*)
    void pick(int resultCode, Uri video) {
        activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        activity.findViewById(R.id.btnPick).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent inner = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(1, started.requestCode);
        // Action and type are joined so one assertion checks both.
        assertEquals(Intent.ACTION_GET_CONTENT + " video/*", inner.getAction() + " " + inner.getType());
        // A null video gives a null result intent, as a cancel would deliver.
        shadowOf(activity).receiveResult(started.intent, resultCode, video == null ? null : new Intent().setData(video));
    }

    @Test
    public void pickedVideoIsCopiedToTempVideos() throws Exception {
        byte[] bytes = new byte[10000]; // more than two 4 KB chunks
        // The fixed seed makes the bytes the same on every run.
        new Random(9).nextBytes(bytes);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), bytes);
        pick(Activity.RESULT_OK, Uri.fromFile(video));
        // The bar is visible right after the result because the copy is still running; the toast
        // marks its end.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // temp/videos is a single file holding the copy, not a folder.
        File copy = new File(activity.getExternalFilesDir(null), "temp/videos");
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void failedCopyHidesTheBarAndToastsTheErrorAndCancelDoesNothing() {
        pick(Activity.RESULT_CANCELED, null);
        // A cancel shows neither the bar nor a toast.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        pick(Activity.RESULT_OK, Uri.fromFile(new File("/nonexistent/clip.mp4")));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text doubles as the failure message, so a wrong error is shown in the report.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("clip.mp4"));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }
}
