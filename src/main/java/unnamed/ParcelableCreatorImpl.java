/*
 * Parcelable creator shared by three state types, chosen by the kind passed at construction. Kind
 * 0 builds a ParcelState followed by a flag byte, kind 1 delegates to androidx.fragment.app.y, and
 * any other value reads an IntArrayState. createFromParcel and newArray switch on the same kind,
 * so the array type always matches the created objects.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreatorImpl implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreatorImpl(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                ParcelState state = new ParcelState(parcel);
                // Any nonzero byte reads as true.
                state.flag = parcel.readByte() != 0;
                return state;
            }
            case 1:
                return new androidx.fragment.app.y(parcel);
            default: {
                IntArrayState state = new IntArrayState();
                state.first = parcel.readInt();
                state.second = parcel.readInt();
                // Only the exact value 1 reads as enabled. Any other int reads as false.
                state.enabled = parcel.readInt() == 1;
                int count = parcel.readInt();
                // A count of zero or less leaves values unset, and no array is read.
                if (count > 0) {
                    int[] values = new int[count];
                    state.values = values;
                    parcel.readIntArray(values);
                }
                return state;
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new ParcelState[size];
            case 1:
                return new androidx.fragment.app.y[size];
            default:
                return new IntArrayState[size];
        }
    }
}
