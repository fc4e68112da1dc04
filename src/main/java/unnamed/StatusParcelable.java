/*
 * Parcelable carrying one integer status, written as a single int; the CREATOR instance, a
 * ParcelCreator3, rebuilds it from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusParcelable implements Parcelable {
    public static final Parcelable.Creator<StatusParcelable> CREATOR = new ParcelCreator3();
    public int status;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // A status of 3 prints as "status : 3".
        return "status : " + this.status;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.status);
    }
}
