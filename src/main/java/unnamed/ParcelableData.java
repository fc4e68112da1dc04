/*
 * Parcelable payload whose type byte decides which fields follow it. Type 1 writes intValue1 and
 * text; 2 writes only intValue1; 3 writes intValue1 and data; 4 writes intValue1, extraValue and
 * data; 5 writes intValue1, extraValue and intValue2. Any other type writes the byte alone.
 * Reading back has to follow the same per-type order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableData implements Parcelable {
    public static final Parcelable.Creator<ParcelableData> CREATOR = new PayloadParcelCreator();
    public String text;
    public byte type;
    public byte[] data;
    public int extraValue;
    public int intValue2;
    public int intValue1;

    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        byte[] bytes = this.data;
        int extra = this.extraValue;
        int first = this.intValue1;
        byte kind = this.type;
        // The type byte is written first, so a reader knows which layout follows before reading
        // anything else.
        parcel.writeByte(kind);
        if (kind != 1) {
            if (kind != 2) {
                if (kind != 3) {
                    if (kind != 4) {
                        if (kind == 5) {
                            parcel.writeInt(first);
                            parcel.writeInt(extra);
                            parcel.writeInt(this.intValue2);
                            return;
                        }
                        return;
                    }
                    parcel.writeInt(first);
                    parcel.writeInt(extra);
                    parcel.writeByteArray(bytes);
                    return;
                }
                parcel.writeInt(first);
                parcel.writeByteArray(bytes);
                return;
            }
            parcel.writeInt(first);
        } else {
            parcel.writeInt(first);
            parcel.writeString(this.text);
        }
    }
}
