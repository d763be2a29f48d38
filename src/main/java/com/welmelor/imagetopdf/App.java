package com.welmelor.imagetopdf;

import android.app.Application;

import app.docs.pdf.di.AppModules;

import j.f.a.b.b.k.f;

import m.a.e;

import p.m_2;
import p.r.b.l_2;
import p.r.c.g;

import s.b.a.b.a.d;
import s.b.b.a;
import s.b.b.c;
import s.b.b.i.b;

public final class App extends Application {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned before the module setup below runs, so code reached during startup
        // can already read App.instance.
        instance = this;
        f.a(null, new l_2<c, m_2>() {
            @Override
            public m_2 e(c receiver) {
                c koinApplication = receiver;
                g.e(koinApplication, "$receiver");
                g.f(koinApplication, "$this$androidLogger");
                g.f(b.INFO, "level");
                // The logger must be set first, because the context declaration below asks it
                // whether INFO is enabled before logging.
                a koin = koinApplication.a;
                s.b.a.c.a androidLogger = new s.b.a.c.a(b.INFO);
                g.f(androidLogger, "<set-?>");
                koin.b = androidLogger;
                    App app = App.this;
                    g.f(koinApplication, "$this$androidContext");
                    g.f(app, "androidContext");
                    if (koinApplication.a.b.d(b.INFO)) {
                        koinApplication.a.b.b(b.INFO, "[init] declare Android Context");
                    }
                    koinApplication.a.b(e.B(e.H(false, false, new s.b.a.b.a.b(app), 3)));
                    koinApplication.a.b(e.B(e.H(false, false, new d(app), 3)));
                // All three modules are registered in one call, after the Android context has been
                // declared.
                s.b.b.j.a[] modules = {AppModules.coreModule, AppModules.dataModule, AppModules.viewModelModule};
                g.e(modules, "elements");
                koinApplication.a.b(e.e(modules));
                koinApplication.a.a.a();
                return m_2.a;
            }
        }, 1);
    }
}
