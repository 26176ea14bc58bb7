/*
 * Parcelable response holding extras, an error code, connection options and an ApiFeature array.
 * writeToParcel emits them as numbered fields 1 to 4 between a beginObject and finishObject pair.
 */
package app.connection;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.ApiFeature;
import app.parcel.SafeParcelBase;
import app.parcelcreator.SafeParcelCreator;
import app.parcelio.ParcelWriter;

public final class ValidationResponse extends SafeParcelBase {
    public static final Parcelable.Creator<ValidationResponse> CREATOR = new SafeParcelCreator(22);

    public Bundle extras;
    public int errorCode;

    public ConnectionOptions options;
    public ApiFeature[] features;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeBundle(parcel, 1, this.extras);
        ParcelWriter.writeTypedArray(parcel, 2, this.features, flags);
        int code = this.errorCode;
        // Field 3 declares a 4-byte payload, so exactly one writeInt must follow this header.
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(code);
        ParcelWriter.writeParcelable(parcel, 4, this.options, flags);
        ParcelWriter.finishObject(parcel, header);
    }
}
