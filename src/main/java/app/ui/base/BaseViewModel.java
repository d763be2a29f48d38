package app.ui.base;

import l.o.o_2;
import l.o.u;

import app.util.rx.SchedulerProvider;

import p.r.c.g;

/**
 * Subclasses share the scheduler provider, one composite of subscriptions, and separate result
 * streams for Integer and String values.
 */
public abstract class BaseViewModel extends u {
    public final n.a.g.a compositeDisposable;
    public final o_2<j.b.a.a.a.a<Integer>> intResults;
    public final SchedulerProvider schedulerProvider;
    public final o_2<j.b.a.a.a.a<String>> stringResults;

    public BaseViewModel(SchedulerProvider schedulerProvider2, n.a.g.a compositeDisposable) {
        g.e(schedulerProvider2, "schedulerProvider");
        g.e(compositeDisposable, "compositeDisposable");
        this.schedulerProvider = schedulerProvider2;
        this.compositeDisposable = compositeDisposable;
        // Each model creates its own streams, so no two instances share results.
        this.intResults = new o_2<>();
        this.stringResults = new o_2<>();
    }

    @Override
    public void a() {
        this.compositeDisposable.f();
    }
}
