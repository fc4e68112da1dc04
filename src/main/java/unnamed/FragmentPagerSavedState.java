/*
 * Saved state for a fragment pager: the current position and the adapter's own parcelable state,
 * on top of the superclass state. writeToParcel writes the position and then the adapter state
 * after the superclass data. The Parcel constructor reads them back in that order, so both must
 * change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class FragmentPagerSavedState extends ParcelableBase {
   public static final Parcelable.Creator<FragmentPagerSavedState> CREATOR = new ParcelableCreator(1);
   public Parcelable adapterState;
   public int position;
   public ClassLoader loader;

   public FragmentPagerSavedState(Parcel in, ClassLoader loader) {
      super(in, loader);
      // Falls back to this class's loader when the caller passes none, so readParcelable can still
      // resolve the adapter state's class.
      if (loader == null) {
         loader = FragmentPagerSavedState.class.getClassLoader();
      }

      this.position = in.readInt();
      this.adapterState = in.readParcelable(loader);
      this.loader = loader;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("FragmentPager.SavedState{");
      builder.append(Integer.toHexString(System.identityHashCode(this)));
      builder.append(" position=");
      return SqlBuilder.appendToString(this.position, "}", builder);
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(this.position);
      out.writeParcelable(this.adapterState, flags);
   }

   /**
    * Used when saving: position stays 0 and adapterState null until the caller sets them.
    */
   public FragmentPagerSavedState(Parcelable superState) {
      super(superState);
   }
}
