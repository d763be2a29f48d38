package com.welmelor.imagetopdf.ui.pdf_files;

import j.a.a.c.pdffiles.PdfFilesViewModel;

import l.o.x;

import m.a.e;

import p.r.b.a;
import p.r.c.h;
import p.r.c.n_2;

public final class ViewModelLazyInitializer extends h implements a<PdfFilesViewModel> {

    @Override
    public PdfFilesViewModel invoke() {
        return (PdfFilesViewModel) e.r(owner, n_2.a(PdfFilesViewModel.class), null, null);
    }

    public final x owner;

    /**
     * qualifier and parameters are ignored; invoke always passes null for both.
     */
    public ViewModelLazyInitializer(x storeOwner, s.b.b.l.a qualifier, a parameters) {
        super(0);
        this.owner = storeOwner;
    }
}
