/*
 * Carries what is needed to stop sensor delivery: a data point listener, a pending intent and a
 * status callback, any of which may be null. The binder constructor adapts raw binders to their
 * interfaces. writeToParcel writes the three values as fields 1 to 3, which
 * SensorUnregistrationRequestCreator reads back.
 */
package fitness.sensor.request;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.fitness.data.IDataPointListener;
import com.google.android.gms.internal.fitness.IStatusCallback;

/**
 * Request to unregister a sensor listener.
 */
public final class SensorUnregistrationRequest extends AbstractSafeParcelable
{

  public static final Parcelable.Creator<SensorUnregistrationRequest> CREATOR = new SensorUnregistrationRequestCreator();
  public final PendingIntent pendingIntent;
  public final IDataPointListener listener;
  public final IStatusCallback callback;

  public SensorUnregistrationRequest(IBinder liv, PendingIntent pi, IBinder stc)
  {
    if (liv == null)
    {
      // A null listener binder gives a null listener, so a request can carry only a pending
      // intent.
      this.listener = null;
    } else
    {
      this.listener = IDataPointListener.Stub.asInterface(liv);
    }
    this.pendingIntent = pi;
    // The status callback binder goes straight to asInterface, which for AIDL stubs returns null
    // on a null binder.
    this.callback = IStatusCallback.Stub.asInterface(stc);
  }

  public SensorUnregistrationRequest(IDataPointListener liv, PendingIntent pi, IStatusCallback stc)
  {
    this.listener = liv;
    this.pendingIntent = pi;
    this.callback = stc;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    IInterface listenerInterface = this.listener;
    IBinder listenerBinder = null;
    if (listenerInterface != null)
    {
      // Null interfaces become null binders, which with writeNull false are left out of the
      // parcel.
      listenerBinder = listenerInterface.asBinder();
    }
    SafeParcelWriter.writeIBinder(dest, 1, listenerBinder, false);
    SafeParcelWriter.writeParcelable(dest, 2, this.pendingIntent, flags, false);
    IInterface callbackInterface = this.callback;
    IBinder callbackBinder = null;
    if (callbackInterface != null)
    {
      callbackBinder = callbackInterface.asBinder();
    }
    SafeParcelWriter.writeIBinder(dest, 3, callbackBinder, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  @Override
  public final String toString()
  {
    // Only the listener is shown; %s prints null when there is none.
    return String.format("SensorUnregistrationRequest{%s}", this.listener);
  }
}
