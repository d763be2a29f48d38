/*
 * Runs on the io scheduler for loadSelectedPhotos. It wraps each Uri in an ImageModel and returns
 * the new list, while appending a second, separate ImageModel per Uri to imageItems.
 */
package app.ui.convert;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;

import app.model.ImageModel;

public final class UriListLoader implements Callable<ArrayList<ImageModel> > {

  @Override
  public final  ArrayList<ImageModel> call() {
    ArrayList<ImageModel> list = new ArrayList<>();
    Iterator itr = this.uris.iterator();
    while (itr.hasNext()) {
      Uri uri = (Uri) itr.next();
      list.add(new ImageModel(uri) );
      // imageItems is appended to, never cleared, so repeated loads add to the existing entries.
      viewModel.imageItems.add(new ImageModel(uri));
    }
    return list;
  }

  public final ImagePdfViewModel viewModel;
  public final  ArrayList uris;

  public UriListLoader(ImagePdfViewModel viewModel, ArrayList uris) {
    this.viewModel = viewModel;
    this.uris = uris;
  }
}
