/*
 * Saved view state that carries, besides its parent state, a map from string keys to Bundles.
 * writeToParcel writes the parent data, then the entry count, then the keys as a string array and
 * the Bundles as a typed array. The Parcel constructor reads them back in exactly that order, so
 * changing one side requires changing the other.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ExtendableSavedState extends ParcelableBase {

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new ParcelCreator(0);

    public final IndexedMap states;

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new IndexedMap(0);
    }

    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // The count sizes both arrays, so keys and Bundles pair up by index.
        int size = source.readInt();
        String[] keys = new String[size];
        source.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        source.readTypedArray(states, Bundle.CREATOR);
        this.states = new IndexedMap(size);
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], states[i]);
        }
    }

    @Override
    public final String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        IndexedMap savedStates = this.states;
        int size = savedStates.size;
        out.writeInt(size);
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = (String) savedStates.keyAt(i);
            states[i] = (Bundle) savedStates.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(states, 0);
    }
}
