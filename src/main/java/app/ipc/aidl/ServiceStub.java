/*
 * Base class for the receiving end of a Binder interface. The constructor registers this object
 * under the given descriptor. onTransact sends codes above 0xFFFFFF to Binder's own handling. Any
 * other code must first carry a matching interface token. Anything Binder does not handle then
 * goes to onCustomTransact, which subclasses override; the default returns false, meaning not
 * handled.
 */
package app.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceStub extends Binder implements IInterface
{
	public ServiceStub(String descriptor) {
		this.attachInterface(this, descriptor);
	}

	public boolean onCustomTransact(final int code, final Parcel parcelData, final Parcel parcelReply, final int flags)
			throws RemoteException
	{
		return false;
	}

	@Override
	public boolean onTransact(final int code, final Parcel parcelData, final Parcel parcelReply, final int flags)
			throws RemoteException
	{
		// Codes above 0xFFFFFF are Binder's own transactions
		boolean handledByInterface;
		if (code > 0xFF_FFFF) {
			handledByInterface = super.onTransact(code, parcelData, parcelReply, flags);
		} else {
			// Throws a SecurityException when the caller's token differs from the descriptor given
			// to the constructor, so onCustomTransact is not reached.
			parcelData.enforceInterface(getInterfaceDescriptor());
			handledByInterface = false;
		}

		// A code above 0xFFFFFF that Binder leaves unhandled still falls through to
		// onCustomTransact.
		return handledByInterface || onCustomTransact(code, parcelData, parcelReply, flags);
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}


}
