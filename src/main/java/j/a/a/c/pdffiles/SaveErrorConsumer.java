package j.a.a.c.pdffiles;

import app.utils.common.Status;
import core.data.Resource;
import io.reactivex.functions.Consumer;

/**
 * Ends a failed save. The error arrives on the io scheduler, so the values are posted; the message
 * is also the data, so the user sees it as a toast; an error without a message shows its class.
 */
public final class SaveErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        String message = throwable.getMessage() != null ? throwable.getMessage() : throwable.toString();
        viewModel.loading.postValue(false);
        viewModel.stringResults.postValue(new Resource<>(Status.ERROR, message, message));
    }

    public final PdfFilesViewModel viewModel;

    public SaveErrorConsumer(PdfFilesViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
