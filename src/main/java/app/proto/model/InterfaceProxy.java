/*
 * Client-side handle for a remote Binder interface. obtainRequest gives a parcel that already
 * starts with the interface token, which the receiving stub checks. The caller writes arguments
 * into it and passes it to transact with the method code. transact makes a blocking call and
 * recycles both parcels.
 */
package app.proto.model;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceProxy implements IInterface
{
	public final IBinder remote;
	public final String descriptor;

	public InterfaceProxy(IBinder remote, final String code) {
		this.remote = remote;
		this.descriptor = code;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public final Parcel obtainRequest() {
		final Parcel parcel = Parcel.obtain();
		// The token must be written first, because the receiving side checks it before reading any
		// arguments.
		parcel.writeInterfaceToken(descriptor);
		return parcel;
	}

	public final void transact(final int methodCode, final Parcel parcel) throws RemoteException {
		final Parcel reply = Parcel.obtain();
		try {
			// Flags 0 make this a blocking two-way call rather than one-way.
			remote.transact(methodCode, parcel, reply, 0);
			// Rethrows an exception that the remote side wrote into the reply.
			reply.readException();
		} finally {
			// The request is recycled here, so the caller must not touch the parcel after calling
			// transact.
			parcel.recycle();
			reply.recycle();
		}
	}
}
