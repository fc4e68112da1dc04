/*
 * Receives IErrorListener binder calls and decides what to do with the error from the number of
 * listeners in the callback. Transaction 1 reads an error that may be absent. With no listeners,
 * it writes an empty-exception reply that echoes the error back. With listeners, it hands off to
 * ErrorNotifier. The descriptor query answers with the interface name, and any other code goes to
 * Binder's default handling.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Vector;

public final class ErrorListenerStub extends Binder implements IInterface {
    public final Callback callback;

    public ErrorListenerStub(final Callback callback) {
        super();
        this.callback = callback;
        // Registering the descriptor lets a same-process queryLocalInterface with this name return
        // this object directly instead of going through a parcel.
        this.attachInterface(this, "com.hp.android.possdk.IErrorListener");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (transactionCode) {
            case 1:
                data.enforceInterface("com.hp.android.possdk.IErrorListener");
                ParcelData error;
                // An int flag comes before the parcelable, as AIDL writes it: zero means the
                // caller sent null.
                if (data.readInt() != 0) {
                    error = ParcelData.CREATOR.createFromParcel(data);
                } else {
                    error = null;
                }

                int errorCode = error != null ? error.code : 0;
                int status = error != null ? error.status : 0;
                new ListenerWrapper(this);
                Vector listeners = this.callback.listeners;
                if (listeners.size() <= 0) {
                    reply.writeNoException();
                    // The reply mirrors the request: flag 0 for no error, or flag 1 followed by
                    // the error's own fields.
                    if (error == null) {
                        reply.writeInt(0);
                        return true;
                    }
                    error.status = status;
                    reply.writeInt(1);
                    error.writeToParcel(reply, 1);
                    return true;
                }

                // With listeners registered, the transaction returns false and no reply data is
                // written.
                ErrorNotifier.notifyError();
                return false;
            case 1598968902:
                // Interface descriptor query
                reply.writeString("com.hp.android.possdk.IErrorListener");
                return true;
            default:
                return super.onTransact(transactionCode, data, reply, flags);
        }
    }
}
