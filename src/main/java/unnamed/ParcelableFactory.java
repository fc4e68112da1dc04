/*
 * Serves two Parcelable types from one Parcel.Creator, selected by type. A type of 0 rebuilds
 * PrintParams, and any other value rebuilds EventParcelable. Fields are read in a fixed order,
 * which must match the order in which each type writes itself.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final public class ParcelableFactory implements Parcelable.Creator {
    final public int type;
    
    public ParcelableFactory(int type) {
        this.type = type;
    }
    
    @Override final public Object createFromParcel(Parcel source) {
        Object parcel;
        switch (type) {
            case 0:
                PrintParams printParams = new PrintParams();
                printParams.copies = source.readInt();
                printParams.quality = source.readInt();
                // Collate travels as an int: only 1 gives true, so 0 or 2 both give false.
                printParams.collate = source.readInt() == 1;
                parcel = printParams;
                break;
            default:
                EventParcelable event = new EventParcelable();
                event.eventNumber = source.readInt();
                event.data = source.readInt();
                // The payload reads whatever follows the two leading ints in the parcel.
                event.payload.readFromParcel(source);
                parcel = event;
        }
        return parcel;
    }
    
    @Override final public Object[] newArray(int size) {
        Object[] parcelArray;
        // Uses the same type switch as createFromParcel, so the arrays match the created objects.
        switch (type) {
            case 0:
                parcelArray = new PrintParams[size];
                break;
            default:
                parcelArray = new EventParcelable[size];
        }
        return parcelArray;
    }
}
