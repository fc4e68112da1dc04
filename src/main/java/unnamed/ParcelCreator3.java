/*
 * Rebuilds a StatusParcelable from a parcel by reading a single int into its status field, so the
 * writer must have put that int at the parcel's current position. newArray returns a correctly
 * typed array whose slots are all null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator3 implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      StatusParcelable result = new StatusParcelable();
      result.status = parcel.readInt();
      return result;
   }

   @Override
   public final Object[] newArray(int size) {
      return new StatusParcelable[size];
   }
}
