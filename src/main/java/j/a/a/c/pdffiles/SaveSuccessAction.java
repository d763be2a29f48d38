package j.a.a.c.pdffiles;

import app.utils.common.Status;
import core.data.Resource;
import io.reactivex.functions.Action;

/**
 * Ends the save: the copy completes on the io scheduler, so both values are posted to the main
 * thread rather than set.
 */
public final class SaveSuccessAction implements Action {

    @Override
    public void run() {
        viewModel.loading.postValue(false);
        viewModel.stringResults.postValue(new Resource<>(Status.SUCCESS, "Pdf saved successfully", null));
    }

    public final PdfFilesViewModel viewModel;

    public SaveSuccessAction(PdfFilesViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
