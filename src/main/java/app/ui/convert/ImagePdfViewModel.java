/*
 * Holds the images chosen for PDF conversion and runs the work on them off the main thread. Each
 * operation wraps a Callable task in Single.fromCallable, subscribes on the io scheduler and
 * observes on the ui scheduler. Small Consumer classes then write the results back into this
 * model's LiveData fields and its imageItems list. imageItems is shared mutable state:
 * UriListLoader appends to it, UriUpdateConsumer replaces entries and deleteImages removes them.
 * Every subscription goes into compositeDisposable, which onCleared disposes after deleting the
 * files in imageDirectory.
 */
package app.ui.convert;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.ArrayList;

import app.model.ImageModel;
import app.model.PdfDetails;
import app.ui.base.BaseViewModel;
import app.utils.common.Event;
import app.utils.common.Status;
import app.utils.rx.SchedulerProvider;
import core.data.Resource;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Pair;

public final class ImagePdfViewModel extends BaseViewModel {

    public final MutableLiveData<ArrayList<ImageModel>> images;
    public final MutableLiveData<Boolean> loading;
    public final MutableLiveData<Event<Pair<String, String>>> pdfGenerated;
    public final MutableLiveData<Pair<Uri, Integer>> imageUpdated;
    public final File directory;
    public final File imageDirectory;
    /**
     * Working list kept beside the images LiveData. UriListLoader adds its own ImageModel objects
     * here on the io thread, separate from those posted to images.
     */
    public final ArrayList<ImageModel> imageItems;

    @Override
    public void onCleared () {
    try {
      // listFiles returns null when the directory is missing. The resulting NullPointerException
      // is caught below, so disposal still runs.
      File[] items = imageDirectory.listFiles();
      int length = items.length;
      int i = 0;
      while (i < length) {
        File image = items[i];
        if (image.exists()) {
          image.delete();
        }
        i++;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Disposing stops delivery from any running load, save or PDF task, so their consumers no
    // longer touch this model.
    this.compositeDisposable.dispose();
    }
    public ImagePdfViewModel(SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable,
                      File directory, File imageDirectory) {
        super(schedulerProvider, compositeDisposable);
        this.directory = directory;
        this.imageDirectory = imageDirectory;
        this.images = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.pdfGenerated = new MutableLiveData<>();
        this.imageUpdated = new MutableLiveData<>();
        this.imageItems = new ArrayList<>();
    }

    public void loadSelectedPhotos(ArrayList<Uri> uris) {
        // loading stays true until ListLoadedConsumer sets it back to false.
        loading.setValue(true);
        compositeDisposable.add(Single.fromCallable(new UriListLoader(this, uris))
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe(new ListLoadedConsumer(this), new ErrorMessageConsumer(this)));
    }

    public void deleteImages(ArrayList<ImageModel> images) {
        // removeAll matches entries by ImageModel.equals. Only imageItems changes; the images
        // LiveData keeps its old list.
        imageItems.removeAll(images);
    }

    /**
     * Writes the edited bitmap as a new JPEG in imageDirectory; it then replaces the image at
     * position.
     */
    public void saveBitmapToStorage(Bitmap bitmap, int position) {
        // A millisecond timestamp name gives each save a new file, so the image being edited is
        // not overwritten.
        String path = new File(imageDirectory, System.currentTimeMillis() + ".jpg").getAbsolutePath();
        compositeDisposable.add(Single.fromCallable(new BitmapSaveTask(bitmap, path))
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe(new UriUpdateConsumer(this, bitmap, path, position), EmptyErrorConsumer.INSTANCE));
    }

    /**
     * progress is handed to CreatePdfTask. A resulting string pair reaches pdfGenerated as a
     * one-shot Event, and an error reaches stringResults as an ERROR resource.
     */
    public void createPdf(PdfDetails pdfDetails, Activity activity, PairResultHandler progress) {
        compositeDisposable.add(Single.fromCallable(new CreatePdfTask(this, pdfDetails, activity, progress))
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe(new PairEventConsumer(this), new ErrorStatusConsumer(this)));
    }

    public boolean isSelectedItemSupported() {
        // True once imageItems holds at least one image.
        return !imageItems.isEmpty();
    }

    public void showMessage(String message) {
        // The message travels as the data of a SUCCESS resource, the same LiveData that the error
        // consumers use.
        stringResults.setValue(new Resource<>(Status.SUCCESS, message, null));
    }

}
