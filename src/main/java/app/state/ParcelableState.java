/*
 * Saved view state that carries one nested Parcelable on top of what the base class stores. The
 * parcel constructor reads the base fields first and the nested object second, which is the same
 * order writeToParcel writes them, so the two must be changed together.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.statecreator.SavedStateCreator;
import app.viewstate.AbstractViewState;

public final class ParcelableState extends AbstractViewState {
    public static final Parcelable.Creator<ParcelableState> CREATOR = new SavedStateCreator(2);
    public Parcelable parcelable;

    public ParcelableState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            // With no class loader supplied, LayoutManager's loader is used to read the nested
            // object.
            classLoader = LayoutManager.class.getClassLoader();
        }
        this.parcelable = parcel.readParcelable(classLoader);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(this.parcelable, 0);
    }

    /**
     * Wraps a superstate only; parcelable stays null until assigned.
     */
    public ParcelableState(Parcelable parcelable) {
        super(parcelable);
    }
}
