package app.ui.convert;

import app.utils.common.Event;
import io.reactivex.functions.Consumer;
import kotlin.Pair;

/**
 * Wraps each emitted string pair in an Event and hands it to the view model's pdfGenerated.
 */
public final class PairEventConsumer implements Consumer<Pair<String, String>> {

    @Override
    public void accept(Pair<String, String> pair) {
        viewModel.pdfGenerated.setValue(new Event<>(pair));
    }

    public final ImagePdfViewModel viewModel;

    public PairEventConsumer(ImagePdfViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
