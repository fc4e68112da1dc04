/*
 * Base for saved view state that chains a parent state through a Parcel. A null parent state is
 * stored as the shared EMPTY_STATE when read back. Passing EMPTY_STATE to the constructor turns it
 * into null again, so only real parent states are kept.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {
    public static final EmptyState EMPTY_STATE = new EmptyState();
    public static final Parcelable.Creator<ParcelableBase> CREATOR = new StateCreator(0);
    public final Parcelable superState;

    public ParcelableBase() {
        this.superState = null;
    }

    public ParcelableBase(Parcel parcel, ClassLoader loader) {
        Parcelable parcelable = parcel.readParcelable(loader);
        // A null from the parcel becomes EMPTY_STATE, so a reader never meets a null super state.
        this.superState = parcelable == null ? EMPTY_STATE : parcelable;
    }

    public ParcelableBase(Parcelable parcelable) {
        if (parcelable == null) {
            ThrowHelper.throwIllegalArgument("superState must not be null");
            // Only reached if the helper returns; it makes the null case end the constructor
            // without assigning.
            throw null;
        }
        // EMPTY_STATE is turned back into null here; any other state is kept as given.
        this.superState = parcelable == EMPTY_STATE ? null : parcelable;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.superState, flags);
    }
}
