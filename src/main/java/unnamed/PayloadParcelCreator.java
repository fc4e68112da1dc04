/*
 * Rebuilds ParcelableData from a Parcel. A leading type byte decides which int values, text or
 * byte array follow, so the writer must have used the same order for each type. A type byte
 * outside 1 to 5 reads nothing further.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PayloadParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ParcelableData data = new ParcelableData();
        data.type = parcel.readByte();
        switch(data.type) {
            case 1:
                data.firstValue = parcel.readInt();
                data.text = parcel.readString();
                break;
            case 2:
                data.firstValue = parcel.readInt();
                break;
            case 3:
                data.firstValue = parcel.readInt();
                // readByteArray fills the existing data array, so data must already be allocated
                // with the length stored in the parcel.
                parcel.readByteArray(data.data);
                break;
            case 4:
                data.firstValue = parcel.readInt();
                data.secondValue = parcel.readInt();
                parcel.readByteArray(data.data);
                break;
            case 5:
                data.firstValue = parcel.readInt();
                data.secondValue = parcel.readInt();
                data.thirdValue = parcel.readInt();
        }

        return data;
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableData[size];
    }
}
