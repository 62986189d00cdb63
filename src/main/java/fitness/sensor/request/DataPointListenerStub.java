package fitness.sensor.request;

import android.os.RemoteException;

import app.bundled.services.api.common.client.listener.ListenerHandle;
import app.bundled.services.api.common.internal.ParcelUtils;
import app.bundled.services.api.fitness.data.DataPointReceiverStub;

import com.google.android.gms.fitness.data.DataPoint;

/**
 * Sends incoming data points on to a listener through its handle.
 */
public final class DataPointListenerStub extends DataPointReceiverStub
{
  public final ListenerHandle<DataPointListener> listener;

  public DataPointListenerStub(ListenerHandle<DataPointListener> stub)
  {
    // A null handle is rejected here rather than when the first point arrives.
    ParcelUtils.checkNotNull(stub);
    this.listener = stub;
  }

  public final void dispatchDataPoint(DataPoint dataPoint) throws RemoteException
  {
    // Delivery goes through the handle, which calls the notifier's deliver with the current
    // listener.
    this.listener.notifyListener(new DataPointNotifier(this, dataPoint));
  }
}
