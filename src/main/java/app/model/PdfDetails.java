package app.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Options for one conversion. Only pdfName is checked on construction, so compression and password
 * may be null.
 */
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
            // Compares all five fields, so the same name with a different password or flag is a
            // different value.
            return (obj instanceof PdfDetails) && Intrinsics.areEqual(this.pdfName, ((PdfDetails) obj).pdfName) && Intrinsics.areEqual(this.compression, ((PdfDetails) obj).compression) && Intrinsics.areEqual(this.password, ((PdfDetails) obj).password) && this.checkedPassword == ((PdfDetails) obj).checkedPassword && this.whiteMargins == ((PdfDetails) obj).whiteMargins;
        }
        return true;
    }

    public int hashCode() {
        String str = this.pdfName;
        int i = 0;
        // Hash chains the fields with 31, counting null strings as 0 and flags as 1 or 0. For
        // example, string hashes a, b, c with both flags true give (((a*31+b)*31+c)*31+1)*31+1.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.compression;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.password;
        if (str3 != null) {
            i = str3.hashCode();
        }
        int i2 = (hashCode2 + i) * 31;
        int i3 = (i2 + (this.checkedPassword ? 1 : 0)) * 31;
        return i3 + (this.whiteMargins ? 1 : 0);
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
