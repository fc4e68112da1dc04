/*
 * Parcelable event holding an event number, an int of data and a nested payload, which it writes
 * to a parcel in that order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class EventParcelable implements Parcelable {
  public static final Parcelable.Creator<EventParcelable> CREATOR = new ParcelableFactory(1);
  public int eventNumber;
  public int data;
  public PayloadParcelable payload;

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final String toString() {
    return new StringBuilder().append("eventNumber : ").append(this.eventNumber).append(", data : ").append(this.data).append(", object : ").append(this.payload).toString();
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    out.writeInt(this.eventNumber);
    out.writeInt(this.data);
    // The payload writes its own fields after the two ints, so any reader must take them in the
    // same order; a null payload throws here.
    this.payload.writeToParcel(out, flags);
  }
}
