/*
 * Immutable value holding a PDF's name, a compression choice, an optional password and two flags,
 * in the form ConvertFragment's callback receives. Only pdfName is null-checked at construction;
 * compression and password may be null, and equals, hashCode and toString all cover the five
 * fields.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class PdfDetails {
    public final boolean checkedPassword;
    public final String compression;
    public final String password;
    public final String pdfName;
    public final boolean whiteMargins;

    public PdfDetails(String pdfName, String compression, String password, boolean checkedPassword, boolean whiteMargins) {
        Intrinsics.checkNotNullParameter(pdfName, "pdfName");
        this.pdfName = pdfName;
        this.compression = compression;
        this.password = password;
        this.checkedPassword = checkedPassword;
        this.whiteMargins = whiteMargins;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // The strings are compared with null-aware value equality and the flags with ==, so
            // two details built from equal inputs are equal.
            return (obj instanceof PdfDetails) && Intrinsics.areEqual(this.pdfName, ((PdfDetails) obj).pdfName) && Intrinsics.areEqual(this.compression, ((PdfDetails) obj).compression) && Intrinsics.areEqual(this.password, ((PdfDetails) obj).password) && this.checkedPassword == ((PdfDetails) obj).checkedPassword && this.whiteMargins == ((PdfDetails) obj).whiteMargins;
        }
        return true;
    }

    public int hashCode() {
        String pdfName = this.pdfName;
        int passwordHash = 0;
        // Each step adds a field's hash to the running value and multiplies by 31; null strings
        // count 0 and flags count 1 or 0, with int overflow wrapping. Example: if compression and
        // password are null and both flags are false, the result is the name's hash times 31 to
        // the fourth power.
        int nameHash = (pdfName != null ? pdfName.hashCode() : 0) * 31;
        String compression = this.compression;
        int compressionHash = (nameHash + (compression != null ? compression.hashCode() : 0)) * 31;
        String password = this.password;
        if (password != null) {
            passwordHash = password.hashCode();
        }
        int withPassword = (compressionHash + passwordHash) * 31;
        // A true checkedPassword adds 1 before the last multiply, so it moves the result by 31,
        // while a true whiteMargins adds 1 at the end.
        int withCheckedPassword = (withPassword + (this.checkedPassword ? 1 : 0)) * 31;
        return withCheckedPassword + (this.whiteMargins ? 1 : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("PdfDetails(pdfName=");
        sb.append(this.pdfName);
        sb.append(", compression=");
        sb.append(this.compression);
        sb.append(", password=");
        sb.append(this.password);
        sb.append(", checkedPassword=");
        sb.append(this.checkedPassword);
        sb.append(", whiteMargins=");
        sb.append(this.whiteMargins);
        sb.append(")");
        return sb.toString();
    }
}
