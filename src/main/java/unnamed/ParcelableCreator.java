/*
 * A Parcelable creator shared by two saved-state types, chosen by kind. Kind 0 builds
 * com.google.android.material.bottomsheet.c, and any other value builds FragmentPagerSavedState.
 * Both creation paths and newArray branch on kind in the same way.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Object state;
        switch (this.kind) {
            case 0:
                state = new com.google.android.material.bottomsheet.c(parcel, null);
                break;
            default:
                state = new FragmentPagerSavedState(parcel, null);
                break;
        }
        return state;
    }

    public ParcelableCreator(int i) {
        this.kind = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
        Object state;
        switch (this.kind) {
            case 0:
                state = new com.google.android.material.bottomsheet.c(parcel, loader);
                break;
            default:
                state = new FragmentPagerSavedState(parcel, loader);
                break;
        }
        return state;
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new com.google.android.material.bottomsheet.c[size];
            default:
                return new FragmentPagerSavedState[size];
        }
    }
}
