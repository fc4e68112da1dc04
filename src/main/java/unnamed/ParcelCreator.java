/*
 * Parcelable creator shared by two saved-state classes; kind 0 builds oi2 and any other kind
 * builds SearchSavedState, for single objects and for arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        int i = this.kind;
        if (i == 0) {
            return new oi2(in, loader);
        }
        return new SearchSavedState(in, loader);
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        int i = this.kind;
        if (i == 0) {
            // Without a supplied class loader, null is passed on to the state constructor.
            return new oi2(source, null);
        }
        return new SearchSavedState(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        int i = this.kind;
        if (i == 0) {
            // Arrays follow the same kind rule, so an array matches the element type created.
            return new oi2[size];
        }
        return new SearchSavedState[size];
    }
}
