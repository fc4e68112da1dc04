/*
 * Saved view state for a search view that adds one iconified flag to the parent state, written to
 * and read from a parcel in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchSavedState extends ParcelableBase {
    /**
     * Kind 1 makes the shared creator build SearchSavedState objects.
     */
    public static final android.os.Parcelable.Creator<SearchSavedState> CREATOR = new ParcelCreator(1);
    public boolean isIconified;

    public SearchSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public final String toString() {
        return "SearchView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " isIconified=" + this.isIconified + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Written after the parent state and boxed through writeValue, so readValue below must
        // come after the parent fields.
        parcel.writeValue(Boolean.valueOf(this.isIconified));
    }

    public SearchSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // A null class loader is enough because the value read is a Boolean.
        this.isIconified = (Boolean) source.readValue(null);
    }
}
