package fitness.sensor.request;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import app.bundled.services.api.fitness.data.DataPointReceiverStub;

import com.google.android.gms.fitness.data.DataPoint;

/**
 * Sends incoming data points on to a listener through its handle.
 */
public final class DataPointListenerStub extends DataPointReceiverStub
{
  public final ListenerHolder<DataPointListener> listener;

  public DataPointListenerStub(ListenerHolder<DataPointListener> stub)
  {
    // A null handle is rejected here rather than when the first point arrives.
    SafeParcelReader.checkNotNull(stub);
    this.listener = stub;
  }

  public final void dispatchDataPoint(DataPoint dataPoint) throws RemoteException
  {
    // Delivery goes through the handle, which calls the notifier's deliver with the current
    // listener.
    this.listener.notifyListener(new DataPointNotifier(this, dataPoint));
  }
}
