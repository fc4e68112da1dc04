/*
 * Binder stub that receives status-update calls for the interface descriptor it attaches, and
 * hands them to the listeners held by its Callback. The constructor registers this object as the
 * local interface. onTransact handles transaction 1 and the descriptor query, and passes any other
 * code to Binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Vector;

public final class StatusUpdateListenerStub extends Binder implements IInterface {
    public final Callback listener;

    public StatusUpdateListenerStub(Callback callback) {
        this.listener = callback;
        attachInterface(this, "com.hp.android.possdk.IStatusUpdateListener");
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Code 1 is a status update. The caller's interface token is checked before the status
        // payload is read from the parcel.
        if (i == 1) {
            parcel.enforceInterface("com.hp.android.possdk.IStatusUpdateListener");
            // The payload starts with an int flag. When that flag is non-zero, a StatusInfo is
            // built from the parcel with its CREATOR.
            int status = (parcel.readInt() != 0 ? (StatusInfo) StatusInfo.CREATOR.createFromParcel(parcel) : null).status;
            new StatusNotifier(this);
            Vector listeners = this.listener.listeners;
            if (listeners.size() > 0) {
                ColumnHelper.checkListener(listeners.elementAt(0));
                throw null;
            }
            return true;
        }
        // This code is the standard descriptor query. It is answered by writing the descriptor
        // into the reply.
        if (i == 1598968902) {
            parcel2.writeString("com.hp.android.possdk.IStatusUpdateListener");
            return true;
        }
        return super.onTransact(i, parcel, parcel2, i2);
    }
}
