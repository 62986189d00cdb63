/*
 * Receiving-side Binder base class. It registers itself under a descriptor and sends each incoming
 * transaction either to Binder's own handling (codes above 0xFFFFFF) or, after checking the
 * interface token, to onCustomTransact, which subclasses override to decode arguments and write
 * replies.
 */
package app.proto.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InterfaceStub extends Binder implements IInterface
{
	public InterfaceStub(final String descriptor) {
		this.attachInterface(this, descriptor);
	}

	public boolean onCustomTransact(final int methodCode, final Parcel request, final Parcel reply, final int flag) throws RemoteException {
		throw null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int methodCode, Parcel request, Parcel reply, int flag) throws RemoteException {

		boolean handledSysCall;
		if (methodCode > 0xFF_FFFF) {
			handledSysCall = super.onTransact(methodCode, request, reply, flag);
		} else {
			// A token that differs from the registered descriptor throws a SecurityException
			// before any argument is read.
			request.enforceInterface(this.getInterfaceDescriptor());
			handledSysCall = false;
		}

		// The custom handler runs whenever Binder's own handling returned false, which is always
		// the case for codes up to 0xFFFFFF.
		return !handledSysCall ? onCustomTransact(methodCode, request, reply, flag) : true;
	}
}
