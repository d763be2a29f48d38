/*
 * Success handler for loadSelectedPhotos. It publishes the loaded ImageModel list to the images
 * LiveData first, then clears the loading flag.
 */
package app.ui.convert;

import java.util.ArrayList;

import app.model.ImageModel;
import io.reactivex.functions.Consumer;

public final class ListLoadedConsumer implements Consumer<ArrayList<ImageModel>> {


    @Override
    public void accept(ArrayList<ImageModel> images) {
        viewModel.images.setValue(images);
        viewModel.loading.setValue(false);
    }

    public final ImagePdfViewModel viewModel;

    public ListLoadedConsumer(ImagePdfViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
