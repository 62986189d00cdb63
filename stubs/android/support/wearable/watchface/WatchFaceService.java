// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry): WatchFaceService,
// the members this app calls. On a watch, Wear OS drives the engine; here the host (or a test) delivers
// the same events through the engine's public dispatch* methods.
package android.support.wearable.watchface;

import android.content.ComponentName;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.complications.ComplicationData;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class WatchFaceService extends WallpaperService {
    public static final int TAP_TYPE_TOUCH = 0;
    public static final int TAP_TYPE_TOUCH_CANCEL = 1;
    public static final int TAP_TYPE_TAP = 2;

    @Override
    public abstract Engine onCreateEngine();

    /**
     * A default provider an engine asked for on one complication slot: either a provider component
     * or a system provider id (the other is null / -1), with the data type to request.
     */
    public static final class DefaultProvider {
        public final int complicationId;
        public final ComponentName provider;
        public final int systemProvider;
        public final int type;

        DefaultProvider(int complicationId, ComponentName provider, int systemProvider, int type) {
            this.complicationId = complicationId;
            this.provider = provider;
            this.systemProvider = systemProvider;
            this.type = type;
        }
    }

    public class Engine extends WallpaperService.Engine {
        private WatchFaceStyle watchFaceStyle;
        private int[] activeComplications = new int[0];
        private final Map<Integer, DefaultProvider> defaultProviders = new LinkedHashMap<>();
        private boolean inAmbientMode;
        private boolean visible;

        // ---- callbacks the host calls; the subclass overrides what it needs ----

        public void onTimeTick() {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData data) {
        }

        /** Also reached through the framework's own visibility path, so both paths agree. */
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            this.visible = visible;
        }

        // ---- state ----

        public boolean isInAmbientMode() {
            return inAmbientMode;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
            this.watchFaceStyle = watchFaceStyle;
        }

        public WatchFaceStyle getWatchFaceStyle() {
            return watchFaceStyle;
        }

        public void setActiveComplications(int... watchFaceComplicationIds) {
            activeComplications = watchFaceComplicationIds == null
                    ? new int[0] : watchFaceComplicationIds.clone();
        }

        public int[] getActiveComplications() {
            return activeComplications.clone();
        }

        /** Replaces any default (component or system) set before for the same slot. */
        public void setDefaultComplicationProvider(int watchFaceComplicationId, ComponentName provider, int type) {
            defaultProviders.put(watchFaceComplicationId,
                    new DefaultProvider(watchFaceComplicationId, provider, -1, type));
        }

        /** Replaces any default (component or system) set before for the same slot. */
        public void setDefaultSystemComplicationProvider(int watchFaceComplicationId, int systemProvider, int type) {
            defaultProviders.put(watchFaceComplicationId,
                    new DefaultProvider(watchFaceComplicationId, null, systemProvider, type));
        }

        /** Slot id to the default provider set for it, in the order first set. */
        public Map<Integer, DefaultProvider> getDefaultComplicationProviders() {
            return Collections.unmodifiableMap(defaultProviders);
        }

        // ---- host entry points (what Wear OS does on a watch) ----

        public void dispatchTimeTick() {
            onTimeTick();
        }

        /** Calls onAmbientModeChanged only when the mode actually changes. */
        public void dispatchAmbientModeChanged(boolean inAmbientMode) {
            if (this.inAmbientMode == inAmbientMode) {
                return;
            }
            this.inAmbientMode = inAmbientMode;
            onAmbientModeChanged(inAmbientMode);
        }

        public void dispatchVisibilityChanged(boolean visible) {
            this.visible = visible;
            onVisibilityChanged(visible);
        }

        public void dispatchPropertiesChanged(Bundle properties) {
            onPropertiesChanged(properties);
        }

        /**
         * Like Wear OS, delivers the tap only when the current style accepts tap events.
         * Returns whether it was delivered.
         */
        public boolean dispatchTapCommand(int tapType, int x, int y, long eventTime) {
            if (watchFaceStyle == null || !watchFaceStyle.getAcceptsTapEvents()) {
                return false;
            }
            onTapCommand(tapType, x, y, eventTime);
            return true;
        }

        /**
         * Like Wear OS, delivers data only for a slot made active with setActiveComplications.
         * Returns whether it was delivered.
         */
        public boolean dispatchComplicationData(int watchFaceComplicationId, ComplicationData data) {
            for (int id : activeComplications) {
                if (id == watchFaceComplicationId) {
                    onComplicationDataUpdate(watchFaceComplicationId, data);
                    return true;
                }
            }
            return false;
        }
    }
}
