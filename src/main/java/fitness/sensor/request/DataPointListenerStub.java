/*
 * Binder-side stub that receives data points and hands each one to a DataPointListener held in a
 * ListenerHolder. ListenerRegistry keeps one stub per listener key, and its unregister clears the
 * holder that this stub delivers through.
 */
package fitness.sensor.request;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.IDataPointListener;

public final class DataPointListenerStub extends IDataPointListener.Stub
{
  public final ListenerHolder<DataPointListener> listener;

  public DataPointListenerStub(ListenerHolder<DataPointListener> stub)
  {
    // A null holder fails here, at construction, rather than at the first delivery.
    Preconditions.checkNotNull(stub);
    this.listener = stub;
  }

  public final void dispatchDataPoint(DataPoint dataPoint) throws RemoteException
  {
    // Delivery goes through the handle, which calls the notifier's notifyListener with the current
    // listener.
    this.listener.notifyListener(new DataPointNotifier(this, dataPoint));
  }
}
