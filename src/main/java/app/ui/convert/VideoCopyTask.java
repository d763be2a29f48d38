/*
 * Copies the content behind a Uri into a file under the app's external files directory. It runs as
 * a Callable that returns "Success" once every byte is written, and any failure surfaces as a
 * thrown exception.
 */
package app.ui.convert;

import android.content.Context;
import android.net.Uri;

import com.welmelor.imagetopdf.ui.main.VideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

public final class VideoCopyTask implements Callable<String> {

    @Override
    public String call() throws IOException {

        InputStream inputStream = activity.getContentResolver().openInputStream(uri);
        // Both streams are closed whether the copy succeeds or fails.
        try {
            Context context = activity.getApplicationContext();
            String dirName = "temp";
            StringBuilder builder = new StringBuilder();
            // getExternalFilesDir returns null when external storage is unavailable, and the
            // getPath call then throws.
            File externalFilesDir = context.getExternalFilesDir(null);
            File dir = new File(builder.append(externalFilesDir.getPath()).append(File.separator).append(dirName).toString());
            if (!dir.exists()) {
                // mkdir creates only the last path level, and its result is ignored. A failure
                // shows up when the output stream opens.
                dir.mkdir();
            }

            // Output always goes to one file named videos inside temp, so each copy replaces the
            // previous one.
            String videoDirPath = dir.getAbsoluteFile() + File.separator + "videos";
            FileOutputStream videoFile = new FileOutputStream(videoDirPath);
            // Copies in 4 KB chunks; read returns -1 at the end of the stream.
            byte[] buffer = new byte[4 * 1024];
            int byteRead;
            try {
                while ((byteRead = inputStream.read(buffer)) != -1) {
                    videoFile.write(buffer, 0, byteRead);
                }
                videoFile.flush();
            } finally {
                // The inner finally closes the output file before the outer finally closes the
                // input, even when a write throws.
                videoFile.close();
            }
        } finally {
            inputStream.close();
        }
        return "Success";
    }

    public final VideoActivity activity;

    public final Uri uri;
    public VideoCopyTask(VideoActivity activity,Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }
}
