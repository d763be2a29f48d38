/*
 * Supplies the PdfFilesViewModel for a lazy holder by asking Koin for it from the owner's
 * ViewModelStore each time invoke runs. The constructor keeps only the owner, so the qualifier and
 * parameters are dropped, and invoke passes null for both.
 */
package com.welmelor.imagetopdf.ui.pdf_files;

import j.a.a.c.pdffiles.PdfFilesViewModel;

import androidx.lifecycle.ViewModelStoreOwner;

import org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.qualifier.Qualifier;

public final class ViewModelLazyInitializer extends Lambda<PdfFilesViewModel> implements Function0<PdfFilesViewModel> {

    @Override
    public PdfFilesViewModel invoke() {
        return (PdfFilesViewModel) ViewModelStoreOwnerExtKt.getViewModel(owner, Reflection.getOrCreateKotlinClass(PdfFilesViewModel.class), null, null);
    }

    public final ViewModelStoreOwner owner;

    public ViewModelLazyInitializer(ViewModelStoreOwner storeOwner, Qualifier qualifier, Function0 parameters) {
        // 0 is the arity passed to Lambda, matching Function0.
        super(0);
        this.owner = storeOwner;
    }
}
