/*
 * Carries a name and an int count through a Parcel. writeToParcel writes the name first and then
 * the count, so whatever CREATOR builds must read them back in that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedCount implements Parcelable {
    public static final Parcelable.Creator<NamedCount> CREATOR = new ParcelCreator(1);
    public String name;
    public int count;

    public NamedCount(final String name, final int count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public final int describeContents() {
        // Zero: none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeString(this.name);
        parcel.writeInt(this.count);
    }

    public NamedCount() {
    }
}
