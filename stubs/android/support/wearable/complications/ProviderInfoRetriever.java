// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry):
// ProviderInfoRetriever, which asks Wear OS which provider fills each complication. There is no
// provider registry here, so every complication is reported as having no provider (null info).
package android.support.wearable.complications;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class ProviderInfoRetriever {

    /** Receives one answer per requested complication id; {@code info} is null when no provider is set. */
    public abstract static class OnProviderInfoReceivedCallback {
        public abstract void onProviderInfoReceived(int watchFaceComplicationId, ComplicationProviderInfo info);
    }

    private final Executor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProviderInfoRetriever(Context context, Executor executor) {
        this.executor = executor;
    }

    /** On a watch this binds to the system's provider service; there is none to bind here. */
    public void init() {
    }

    /** Counterpart of {@link #init()}; nothing is bound, so nothing to unbind. */
    public void release() {
    }

    /**
     * Looks the ids up on the executor and delivers each result to {@code callback} on the main
     * thread (as the library does): here always (id, null), since no provider is configured.
     */
    public void retrieveProviderInfo(final OnProviderInfoReceivedCallback callback,
                                     ComponentName watchFaceComponent, final int... watchFaceComplicationIds) {
        final int[] ids = watchFaceComplicationIds.clone();
        executor.execute(() -> {
            for (int id : ids) {
                mainHandler.post(() -> callback.onProviderInfoReceived(id, null));
            }
        });
    }
}
