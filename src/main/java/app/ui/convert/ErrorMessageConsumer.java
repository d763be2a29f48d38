package app.ui.convert;

import app.utils.common.Status;
import core.data.Resource;
import io.reactivex.functions.Consumer;

/**
 * Turns a stream error into an ERROR resource whose data is the throwable's message, which may
 * be null.
 */
public final class ErrorMessageConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        viewModel.stringResults.setValue(new Resource<>(Status.ERROR, throwable.getMessage(), null));
    }

    public final ImagePdfViewModel viewModel;

    public ErrorMessageConsumer(ImagePdfViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
