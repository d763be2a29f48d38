package app.ui.convert;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import app.model.ImageModel;
import app.ui.base.BaseViewModel;
import app.utils.common.Event;
import app.utils.rx.SchedulerProvider;
import kotlin.Pair;

/**
 * Holds the picked images, the per-image uri updates and the working directories for the convert
 * screen.
 */
public final class ImagePdfViewModel extends BaseViewModel {

    public final l.o.o<ArrayList<ImageModel>> images;
    public final l.o.o<Boolean> loading;
    public final l.o.o<Event<Pair<String, String>>> pairEvents;
    public final l.o.o<Pair<Uri, Integer>> uriResult;
    public final File directory;
    public final File imageDirectory;
    /**
     * UriListLoader appends to this list and UriUpdateConsumer replaces entries by index.
     */
    public final ArrayList<ImageModel> imageItems;

    @Override
    public void onCleared () {
    try {
      // Files in imageDirectory are deleted when the view model goes away. listFiles returns null
      // for a missing directory, and the resulting exception is caught below.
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
    this.compositeDisposable.f();
    }
    public ImagePdfViewModel(SchedulerProvider schedulerProvider, n.a.g.a compositeDisposable,
                      File directory, File imageDirectory) {
        super(schedulerProvider, compositeDisposable);
        this.directory = directory;
        this.imageDirectory = imageDirectory;
        this.images = new l.o.o<>();
        this.loading = new l.o.o<>();
        this.pairEvents = new l.o.o<>();
        this.uriResult = new l.o.o<>();
        this.imageItems = new ArrayList<>();
    }

}
