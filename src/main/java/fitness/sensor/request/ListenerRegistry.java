package fitness.sensor.request;

import com.google.android.gms.common.api.internal.ListenerHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry that maps listener keys to their data point stubs.
 */
public final class ListenerRegistry 
{

  /**
   * Guarded by its own monitor; each key maps to at most one stub.
   */
  public final Map<ListenerHolder.ListenerKey<DataPointListener>, DataPointListenerStub> listeners = new HashMap<>();

  public static final ListenerRegistry instance = new ListenerRegistry();

  /**
   * Registers a sensor listener.
   * 
   * @param listener the selected listener
   * @return the wrapped stub
   */
  public final DataPointListenerStub register(ListenerHolder<DataPointListener> listener) 
  {
    synchronized (listeners)
    {
      // Registering the same key again returns the existing stub, so the remote side sees one
      // receiver per listener.
      DataPointListenerStub stub = listeners.get(listener.getListenerKey());
      if (stub == null)
      {
        stub = new DataPointListenerStub(listener);
        listeners.put(listener.getListenerKey(), stub);
      }
      return stub;
    }
  }

  /**
   * Unregisters a sensor listener.
   * 
   * @param listener the listener to remove
   * @return the removed stub, or null
   */
  public final DataPointListenerStub unregister(ListenerHolder<DataPointListener> listener)
  {
    synchronized (listeners)
    {
      DataPointListenerStub stub = listeners.remove(listener.getListenerKey());
      if (stub != null)
      {
        // Clears the listener inside the handle so later points on this stub reach nobody.
        stub.listener.clear();
      }
      return stub;
    }
  }
}
