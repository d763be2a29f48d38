// A small stand-in for the Android-Image-Cropper library's CropImageView, which is not available
// to this build. It keeps only the members CropFragment calls: it loads an image from a uri, keeps
// an absolute rotation and horizontal/vertical flips, and hands the transformed bitmap (rotated,
// then flipped) to the completion listener. It does not offer a crop window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {

    /** Receives the result of {@link #getCroppedImageAsync()}. */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The result of a crop: the transformed bitmap. */
    public static class CropResult {
        private final Bitmap bitmap;

        public CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private Bitmap source;
    private int rotatedDegrees;
    private boolean flipHorizontally;
    private boolean flipVertically;
    private OnCropImageCompleteListener listener;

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
    public void flipImageHorizontally() {
        flipHorizontally = !flipHorizontally;
        refresh();
    }

    /** Toggles the vertical flip. */
    public void flipImageVertically() {
        flipVertically = !flipVertically;
        refresh();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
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
                OnCropImageCompleteListener current = listener;
                if (current != null) {
                    current.onCropImageComplete(CropImageView.this, new CropResult(result));
                }
            }
        });
    }

    // The source rotated clockwise by rotatedDegrees, then mirrored by the flips; null with no
    // image loaded. Moves the pixels itself, so the result holds them on every graphics backend.
    private Bitmap transformed() {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        boolean quarter = rotatedDegrees == 90 || rotatedDegrees == 270;
        int outW = quarter ? h : w;
        int outH = quarter ? w : h;
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rx = x;
                int ry = y;
                if (rotatedDegrees == 90) {
                    rx = h - 1 - y;
                    ry = x;
                } else if (rotatedDegrees == 180) {
                    rx = w - 1 - x;
                    ry = h - 1 - y;
                } else if (rotatedDegrees == 270) {
                    rx = y;
                    ry = w - 1 - x;
                }
                if (flipHorizontally) {
                    rx = outW - 1 - rx;
                }
                if (flipVertically) {
                    ry = outH - 1 - ry;
                }
                out[ry * outW + rx] = in[y * w + x];
            }
        }
        Bitmap result = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, outW, 0, 0, outW, outH);
        return result;
    }

    // Keeps the displayed image in step with the rotation and flips
    private void refresh() {
        setImageBitmap(transformed());
    }
}
