/*
 * Immutable parcelable connection options: a config object, anonymous and hidden flags, required
 * and optional feature arrays, and a feature version. The constructor keeps the arrays by
 * reference.
 */
package app.connection;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.SafeParcelBase;
import app.parcelcreator.SafeParcelCreator;
import app.parcelio.ParcelWriter;

public final class ConnectionOptions extends SafeParcelBase {
    public static final Parcelable.Creator<ConnectionOptions> CREATOR = new SafeParcelCreator(23);

    public final GaugeAnimator config;

    public final boolean isHidden;

    public final boolean isAnonymous;

    public final int[] requiredFeatures;

    public final int featureVersion;

    public final int[] optionalFeatures;

    public ConnectionOptions(GaugeAnimator config, boolean isAnonymous, boolean isHidden, int[] requiredFeatures, int featureVersion, int[] optionalFeatures) {
        this.config = config;
        this.isAnonymous = isAnonymous;
        this.isHidden = isHidden;
        this.requiredFeatures = requiredFeatures;
        this.featureVersion = featureVersion;
        this.optionalFeatures = optionalFeatures;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields are written in number order: 1 config, 2 isAnonymous, 3 isHidden, 4 required, 5
        // version, 6 optional. The 20293 header opened here is closed by the finishObject at the
        // end.
        int header = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, this.config, flags);
        ParcelWriter.writeHeader(parcel, 2, 4);
        // Booleans go out as a 4-byte int, 1 for true and 0 for false.
        parcel.writeInt(this.isAnonymous ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.isHidden ? 1 : 0);
        int[] required = this.requiredFeatures;
        // A null array writes no field 4 at all, so a reader must treat a missing field 4 as null.
        if (required != null) {
            // beginObject and finishObject bracket the variable-length array, unlike the fixed
            // 4-byte headers used for the ints.
            int requiredHeader = ParcelWriter.beginObject(parcel, 4);
            parcel.writeIntArray(required);
            ParcelWriter.finishObject(parcel, requiredHeader);
        }
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.featureVersion);
        int[] optional = this.optionalFeatures;
        // As with field 4, a null optional array leaves field 6 out entirely.
        if (optional != null) {
            int optionalHeader = ParcelWriter.beginObject(parcel, 6);
            parcel.writeIntArray(optional);
            ParcelWriter.finishObject(parcel, optionalHeader);
        }
        ParcelWriter.finishObject(parcel, header);
    }
}
