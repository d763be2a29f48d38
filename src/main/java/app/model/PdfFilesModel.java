package app.model;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps one file. Equality and hash come from the File alone, so two models for the same path are
 * equal.
 */
public final class PdfFilesModel {
    public final File file;

    public PdfFilesModel(File file2) {
        Intrinsics.checkNotNullParameter(file2, "file");
        this.file = file2;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PdfFilesModel) && Intrinsics.areEqual(this.file, ((PdfFilesModel) obj).file);
        }
        return true;
    }

    public int hashCode() {
        File file2 = this.file;
        if (file2 != null) {
            return file2.hashCode();
        }
        return 0;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("PdfFilesModel(file=");
        sb.append(this.file);
        sb.append(")");
        return sb.toString();
    }
}
