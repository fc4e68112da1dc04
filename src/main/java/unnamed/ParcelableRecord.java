package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("all") public final class ParcelableRecord implements Parcelable {
    public static final Creator<ParcelableRecord> CREATOR;

    static {CREATOR = new RecordCreator(2);}

    public Money balance;
    public Money tax;
    public PaymentCode paymentCode;
    public String label;
    public String name;
    public String description;
    public Money total;
    public Category category;
    public Money amount;
    public PaymentMethod method;
    public String note;
    public int version;
    public String reference;
    public int quantity;
    public int sequence;
    public char code;

    /**
     * The read order must match writeToParcel field for field. Parcels carry no names, so any
     * reordering shifts every later value.
     */
    public final void readFromParcel(Parcel parcel) {
        this.category = (Category) parcel.readSerializable();
        this.method = (PaymentMethod) parcel.readSerializable();
        this.paymentCode = (PaymentCode) parcel.readSerializable();
        this.amount = (Money) parcel.readSerializable();
        this.balance = (Money) parcel.readSerializable();
        this.name = parcel.readString();
        this.description = parcel.readString();
        // code travels as an int and is narrowed back to char.
        this.code = (char) parcel.readInt();
        this.label = parcel.readString();
        this.total = (Money) parcel.readSerializable();
        this.reference = parcel.readString();
        this.note = parcel.readString();
        this.quantity = parcel.readInt();
        this.sequence = parcel.readInt();
        this.tax = (Money) parcel.readSerializable();
        this.version = parcel.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The Money, Category, PaymentMethod and PaymentCode values go through writeSerializable,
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
