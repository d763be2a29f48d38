// A small stand-in for the Android-Image-Cropper library's CropImageView, which is not available
// to this build. It keeps only the members CropFragment calls: it loads an image from a uri, keeps
// an absolute rotation and horizontal/vertical flips, and hands the transformed bitmap (rotated,
// then flipped) to the completion listener. It does not offer a crop window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {

    /** Receives the result of {@link #getCroppedImageAsync()}. */
    public interface e {
        void f(CropImageView view, b result);
    }

    /** The result of a crop: the transformed bitmap. */
    public static class b {
        public final Bitmap f;

        public b(Bitmap bitmap) {
            this.f = bitmap;
        }
    }

    private Bitmap source;
    private int rotatedDegrees;
    private boolean flipHorizontally;
    private boolean flipVertically;
    private e listener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the image behind the uri through the content resolver and shows it. */
    public void setImageUriAsync(Uri uri) {
        Bitmap bitmap = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            if (in != null) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException | SecurityException ex) {
            ex.printStackTrace();
        }
        source = bitmap;
        rotatedDegrees = 0;
        flipHorizontally = false;
        flipVertically = false;
        refresh();
    }

    /** Sets the absolute rotation in degrees (0, 90, 180 or 270). */
    public void setRotatedDegrees(int degrees) {
        rotatedDegrees = ((degrees % 360) + 360) % 360;
        refresh();
    }

    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    /** Toggles the horizontal flip. */
    public void c() {
        flipHorizontally = !flipHorizontally;
        refresh();
    }

    /** Toggles the vertical flip. */
    public void d() {
        flipVertically = !flipVertically;
        refresh();
    }

    public void setOnCropImageCompleteListener(e listener) {
        this.listener = listener;
    }

    /** Builds the transformed bitmap and hands it to the listener on the main thread. */
    public void getCroppedImageAsync() {
        final Bitmap result = transformed();
        if (result == null) {
            return;
        }
        // A main-looper handler rather than post(), which waits for the view to be attached
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                e current = listener;
                if (current != null) {
                    current.f(CropImageView.this, new b(result));
                }
            }
        });
    }

    // The source rotated by rotatedDegrees, then mirrored by the flips; null with no image loaded
    private Bitmap transformed() {
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotatedDegrees);
        matrix.postScale(flipHorizontally ? -1f : 1f, flipVertically ? -1f : 1f);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    // Keeps the displayed image in step with the rotation and flips
    private void refresh() {
        setImageBitmap(transformed());
    }
}
