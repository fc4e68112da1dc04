package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class ScannerServiceProxy implements IInterface {

	public IBinder binder;
	/**
	 * The session claimed through this proxy, -1 while none is. The service's claim and release
	 * transactions (their codes) are not in the tree: the session is recorded here, not sent.
	 */
	public int claimedSession = -1;

	@Override
	public final IBinder asBinder() {
		return binder;
	}

	/**
	 * Returns null when the service sends no binder. A binder in the same process is used
	 * directly, and one from another process is wrapped in a ScannerProxy.
	 */
	public final IScanner getScanner() throws RemoteException {
		final Parcel _data = Parcel.obtain();
		final Parcel _reply = Parcel.obtain();
		IScanner _result;
		try {
			_data.writeInterfaceToken("com.hp.android.possdk.IPOSControlSrv");
			// Code 35 and the interface token must match what the remote service expects.
			binder.transact(35, _data, _reply, 0);
			_reply.readException();
			final IBinder scannerBinder = _reply.readStrongBinder();
			if (scannerBinder == null) {
				_result = null;
			} else {
				final IInterface iin = scannerBinder.queryLocalInterface("com.hp.android.possdk.IScanner");
				if (iin != null && iin instanceof IScanner) {
					_result = (IScanner) iin;
				} else {
					final ScannerProxy proxy = new ScannerProxy();
					proxy.binder = scannerBinder;
					_result = proxy;
				}
			}
		} finally {
			// Both parcels are recycled even when transact or readException throws.
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	public final void claimSession(int sessionId) throws RemoteException {
		claimedSession = sessionId;
	}

	public final void releaseSession(int sessionId) throws RemoteException {
		claimedSession = -1;
	}

}
