/*
 * Parcelable creator for four saved-state types chosen by kind: 0, 1, 2, or any other value.
 * createFromParcel and newArray switch on the same kind with the same mapping, so one instance
 * always builds objects and arrays of a single type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator2 implements Parcelable.Creator {

    public final int kind;

    public ParcelableCreator2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        switch (kind) {
            case 0: {
                return new SavedItem(source);
            }
            case 1: {

                // Fields are read in parcel order, name before count, so whatever writes this
                // parcel must write them in that order.
                NamedCount namedCount = new NamedCount();
                namedCount.name = source.readString();
                namedCount.count = source.readInt();
                return namedCount;
            }
            case 2: {

                // The constructor reads its own part of the parcel first; value is the next int
                // after that part.
                SavedViewState accountStateCopyJsonOutputter = new SavedViewState(source);
                accountStateCopyJsonOutputter.value = source.readInt();
                return accountStateCopyJsonOutputter;
            }
            default: {

                // Any kind other than 0, 1 or 2 lands here and reads a single int.
                SavedSelection notificationChannelTableUpdateInput = new SavedSelection();
                notificationChannelTableUpdateInput.value = source.readInt();
                return notificationChannelTableUpdateInput;
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new SavedItem[size];
            case 1:
                return new NamedCount[size];
            case 2:
                return new SavedViewState[size];
            default:
                return new SavedSelection[size];
        }
    }
}
