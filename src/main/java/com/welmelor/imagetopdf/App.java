/*
 * Starts the Koin dependency container when the application process creates its Application
 * object. It registers the Android context, an INFO-level Android logger and the core, data and
 * view-model modules, and keeps the running App in a static field.
 */
package com.welmelor.imagetopdf;

import android.app.Application;

import app.docs.pdf.di.AppModules;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.GlobalContext;
import org.koin.core.logger.Level;
import org.koin.core.module.Module;

public final class App extends Application {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // The field is null until onCreate runs, and it is set before Koin starts.
        instance = this;
        ContextFunctionsKt.startKoin(new GlobalContext(), new Function1<KoinApplication, Unit>() {
            @Override
            public Unit invoke(KoinApplication koinApplication) {
                KoinExtKt.androidLogger(koinApplication, Level.INFO);
                KoinExtKt.androidContext(koinApplication, App.this);
                Module[] modules = {AppModules.coreModule, AppModules.dataModule, AppModules.viewModelModule};
                koinApplication.getKoin().loadModules(ArraysKt.asList(modules));
                // The root scope is created only after all three modules are loaded.
                koinApplication.getKoin().createRootScope();
                return Unit.INSTANCE;
            }
        });
    }
}
