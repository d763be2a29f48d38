package app.ui.convert;

import app.utils.common.Status;
import core.data.Resource;
import io.reactivex.functions.Consumer;

/**
 * Same mapping as ErrorMessageConsumer: the throwable's message, possibly null, becomes the data
 * of an ERROR resource.
 */
public final class ErrorStatusConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        viewModel.stringResults.setValue(new Resource<>(Status.ERROR, throwable.getMessage(), null));
    }

    public final ImagePdfViewModel viewModel;

    public ErrorStatusConsumer(ImagePdfViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
