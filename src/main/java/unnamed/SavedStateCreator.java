/*
 * Rebuilds SavedState objects from a Parcel for Android's Parcelable machinery. The variant
 * without a class loader passes null, and newArray gives typed SavedState arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    @Override
    public Object createFromParcel(Parcel in, ClassLoader loader) {
        return new SavedState(in, loader);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return new SavedState(in, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new SavedState[size];
    }
}
