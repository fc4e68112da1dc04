/*
 * Saved state that stores one nested Parcelable after the base class's data; reading and writing
 * must keep that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSavedState extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableSavedState> CREATOR = new ParcelableSavedStateCreator();
    public Parcelable parcelable;

    public ParcelableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // A null class loader falls back to the loader of androidx.recyclerview.widget.e.
        parcelable = parcel.readParcelable(classLoader == null ? androidx.recyclerview.widget.e.class.getClassLoader() : classLoader);
    }

    @Override 
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(parcelable, 0);
    }

    /**
     * The parcelable field stays null here until assigned; writeToParcel then writes a null entry.
     */
    public ParcelableSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
