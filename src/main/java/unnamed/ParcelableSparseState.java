/*
 * Saved view state that carries a SparseArray of Parcelables, written as a count, an int key array
 * and a Parcelable array, and rebuilt in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class ParcelableSparseState extends ParcelableBase {
	public SparseArray items;
	public static final Creator<ParcelableSparseState> CREATOR;

	static {
		CREATOR = new SparseStateCreator();
	}

	public ParcelableSparseState(Parcel parcel, ClassLoader classLoader) {
		super(parcel, classLoader);
		// Reads mirror writeToParcel exactly: count, keys, then values, so the i-th key pairs with
		// the i-th value.
		final int n = parcel.readInt();
		final int[] keys = new int[n];
		parcel.readIntArray(keys);
		final Parcelable[] parcelableArray = parcel.readParcelableArray(classLoader);
		this.items = new SparseArray(n);
		for (int i = 0; i < n; ++i) {
			this.items.append(keys[i], parcelableArray[i]);
		}
	}

	@Override
	public final void writeToParcel(Parcel parcel, int n) {
		super.writeToParcel(parcel, n);
		final SparseArray items = this.items;
		// A null array is written as size 0 with empty arrays, so reading it back yields an empty
		// SparseArray rather than null.
		int size = 0;
		if (items != null) {
			size = items.size();
		}
		parcel.writeInt(size);
		final int[] keys = new int[size];
		final Parcelable[] values = new Parcelable[size];
		for (int i = 0; i < size; ++i) {
			keys[i] = this.items.keyAt(i);
			values[i] = (Parcelable)this.items.valueAt(i);
		}
		parcel.writeIntArray(keys);
		parcel.writeParcelableArray(values, n);
	}

	public ParcelableSparseState(final Parcelable parcelable) {
		super(parcelable);
	}
}
