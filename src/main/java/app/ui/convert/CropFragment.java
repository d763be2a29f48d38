/*
 * Full-screen dialog that shows one image to crop, rotate and flip, and returns the cropped Bitmap
 * through a callback. getInstance puts the ImageModel and its position into the arguments, and
 * setCallback has to be called before a crop completes. onCreateView inflates the layout and keeps
 * the toolbar, and onViewCreated wires the toolbar actions and loads the model's Uri into the crop
 * view. Saving starts an asynchronous crop, and its completion listener hides the view, passes the
 * bitmap on and dismisses the dialog.
 */
package app.ui.convert;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.welmelor.imagetopdf.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.model.ImageModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CropFragment extends DialogFragment {
    public Toolbar toolbar;
    public CropImageView cropImageView;
    /**
     * Starts at 0, and only the rotate action changes it.
     */
    public int rotationDegrees;
    /**
     * Set through setCallback; read only when a crop completes.
     */
    public Function1<? super Bitmap, Unit> bitmapCallback;

    public static CropFragment getInstance(ImageModel imageModel, int position) {
        Bundle bundle = new Bundle();
        // If the arguments are ever parceled, only the Uri of the model survives, because
        // ImageModel writes nothing else.
        bundle.putParcelable("imageModel", imageModel);
        bundle.putInt("position", position);
        CropFragment fragment = new CropFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCallback(Function1<? super Bitmap, Unit> callback) {
        this.bitmapCallback = callback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle only affects a dialog created afterwards, so it is called in onCreate, before
        // the dialog exists.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog or its window may be null, for example when the fragment is not shown as a
        // dialog; the size and animation are then left as they are.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // MATCH_PARENT both ways, so the dialog fills the window.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The slide style supplies the window's enter and exit animations.
                window.setWindowAnimations(R.style.AppTheme_Slide);
            }
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Toolbar toolbar = this.toolbar;
        // The toolbar is looked up in onCreateView, so this fails at once if the inflated layout
        // has no toolbar id.
        Intrinsics.checkNotNull(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // The back arrow closes the dialog without invoking the callback.
                CropFragment.this.dismiss();
            }
        });
        toolbar.inflateMenu(R.menu.menu_image_edit);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                if (item != null && item.getItemId() == R.id.action_save) {
                    // Saving only starts the crop; the bitmap comes later in the completion
                    // listener set further down.
                    requireCropImageView(CropFragment.this).getCroppedImageAsync();
                } else if (item != null && item.getItemId() == R.id.action_rotate_right) {
                    CropFragment fragment = CropFragment.this;
                    // Step through 0, 90, 180 and 270 degrees, then back to 0
                    int degrees = fragment.rotationDegrees;
                    if (degrees == 0) {
                        fragment.rotationDegrees = 90;
                    } else if (degrees == 90) {
                        fragment.rotationDegrees = 180;
                    } else if (degrees == 180) {
                        fragment.rotationDegrees = 270;
                    } else if (degrees == 270) {
                        fragment.rotationDegrees = 0;
                    }
                    // The new stored angle is passed each time, for example 180 after the second
                    // press.
                    requireCropImageView(fragment).setRotatedDegrees(fragment.rotationDegrees);
                } else if (item != null && item.getItemId() == R.id.action_flip) {
                    // The popup is anchored to the view with the flip action's id, looked up in
                    // the fragment's root view.
                    PopupMenu menu = new PopupMenu(view.getContext(), view.findViewById(R.id.action_flip));
                    menu.getMenu().add("Flip horizontally");
                    menu.getMenu().add("Flip vertically");
                    menu.show();
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public final boolean onMenuItemClick(MenuItem flipItem) {
                            Intrinsics.checkNotNullExpressionValue(flipItem, "it");
                            // Items are matched by their titles, so these strings have to equal
                            // the ones added above; any other title does nothing but still counts
                            // as handled.
                            if (Intrinsics.areEqual(flipItem.getTitle().toString(), "Flip vertically")) {
                                requireCropImageView(CropFragment.this).flipImageVertically();
                            } else if (Intrinsics.areEqual(flipItem.getTitle().toString(), "Flip horizontally")) {
                                requireCropImageView(CropFragment.this).flipImageHorizontally();
                            }
                            return true;
                        }
                    });
                }
                // Every toolbar menu click is reported as handled, even for ids not matched above.
                return true;
            }
        });
        View cropView = view.findViewById(R.id.cropImageView);
        Intrinsics.checkNotNullExpressionValue(cropView, "view.findViewById(R.id.cropImageView)");
        this.cropImageView = (CropImageView) cropView;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments nothing is loaded and no completion listener is set.
            Intrinsics.checkNotNullExpressionValue(arguments, "arguments ?: return");
            ImageModel imageModel = (ImageModel) arguments.getParcelable("imageModel");
            CropImageView cropImageView2 = this.cropImageView;
            if (cropImageView2 != null) {
                // A missing imageModel argument fails here, before the view tries to load
                // anything.
                Intrinsics.checkNotNull(imageModel);
                cropImageView2.setImageUriAsync(imageModel.uri);
                CropImageView cropImageView3 = this.cropImageView;
                if (cropImageView3 != null) {
                    cropImageView3.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
                        @Override
                        public final void onCropImageComplete(CropImageView imageView, CropImageView.CropResult result) {
                            // The order is: hide the view, hand the bitmap to the callback, then
                            // dismiss. If no callback was set, the exception below is thrown
                            // before dismiss, so the dialog stays open.
                            requireCropImageView(CropFragment.this).setVisibility(View.GONE);
                            Function1<? super Bitmap, Unit> callback = CropFragment.this.bitmapCallback;
                            if (callback == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("bitmapCallback");
                                throw null;
                            }
                            Bitmap bitmap = result.getBitmap();
                            // A null bitmap in the result fails here before the callback sees it.
                            Intrinsics.checkNotNullExpressionValue(bitmap, "result.bitmap");
                            callback.invoke(bitmap);
                            CropFragment.this.dismiss();
                        }
                    });
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("cropImageView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("cropImageView");
                throw null;
            }
        }
    }

    // Returns the crop view, failing when it has not been bound yet
    public static final CropImageView requireCropImageView(CropFragment fragment) {
        CropImageView cropImageView = fragment.cropImageView;
        if (cropImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cropImageView");
            throw null;
        }
        return cropImageView;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the dialog fragment places the returned view itself.
        View view = layoutInflater.inflate(R.layout.image_crop_full_dialog, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026dialog, container, false)");
        // onViewCreated uses this toolbar first thing, so it has to be found in the layout inflated here.
        this.toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        return view;
    }
}
