/*
 * Wraps one data point so a ListenerHolder can deliver it: notifyListener casts the held object to
 * DataPointListener and passes the point on, and a failed delivery does nothing.
 */
package fitness.sensor.request;

import com.google.android.gms.common.api.internal.ListenerHolder;

import com.google.android.gms.fitness.data.DataPoint;

public final class DataPointNotifier implements ListenerHolder.Notifier
{
  public final DataPoint dataPoint;

  public DataPointNotifier(DataPointListenerStub stub, DataPoint dataPoint)
  {
    this.dataPoint = dataPoint;
  }

  @Override
  public final void onNotifyListenerFailed()
  {
  }

  @Override
  public final void notifyListener(Object listener)
  {
    ((DataPointListener)listener).onDataPoint(dataPoint);
  }
}
