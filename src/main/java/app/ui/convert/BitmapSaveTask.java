package app.ui.convert;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes the bitmap as a JPEG at full quality to path. Failures are printed and rethrown, so the
 * caller gets Unit only when the file was written.
 */
public final class BitmapSaveTask implements Callable<Unit> {

    @Override
    public Unit call() throws IOException {
        Bitmap bitmap = this.bitmap;
        String path = this.path;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // compress reports a failed write by returning false
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("Could not write " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // fos stays null when opening the file failed, and then there is nothing to close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Unit.INSTANCE;
    }

    public final Bitmap bitmap;

    public final String path;

    public BitmapSaveTask(Bitmap bitmap,String path) {
        this.bitmap = bitmap;
        this.path = path;
    }
}
