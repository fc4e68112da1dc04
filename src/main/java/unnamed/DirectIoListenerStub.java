/*
 * Receives direct-IO callbacks over Binder under one interface descriptor. Transaction 1 reads an
 * optional parcelled request. With no listener registered on the owner, it writes the request back
 * with its original data nested inside a wrapper. With any listener present, it calls
 * StubErrors.unsupported and returns false. Any other code goes to Binder's default handling.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Vector;

public final class DirectIoListenerStub extends Binder implements IInterface {

    public final SystemEventListener owner;

    public DirectIoListenerStub(SystemEventListener owner){
        this.owner = owner;
        // Registering the descriptor lets same-process callers get this object back from
        // queryLocalInterface instead of a proxy.
        this.attachInterface( this,"com.hp.android.possdk.IDirectIOListener");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
            RemoteException {

        switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers the descriptor query that clients use to identify the interface.
                reply.writeString("com.hp.android.possdk.IDirectIOListener");
                return true;
            } case 1: {

                // Checks the interface token written by the caller before any payload is read.
                data.enforceInterface("com.hp.android.possdk.IDirectIOListener");

                DirectIoRequest request = null;

                // A leading zero int marks an absent parcelable, in which case no request is read.
                if (data.readInt() != 0)
                        request = DirectIoRequest.CREATOR.createFromParcel(data);

                int command = request.command;
                int status = request.status;
                DirectIoData requestData = request.data;
                new DirectIoEvent(this);

                Vector listeners = this.owner.listeners;

                if (listeners.size() > 0) {
                    listeners.elementAt(0).getClass();

                    StubErrors.unsupported();

                    return false;

                } else {
                    // Without listeners the request is sent back with its data wrapped
                    request.status = status;

                    DirectIoData currentData = request.data;
                    if (currentData == null) {
                        DirectIoData wrapper = new DirectIoData();
                        // The original data ends up as the payload of the request's data, adding
                        // one level of nesting.
                        wrapper.payload = requestData;
                        request.data = wrapper;
                    } else {
                        currentData.payload = requestData;
                    }

                    reply.writeNoException();
                    // The leading 1 marks a non-null parcelable, mirroring the readInt check done
                    // on input.
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a
                    // return value.
                    request.writeToParcel(reply, 1);
                    return true;
                }
            }

            default: {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
