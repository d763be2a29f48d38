/*
 * Lets the user pick a video through the system chooser and hands the chosen content Uri to a copy
 * task that runs off the main thread. The button starts the picker with request code 1.
 * onActivityResult accepts only that code with RESULT_OK, shows the progress bar, and routes the
 * task's String result or error to consumers on the main thread.
 */
package com.welmelor.imagetopdf.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import app.ui.convert.ShowErrorConsumer;
import app.ui.convert.ShowMessageConsumer;
import app.ui.convert.VideoCopyTask;

import com.welmelor.imagetopdf.R;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class VideoActivity extends AppCompatActivity {

    public ProgressBar progressBar;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request code is ignored, and the progress bar stays
        // hidden.
        if (resultCode == RESULT_OK && requestCode == 1) {
            final Uri selectedVideo = data != null ? data.getData() : null;
            // checkNotNull throws when the result carries no Uri, before the progress bar is
            // shown.
            Intrinsics.checkNotNull(selectedVideo);

            progressBar.setVisibility(View.VISIBLE);

            // Runs the task in the background and delivers its result on the main thread
            Single<String> single = Single.fromCallable(new VideoCopyTask(VideoActivity.this, selectedVideo)).subscribeOn(Schedulers.io());
            Scheduler mainThread = AndroidSchedulers.mainThread();
            // Nothing in this class hides the progress bar again after this point.
            single.observeOn(mainThread)
                    .subscribe(new ShowMessageConsumer(VideoActivity.this), new ShowErrorConsumer(VideoActivity.this));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        // progressBar must be assigned here, because onActivityResult uses it with no null check.
        progressBar = findViewById(R.id.progressBar);

        Button btnPick = findViewById(R.id.btnPick);

        btnPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 must match the check in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Video"), 1);
            }
        });
    }
}
