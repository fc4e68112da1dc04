/*
 * Parcelable record of strings, ints, a char and several Serializable-valued fields, with CREATOR
 * supplied by a RecordCreator. writeToParcel and readFromParcel move the fields in one fixed order
 * that differs from the declaration order, and reading depends exactly on that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("all") public final class ParcelableRecord implements Parcelable {
    public static final Creator<ParcelableRecord> CREATOR;

    static {CREATOR = new RecordCreator(2);}

    public ToggleValue balance;
    public ToggleValue tax;
    public EnterKey paymentCode;
    public String label;
    public String name;
    public String description;
    public ToggleValue total;
    public OutputMethod category;
    public ToggleValue amount;
    public SuffixMode method;
    public String note;
    public int version;
    public String reference;
    public int quantity;
    public int sequence;
    public char code;

    /**
     * Must read the fields in exactly the order writeToParcel wrote them. Swapping two reads of
     * the same kind, such as name and description, silently exchanges their values, and mismatched
     * kinds corrupt every later read.
     */
    public final void readFromParcel(Parcel parcel) {
        this.category = (OutputMethod) parcel.readSerializable();
        this.method = (SuffixMode) parcel.readSerializable();
        this.paymentCode = (EnterKey) parcel.readSerializable();
        this.amount = (ToggleValue) parcel.readSerializable();
        this.balance = (ToggleValue) parcel.readSerializable();
        this.name = parcel.readString();
        this.description = parcel.readString();
        // The char travels as an int and is narrowed back, so a written 'A' (65) reads back as
        // 'A'.
        this.code = (char) parcel.readInt();
        this.label = parcel.readString();
        this.total = (ToggleValue) parcel.readSerializable();
        this.reference = parcel.readString();
        this.note = parcel.readString();
        this.quantity = parcel.readInt();
        this.sequence = parcel.readInt();
        this.tax = (ToggleValue) parcel.readSerializable();
        this.version = parcel.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The ToggleValue, OutputMethod, SuffixMode and EnterKey values go through writeSerializable,
        // so those types must be Serializable.
        parcel.writeSerializable(this.category);
        parcel.writeSerializable(this.method);
        parcel.writeSerializable(this.paymentCode);
        parcel.writeSerializable(this.amount);
        parcel.writeSerializable(this.balance);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeInt(this.code);
        parcel.writeString(this.label);
        parcel.writeSerializable(this.total);
        parcel.writeString(this.reference);
        parcel.writeString(this.note);
        parcel.writeInt(this.quantity);
        parcel.writeInt(this.sequence);
        parcel.writeSerializable(this.tax);
        parcel.writeInt(this.version);
    }
}
