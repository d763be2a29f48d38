package app.docs.pdf.di

import app.ui.convert.ImagePdfViewModel
import app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import j.a.a.c.pdffiles.PdfFilesViewModel
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The app's Koin modules: schedulers and subscriptions, the two working folders, and the view
 * models built from them.
 */
object AppModules {
    @JvmField
    val coreModule = module {
        single { SchedulerProvider() }
        // Each view model disposes its own subscriptions, so each gets a new composite.
        factory { CompositeDisposable() }
    }

    @JvmField
    val dataModule = module {
        // PDFs are written to and listed from this folder; edited images are saved to the other.
        single(named("pdfDirectory")) { File(androidContext().filesDir, "pdf").apply { mkdirs() } }
        single(named("imageDirectory")) { File(androidContext().filesDir, "images").apply { mkdirs() } }
    }

    @JvmField
    val viewModelModule = module {
        viewModel { ImagePdfViewModel(get(), get(), get(named("pdfDirectory")), get(named("imageDirectory"))) }
        viewModel { PdfFilesViewModel(get(), get(), get(named("pdfDirectory"))) }
    }
}
