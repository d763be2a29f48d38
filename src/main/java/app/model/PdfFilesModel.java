/*
 * Wraps a File as a value: equality, hash and string form all delegate to that File, so two models
 * whose files have equal abstract paths are equal and hash alike.
 */
package app.model;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class PdfFilesModel {
    public final File file;

    public PdfFilesModel(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PdfFilesModel) && Intrinsics.areEqual(this.file, ((PdfFilesModel) obj).file);
        }
        return true;
    }

    public int hashCode() {
        File file = this.file;
        if (file != null) {
            return file.hashCode();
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
