// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry):
// ComplicationProviderService, the base of this app's complication providers. Without Wear OS
// nothing binds to it; a host (or test) asks for data with requestUpdate.
package android.support.wearable.complications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class ComplicationProviderService extends Service {

    /** Called when the system wants data for a complication; answer through {@code manager}. */
    public abstract void onComplicationUpdate(int complicationId, int type, ComplicationManager manager);

    public void onComplicationActivated(int complicationId, int type, ComplicationManager manager) {
    }

    public void onComplicationDeactivated(int complicationId) {
    }

    /** No Wear OS host binds here. */
    @Override
    public IBinder onBind(Intent intent) {
        // The library returns a binder for update requests; this stub returns null.
        return null;
    }

    /**
     * Host entry point: runs {@link #onComplicationUpdate} with a fresh manager and returns it, so
     * the caller can read what the provider answered (possibly later, if it answers asynchronously).
     */
    public ComplicationManager requestUpdate(int complicationId, int type) {
        ComplicationManager manager = new ComplicationManager();
        onComplicationUpdate(complicationId, type, manager);
        return manager;
    }
}
