/*
 * Success handler for saveBitmapToStorage. Once the JPEG is written, it swaps the file's Uri into
 * imageItems at the saved position and announces the Uri and position through imageUpdated.
 */
package app.ui.convert;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import app.model.ImageModel;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.Unit;

public final class UriUpdateConsumer implements Consumer<Unit> {

  @Override
  public  final void accept(Unit unit) {
     // Recycled because its pixels are already on disk. Drawing this bitmap afterwards fails.
     bitmap.recycle();
    Uri uri = Uri.fromFile(new File(this.path));
    // set throws IndexOutOfBoundsException if index is no longer inside imageItems, for example
    // after deleteImages shrank it.
    viewModel.imageItems.set(this.index, new ImageModel(uri));
    viewModel.imageUpdated.setValue(new Pair<>(uri,this.index));
  }
  public final ImagePdfViewModel viewModel;

  public final Bitmap bitmap;
  public final  String path;
  public final int index;

  public UriUpdateConsumer(ImagePdfViewModel viewModel, Bitmap bitmap,String path,int index) {
    this.viewModel = viewModel;
    this.bitmap = bitmap;
    this.path = path;
    this.index = index;
  }
}
