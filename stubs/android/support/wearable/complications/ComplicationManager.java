// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry):
// ComplicationManager, through which a provider answers an update request. There is no Wear OS
// system here to receive the answer, so the manager records it for the host to read.
package android.support.wearable.complications;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ComplicationManager {

    private final Map<Integer, ComplicationData> sentData = new HashMap<>();
    private final Set<Integer> noUpdateIds = new HashSet<>();

    /** Made by {@link ComplicationProviderService#requestUpdate(int, int)} (or a test host). */
    public ComplicationManager() {
    }

    /**
     * Records {@code data} as the provider's answer for {@code complicationId}.
     *
     * @throws IllegalArgumentException for TYPE_NOT_CONFIGURED or TYPE_EMPTY, which providers may not send
     */
    public synchronized void updateComplicationData(int complicationId, ComplicationData data) {
        if (data.getType() == ComplicationData.TYPE_NOT_CONFIGURED
                || data.getType() == ComplicationData.TYPE_EMPTY) {
            throw new IllegalArgumentException(
                    "Cannot send data of TYPE_NOT_CONFIGURED or TYPE_EMPTY. Use TYPE_NO_DATA instead.");
        }
        noUpdateIds.remove(complicationId);
        sentData.put(complicationId, data);
    }

    /** Records that the provider has nothing new for {@code complicationId}. */
    public synchronized void noUpdateRequired(int complicationId) {
        sentData.remove(complicationId);
        noUpdateIds.add(complicationId);
    }

    /** Host side: the data last sent for the id, or null if none was sent. */
    public synchronized ComplicationData getComplicationData(int complicationId) {
        return sentData.get(complicationId);
    }

    /** Host side: whether the provider's last answer for the id was noUpdateRequired. */
    public synchronized boolean isNoUpdateRequired(int complicationId) {
        return noUpdateIds.contains(complicationId);
    }
}
