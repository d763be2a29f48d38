package j.a.a.c.pdffiles;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import app.model.PdfFilesModel;
import app.ui.base.BaseViewModel;
import app.utils.common.Event;
import app.utils.common.Status;
import app.utils.rx.SchedulerProvider;
import core.data.Resource;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Lists the PDFs saved in directory, newest first, as soon as it is created, and deletes them by
 * their position in that list.
 */
public final class PdfFilesViewModel extends BaseViewModel {

    public final MutableLiveData<ArrayList<PdfFilesModel>> pdfFiles;
    public final MutableLiveData<Boolean> loading;
    public final MutableLiveData<Event<Integer>> deleteResult;
    public final File directory;
    /**
     * The listed items in the order they were published; deletePdf looks positions up here and
     * drops the deleted item, so positions stay in step with the screen's list. pdfFiles publishes
     * this list, so a screen recreated after a delete does not show the deleted item again.
     */
    private final ArrayList<PdfFilesModel> items;

    public PdfFilesViewModel(SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable,
                             File directory) {
        super(schedulerProvider, compositeDisposable);
        this.directory = directory;
        this.pdfFiles = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.deleteResult = new MutableLiveData<>();
        this.items = new ArrayList<>();
        loadPdfFiles();
    }

    private void loadPdfFiles() {
        loading.setValue(true);
        Disposable disposable = Single.fromCallable(this::listPdfFiles)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(list -> {
                    items.addAll(list);
                    pdfFiles.setValue(items);
                    loading.setValue(false);
                }, throwable -> {
                    loading.setValue(false);
                    stringResults.setValue(new Resource<>(Status.ERROR,
                            throwable.getMessage(), throwable.getMessage()));
                });
        compositeDisposable.add(disposable);
    }

    /**
     * A missing or unreadable directory gives an empty list.
     */
    private ArrayList<PdfFilesModel> listPdfFiles() {
        File[] files = directory.listFiles((dir, name) -> name.toLowerCase().endsWith(".pdf"));
        ArrayList<PdfFilesModel> list = new ArrayList<>();
        if (files == null) {
            return list;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });
        for (File file : files) {
            if (file.isFile()) {
                list.add(new PdfFilesModel(file));
            }
        }
        return list;
    }

    /**
     * Deletes the file of the item at position and reports that position once through
     * deleteResult.
     */
    public void deletePdf(int position) {
        PdfFilesModel model = items.remove(position);
        if (model.file.exists()) {
            model.file.delete();
        }
        deleteResult.setValue(new Event<>(position));
    }
}
