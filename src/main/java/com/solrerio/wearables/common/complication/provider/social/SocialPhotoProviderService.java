/*
 * Complication provider that answers update requests only for the large-image type. It loads a
 * bitmap stored under a key built from BASE_URL plus the complication id and publishes it as the
 * complication's image. Any other requested type is logged, and nothing is published for it.
 */
package com.solrerio.wearables.common.complication.provider.social;

import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.util.Log;

import com.solrerio.common.Utils;

public class SocialPhotoProviderService extends ComplicationProviderService {

    public static final String TAG = "SocialPhoto";
    public static final String BASE_URL = "social/photo";

    @Override
    public void onComplicationUpdate(int complicationId, int type, ComplicationManager complicationManager) {
        ComplicationData complicationData = null;

        switch (type) {
            case ComplicationData.TYPE_LARGE_IMAGE:
                try {
                    // Key example: complication 7 reads "social/photo7", because no separator is
                    // inserted between the prefix and the id.
                    Bitmap bitmap = Utils.loadPhotoFromStorage(this, BASE_URL + complicationId);
                    Icon icon = Icon.createWithBitmap(bitmap);
                    complicationData = new ComplicationData.Builder(ComplicationData.TYPE_LARGE_IMAGE)
                            .setLargeImage(icon)
                            .build();
                } catch (Exception e) {
                    // Any failure while loading or wrapping the bitmap is only logged, leaving
                    // complicationData null.
                    Log.i(TAG, "Failed to load social image", e);
                }
                break;

            default:
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "Unexpected complication type " + type);
                }
        }

        // Null here means either an unsupported type or a failed load, and in both cases
        // updateComplicationData is not called.
        if (complicationData != null) {
            complicationManager.updateComplicationData(complicationId, complicationData);
        }
    }

}
