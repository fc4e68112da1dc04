package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of the CipherLab reader's settings record (ParcelableRecord.CREATOR): a new
 * record read back in the order writeToParcel wrote it.
 */
public final class RecordCreator implements Parcelable.Creator<ParcelableRecord> {
    public final int kind;

    public RecordCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final ParcelableRecord createFromParcel(Parcel parcel) {
        ParcelableRecord record = new ParcelableRecord();
        record.readFromParcel(parcel);
        return record;
    }

    @Override
    public final ParcelableRecord[] newArray(int size) {
        return new ParcelableRecord[size];
    }
}
