/*
 * Holds what its view models share: a scheduler provider, a CompositeDisposable for subscriptions,
 * and two LiveData holders for Resource-wrapped Integer and String results, created empty in the
 * constructor.
 */
package app.ui.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.utils.rx.SchedulerProvider;

import core.data.Resource;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseViewModel extends ViewModel {
    public final CompositeDisposable compositeDisposable;
    public final MutableLiveData<Resource<Integer>> intResults;
    public final SchedulerProvider schedulerProvider;
    public final MutableLiveData<Resource<String>> stringResults;

    public BaseViewModel(SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        Intrinsics.checkNotNullParameter(compositeDisposable, "compositeDisposable");
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
        this.intResults = new MutableLiveData<>();
        this.stringResults = new MutableLiveData<>();
    }

    @Override
    protected void onCleared() {
        // dispose cancels every subscription added so far, and RxJava disposes anything added to
        // the container afterwards at once, so the container cannot be reused after the view model
        // is cleared.
        this.compositeDisposable.dispose();
    }
}
