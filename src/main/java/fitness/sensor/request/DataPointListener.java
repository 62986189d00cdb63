package fitness.sensor.request;

import com.google.android.gms.fitness.data.DataPoint;

/**
 * Callback to receive a data point.
 */
public interface DataPointListener 
{

  /**
   * Called with a single data point.
   */
  void onDataPoint(DataPoint dataPoint);
}
