/*
 * Parcelable snapshot of a back-stack entry. It copies the entry's id, destination id and
 * arguments, and captures its saved state into a new bundle. It is written to a parcel in a fixed
 * field order and turned back into a BackStackEntry by instantiate.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState implements Parcelable {
    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelCreator2(1);
    public final String id;
    public final int destinationId;
    public final Bundle args;
    public final Bundle savedState;

    public SavedState(BackStackEntry entry) {
            this.id = entry.id;
            this.destinationId = entry.destination.id;
            this.args = entry.arguments;
            this.savedState = new Bundle();
            // performSave fills the fresh bundle, so the snapshot holds the state as it was at
            // construction.
            entry.savedStateController.performSave(this.savedState);
    }
    @Override
    public final int describeContents() {
        return 0;
    }

    public SavedState(Parcel parcel) {
        // Fields are read in exactly the order writeToParcel writes them (string, int, bundle,
        // bundle); changing one side without the other misreads the parcel.
        this.id=parcel.readString()  ;
        this.destinationId = parcel.readInt();
        this.args = parcel.readBundle(SavedState.class.getClassLoader());
        this.savedState = parcel.readBundle(SavedState.class.getClassLoader());
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeInt(this.destinationId);
        parcel.writeBundle(this.args);
        parcel.writeBundle(this.savedState);
    }

    public final BackStackEntry instantiate(Context context, Destination destination, LifecycleState analyticsEvent, NavViewModel viewModelStoreProvider) {
        Bundle bundle = this.args;
        if (bundle != null) {
            // Setting the context's class loader lets custom Parcelable values inside the
            // arguments be unmarshalled; a null args bundle is passed on unchanged.
            bundle.setClassLoader(context.getClassLoader());
        }

        return new BackStackEntry(context, destination, this.args, analyticsEvent, viewModelStoreProvider, this.id, this.savedState);
    }

}
