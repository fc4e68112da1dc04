/*
 * View saved state that adds one checked flag to the parent's state. The Parcel constructor and
 * writeToParcel must stay in step: the parent's data comes first, then one byte for the flag.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class CheckableSavedState
            extends View.BaseSavedState {

    public static final Parcelable.Creator<CheckableSavedState> CREATOR = new SavedStateCreator(1);

    public final boolean checked;

    public CheckableSavedState(Parcelable parcelable, boolean checked) {
        super(parcelable);
        this.checked = checked;
    }

    public CheckableSavedState(Parcel in) {
        super(in);
        // Any nonzero byte reads back as checked, and writeToParcel writes only 1 or 0.
        checked = in.readByte() != 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(checked ? (byte) 1 : 0);
    }
}
