/*
 * Wraps an image Uri with a selection flag and a list position so it can be shown in the image
 * list and passed through a Bundle as a Parcelable. Equality and hash depend on the Uri alone, so
 * two models with the same Uri are equal whatever their selected or position values.
 */
package app.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImageModel implements Parcelable {
    /**
     * Android finds the Parcelable creator through this static field, and createFromParcel below
     * rebuilds a model from the Uri alone.
     */
    public static final ImageModelCreator CREATOR = new ImageModelCreator((DefaultConstructorMarker) null);
    public boolean selected;
    public Uri uri;
    public int position;

    public int describeContents() {
        return 0;
    }

    public ImageModel(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.uri = uri;
        // -1 means no adapter row yet; ImageAdapter sets the bound row's position on each bind.
        this.position = -1;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ImageModel) && Intrinsics.areEqual(this.uri, ((ImageModel) obj).uri);
        }
        return true;
    }

    public int hashCode() {
        Uri uri = this.uri;
        // A null Uri hashes to 0, which agrees with equals, because null-aware equality treats two
        // null Uris as equal.
        if (uri != null) {
            return uri.hashCode();
        }
        return 0;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("ImageModel(uri=");
        sb.append(this.uri);
        sb.append(")");
        return sb.toString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Only the Uri is written, so a model read back from a Parcel starts unselected with
        // position -1.
        parcel.writeParcelable(this.uri, i);
    }

    public static final class ImageModelCreator implements Parcelable.Creator {
        public ImageModelCreator(DefaultConstructorMarker marker) {
        }

        public Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            Parcelable uri = parcel.readParcelable(Uri.class.getClassLoader());
            // A null read fails here, so no model is built without a Uri.
            Intrinsics.checkNotNull(uri);
            return new ImageModel((Uri) uri);
        }

        public Object[] newArray(int i) {
            return new ImageModel[i];
        }
    }
}
