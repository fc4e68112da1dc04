/*
 * Saved view state that adds one checked flag to the superclass state and stores it as a single
 * byte.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class CheckedSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<CheckedSavedState> CREATOR = new ParcelableCreatorImpl(0);
    public boolean checked;

    public CheckedSavedState(Parcelable superState) {
        super(superState);
    }

    public CheckedSavedState(Parcel in) {
        super(in);
        // This read must come after the superclass state, matching the order writeToParcel writes
        // in. Any nonzero byte means checked.
        this.checked = in.readByte() != 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeByte((byte) (this.checked ? 1:0));
    }
}
