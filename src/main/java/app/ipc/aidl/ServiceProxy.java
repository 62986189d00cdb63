package app.ipc.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a Binder interface; every request it builds starts with the descriptor token that
 * the matching stub checks.
 */
public class ServiceProxy implements IInterface
{
	public final IBinder remote;
	public final String descriptor;

	public ServiceProxy(IBinder remote, String descriptor)
	{
		this.remote = remote;
		this.descriptor = descriptor;
	}

	/**
	 * Sends the request and returns the reply. The request is always recycled;
	 * the reply is recycled only when the transaction fails.
	 *
	 * @param code
	 * - Transaction code of the remote method
	 * @param data
	 * - Request parcel
	 * @return
	 * - Reply parcel, to be recycled by the caller
	 * @throws RemoteException
	 */
	public Parcel transactForReply(final int code, Parcel data)
	throws RemoteException
	{
		final Parcel reply = Parcel.obtain();
		try
		{
			remote.transact(code, data, reply, 0);
			reply.readException();
		}
		catch(final RuntimeException e)
		{
			reply.recycle();
			throw e;
		}
		finally
		{
			data.recycle();
		}

		return reply;
	}

	/**
	 * Requests must come from here so the interface token is written first, before any arguments.
	 */
	public Parcel obtainRequest() {

		final Parcel requestPayload = Parcel.obtain();
		requestPayload.writeInterfaceToken(descriptor);

		return requestPayload;
	}

	public void transactVoid(final int code, final Parcel data)
	throws RemoteException
	{
		Parcel reply = Parcel.obtain();
		try
		{
			// Flags 0 makes this a two-way call that blocks until the remote side replies.
			remote.transact(code, data, reply, 0);
			// Rethrows any exception the remote side wrote into the reply.
			reply.readException();
		}
		finally
		{
			data.recycle();
			reply.recycle();
		}
	}

	@Override
	public IBinder asBinder()
	{
		return remote;
	}
}
