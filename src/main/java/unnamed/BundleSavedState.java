/*
 * Preference saved state that carries one extra Bundle: writeToParcel writes the parent's state
 * first and the bundle after it, and CREATOR rebuilds instances from parcels.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

public final class BundleSavedState extends Preference.BaseSavedState {
    public Bundle bundle;
    public static final Parcelable.Creator<BundleSavedState> CREATOR = new MultiParcelCreator(0);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeBundle(this.bundle);
    }

    public BundleSavedState(Parcel parcel) {
        super(parcel);
    }

    public BundleSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
