/*
 * Holds the complication slots of a GL watch face, each drawn by a ComplicationRenderer keyed by
 * an integer id, plus an optional full-face background image slot kept apart from the rest.
 * Callers create it with a context and engine, chain addComplication and
 * addBackgroundImageComplication, then call build to register every id with the engine as active.
 * After that the engine's data arrives through updateSingleComplication, and the draw methods
 * render only slots whose current data has a displayable type. The many setters fan colour,
 * gradient, opacity and shadow settings out to the regular renderers, never to the background,
 * either for all slots or for one id.
 */
package com.solrerio.common.complication;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.util.Log;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.Utils;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.engine.util.Gradient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class ComplicationList {

    public static final String TAG = ComplicationList.class.getSimpleName();

    /**
     * Only the large-image type, returned by getBackgroundType for the background slot.
     */
    public final static int[] BACKGROUND_TYPE = {ComplicationData.TYPE_LARGE_IMAGE};

    /**
     * Ids in the order addComplication was called. A repeated id appears here twice, while the
     * maps keep a single entry for it.
     */
    public List<Integer> mIds = new ArrayList<>();
    /**
     * Regular slots only. LinkedHashMap keeps insertion order, which sets the order of ids in
     * build and getComplicationIds and the draw order. Re-adding an id replaces its renderer but
     * keeps its first position.
     */
    public LinkedHashMap<Integer, ComplicationRenderer> mComplications;
    public LinkedHashMap<Integer, int[]> mSupportiveTypes;
    public Context mContext;
    public GLWatchFaceService.Engine mServiceEngine;

    // Background image
    public ComplicationRenderer mBackgroundImageComplication;
    /**
     * Meaningful only while mIsBackgroundSet is true. The id lookups check the flag first, so an
     * unset background never matches id 0.
     */
    public int mBackgroundImageId;
    public boolean mIsBackgroundSet = false;

    /**
     * Default background slot, passing 0.5, 0.5, 1 and 1 to
     * ComplicationUtil.createRectFWithCenterPoint.
     */
    public ComplicationList addBackgroundImageComplication(int id) {
        return addBackgroundImageComplication(id, ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.5f, 1f, 1f));
    }

    /**
     * The background is stored outside mComplications, so the draw loops and all style setters
     * skip it. It is hidden from the complication picker. A second call replaces the earlier
     * background and its id.
     */
    public ComplicationList addBackgroundImageComplication(int id, RectF rectF) {
        mBackgroundImageId = id;
        mIsBackgroundSet = true;
        mBackgroundImageComplication = new ComplicationRenderer("untitled", mContext, rectF);
        mBackgroundImageComplication.setShowInComplicationPicker(false);
        return this;
    }

    /**
     * Adds or replaces a regular slot with a new renderer bound to mContext, so the constructor's
     * context must be set first. Ids added after build are not active until build runs again.
     */
    public ComplicationList addComplication(int id, int[] supportiveTypes, RectF rectF) {
        mComplications.put(id, new ComplicationRenderer("untitled", mContext, rectF));
        mSupportiveTypes.put(id, supportiveTypes);
        mIds.add(id);
        return this;
    }

    /**
     * Example: three regular slots plus a background give 4.
     */
    public int getNumOfComplications() {
        return mIsBackgroundSet ? mComplications.size() + 1 : mComplications.size();
    }

    public int getNumOfComplicationsWithoutBackground() {
        return mComplications.size();
    }

    /**
     * Despite the name, this returns the regular slot ids in insertion order, exactly as
     * getComplicationIds does.
     */
    public int[] getSupportedTypes() {
        List<Integer> ids = new ArrayList<>(mComplications.keySet());
        int[] idsInt = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            idsInt[i] = ids.get(i);
        }
        return idsInt;
    }

    /**
     * Returns null for an id never added, including the background id; the background's types come
     * from getBackgroundType.
     */
    public int[] getSupportedType(int id) {
        return mSupportiveTypes.get(id);
    }

    /**
     * Null data maps to −1 and so counts as disabled, as does any type outside the list, such as
     * TYPE_EMPTY. It works for the background id too, because getComplication resolves it.
     */
    public boolean isComplicationEnabled(int id) {
        ComplicationData complicationData = getComplication(id).getComplicationData();
        switch (complicationData != null ? getComplication(id).getComplicationData().getType() : -1) {
            case ComplicationData.TYPE_RANGED_VALUE:
            case ComplicationData.TYPE_ICON:
            case ComplicationData.TYPE_SHORT_TEXT:
            case ComplicationData.TYPE_LONG_TEXT:
            case ComplicationData.TYPE_SMALL_IMAGE:
            case ComplicationData.TYPE_NO_PERMISSION:
            case ComplicationData.TYPE_NO_DATA:
            case ComplicationData.TYPE_LARGE_IMAGE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Stricter than isComplicationEnabled: TYPE_NO_PERMISSION and TYPE_NO_DATA also count as
     * disabled here.
     */
    public boolean isTrackComplicationEnabled(int id) {
        ComplicationData complicationData = getComplication(id).getComplicationData();
        switch (complicationData != null ? getComplication(id).getComplicationData().getType() : -1) {
            case ComplicationData.TYPE_RANGED_VALUE:
            case ComplicationData.TYPE_ICON:
            case ComplicationData.TYPE_SHORT_TEXT:
            case ComplicationData.TYPE_LONG_TEXT:
            case ComplicationData.TYPE_SMALL_IMAGE:
            case ComplicationData.TYPE_LARGE_IMAGE:
                return true;
            default:
                return false;
        }
    }

    public boolean isBackgroundSet() {
        return mIsBackgroundSet;
    }

    public int[] getBackgroundType() {
        return BACKGROUND_TYPE;
    }

    /**
     * Both maps are created here, and the context and engine are stored before any add method can
     * build a renderer.
     */
    public ComplicationList(Context context, GLWatchFaceService.Engine engine) {
        mContext = context;
        mComplications = new LinkedHashMap<>();
        mSupportiveTypes = new LinkedHashMap<>();
        mServiceEngine = engine;
    }

    /**
     * Registers regular ids in insertion order with the background id last. Example: regular ids 1
     * and 2 with background 0 give [1, 2, 0].
     */
    public ComplicationList build() {
        List<Integer> ids = new ArrayList<>(mComplications.keySet());
        if (mIsBackgroundSet) ids.add(mBackgroundImageId);
        int[] idsInt = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            idsInt[i] = ids.get(i);
        }
        String message = "Building complications: " + Arrays.toString(idsInt);
        mServiceEngine.setActiveComplications(idsInt);

        return this;
    }

    public void drawComplicationData() {
        drawComplicationData(false);
    }

    /**
     * Draws enabled regular slots in insertion order and never the background. rawData is passed
     * through to each renderer.
     */
    public void drawComplicationData(boolean rawData) {
        // draw visible complications
        for (int activeId : mComplications.keySet()) {
            if(isComplicationEnabled(activeId)) {
                mComplications.get(activeId).draw(rawData);
            }
        }
    }

    public ComplicationList drawComplicationData(int id) {
        return drawComplicationData(false, id);
    }

    /**
     * Draws one slot only if its current data type passes isComplicationEnabled, and returns this
     * for chaining.
     */
    public ComplicationList drawComplicationData(boolean rawData, int id) {
        if (isComplicationEnabled(id)) {
            mComplications.get(id).draw(rawData);
        }
        return this;
    }

    /**
     * A call with exactly one id resolves to drawComplicationData(int), which returns this; only
     * calls with zero or several ids land here.
     */
    public void drawComplicationData(int... ids) {
        drawComplicationData(false, ids);
    }

    /**
     * Draws the given ids in the order passed, skipping disabled ones.
     */
    public void drawComplicationData(boolean rawData, int... ids) {
        // draw visible complications
        for (int i = 0; i < ids.length; ++i) {
            if(isComplicationEnabled(ids[i])) {
                mComplications.get(ids[i]).draw(rawData);
            }
        }
    }

    /**
     * The background id is checked first, so it wins even if the same id was also added as a
     * regular slot. An unknown id is logged and ignored without touching any renderer.
     */
    public void updateSingleComplication(int complicationId, ComplicationData data, long timeStamp) {
        ComplicationRenderer complicationRaw = null;
        if (mIsBackgroundSet && complicationId == mBackgroundImageId) {
            complicationRaw = mBackgroundImageComplication;
        } else if (!mComplications.keySet().contains(complicationId)) {
            Log.e(TAG, "Id " + complicationId + " is not an active id in ComplicationList for updateSingleComplication()");
            return;
        }

        if (complicationRaw == null) {
            complicationRaw = mComplications.get(complicationId);
        }

        complicationRaw.setComplicationData(data, timeStamp);
    }

    /**
     * The background takes precedence over a regular slot with the same id. An id never added
     * gives null.
     */
    public ComplicationRenderer getComplication(int id) {
        return (mIsBackgroundSet && id == mBackgroundImageId) ?
                mBackgroundImageComplication : mComplications.get(id);
    }

    /**
     * Logs and returns null when no background was added.
     */
    public ComplicationRenderer getBackgroundImageComplication() {
        if (mIsBackgroundSet) {
            return mBackgroundImageComplication;
        } else {
            Log.e(TAG, "Background is not set.");
            return null;
        }
    }

    public int[] getComplicationIds() {
        List<Integer> ids = new ArrayList<>(mComplications.keySet());
        int[] idsInt = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            idsInt[i] = ids.get(i);
        }
        return idsInt;
    }

    /**
     * A new list of the regular renderers in insertion order; changing the list does not change
     * this object.
     */
    public List<ComplicationRenderer> getComplicationsList() {
        return new ArrayList<>(mComplications.values());
    }

    /**
     * Returns the live map itself, so changes through it alter the slots these methods use.
     */
    public LinkedHashMap<Integer, ComplicationRenderer> getComplicationsMap() {
        return mComplications;
    }

    public LinkedHashMap<Integer, int[]> getSupportiveTypesMap() { return mSupportiveTypes; }

    /**
     * Logs and returns −1 when no background was added.
     */
    public int getBackgroundId() {
        if (mIsBackgroundSet) {
            return mBackgroundImageId;
        } else {
            Log.e(TAG, "Background is not set.");
            return -1;
        }
    }

    /**
     * This and the following all-slot setters change regular renderers only, never the background.
     * The single-id variants need an id added through addComplication.
     */
    public void setComplicationsColor(float[] color) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setComplicationColors(color);
        }
    }

    public void setComplicationsSmallImageColor(float[] color) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.getSmallImageRenderer().setColor(color);
        }
    }

    public ComplicationList setComplicationsIconColor(float[] color) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setComplicationIconColor(color);
        }
        return this;
    }

    public ComplicationList setComplicationsIconColor(float[] color, int id) {
        mComplications.get(id).setComplicationIconColor(color);
        return this;
    }

    public ComplicationList setComplicationsTextColor(float[] color) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setComplicationTextColor(color);
        }
        return this;
    }

    public ComplicationList setComplicationsTextColor(float[] color, int id) {
        mComplications.get(id).setComplicationTextColor(color);
        return this;
    }

    public ComplicationList setComplicationsTitleColor(float[] color) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setComplicationTitleColor(color);
        }
        return this;
    }

    public ComplicationList setComplicationsTitleColor(float[] color, int id) {
        mComplications.get(id).setComplicationTitleColor(color);
        return this;
    }

    /**
     * Applies one colour to text, title and icon of every regular slot; the next method leaves
     * icons unchanged.
     */
    public ComplicationList setComplicationsTextAndTitleIconColor(float[] color) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setComplicationTextColor(color);
            complication.setComplicationTitleColor(color);
            complication.setComplicationIconColor(color);
        }
        return this;
    }

    public ComplicationList setComplicationsTextAndTitleColor(float[] color) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setComplicationTextColor(color);
            complication.setComplicationTitleColor(color);
        }
        return this;
    }

    public ComplicationList setComplicationsTextAndTitleColor(float[] color, int id) {
        mComplications.get(id).setComplicationTitleColor(color);
        mComplications.get(id).setComplicationTextColor(color);
        return this;
    }


    public ComplicationList setComplicationsSmallImageOpacity(float opacity, int id) {
        mComplications.get(id).setComplicationSmallImageOpacity(opacity);
        return this;
    }


    public ComplicationList setComplicationsSmallImageOpacity(float opacity) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setComplicationSmallImageOpacity(opacity);
        }
        return this;
    }

    public ComplicationList setGradientEnabled(boolean enabled) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setGradientEnabled(enabled);
        }
        return this;
    }

    /**
     * Goes through each slot's ranged-value renderer, setting bar and background colours in one
     * call.
     */
    public ComplicationList setProgressBarColor(float[] color, float[] bgColor) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.getRangedValueRenderer().setProgressBarColor(color, bgColor);
        }
        return this;
    }

    public ComplicationList setProgressBarColor(float[] color, int id) {
        mComplications.get(id).getRangedValueRenderer().setProgressBarColor(color);
        return this;
    }

    public ComplicationList setProgressBarColor(float[] color) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.getRangedValueRenderer().setProgressBarColor(color);
        }
        return this;
    }

    public ComplicationList setProgressBarEmptyColor(float[] color) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.getRangedValueRenderer().setProgressBarEmptyColor(color);
        }
        return this;
    }

    public ComplicationList setComplicationsTrackColor(float[] color) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.getRangedValueRenderer().setProgressBarTrackColor(color);
        }
        return this;
    }

    public ComplicationList setComplicationsTrackColor(float[] color, int id) {
        mComplications.get(id).getRangedValueRenderer().setProgressBarTrackColor(color);
        return this;
    }


    /**
     * Falls back to the system provider when no component is given or when Utils.isPackagePresent
     * reports the component's package as absent. Otherwise the given component becomes the
     * default.
     */
    public ComplicationList setDefaultProviderWithBackupSystemProvider(int id, ComponentName providerComponent, int defaultProviderType, int systemId, int systemType) {

        if (providerComponent == null || !Utils.isPackagePresent(providerComponent.getPackageName(), mContext)) {
            setDefaultSystemProvider(id, systemId, systemType);
        } else {
            setDefaultProvider(id, providerComponent, defaultProviderType);
        }
        return this;
    }

    /**
     * The component is formed from this list's context and the given service class.
     */
    public ComplicationList setDefaultProvider(int id, Class providerService, int defaultProviderType) {
        // With no service class, the type is forced to empty and a null component is passed.
        if (providerService == null) defaultProviderType = ComplicationData.TYPE_EMPTY;
        mServiceEngine.setDefaultComplicationProvider(
                id,
                providerService == null ? null : new ComponentName(mContext, providerService),
                defaultProviderType);
        return this;
    }

    public ComplicationList setDefaultProvider(int id, ComponentName providerComponent, int defaultProviderType) {
        // Like the class-based overload, a null component forces the type to TYPE_EMPTY.
        if (providerComponent == null) defaultProviderType = ComplicationData.TYPE_EMPTY;
        mServiceEngine.setDefaultComplicationProvider(id, providerComponent, defaultProviderType);
        return this;
    }

    /**
     * Passes the system provider id and type to the engine unchanged for this slot.
     */
    public ComplicationList setDefaultSystemProvider(int id, int defaultSystemProviderId, int defaultProviderType) {
        mServiceEngine.setDefaultSystemComplicationProvider(id, defaultSystemProviderId, defaultProviderType);
        return this;
    }

    /**
     * These gradient setters and their enable flags reach regular slots only.
     */
    public ComplicationList setTextGradient(Gradient gradient) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setTextGradient(gradient);
        }
        return this;
    }

    public ComplicationList setTitleGradient(Gradient gradient) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setTitleGradient(gradient);
        }
        return this;
    }

    public ComplicationList setIconGradient(Gradient gradient) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setIconGradient(gradient);
        }
        return this;
    }

    public ComplicationList setGradient(Gradient gradient) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setGradient(gradient);
        }
        return this;
    }

    public ComplicationList setTextGradientEnabled(boolean enabled) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setTextGradientEnabled(enabled);
        }
        return this;
    }

    public ComplicationList setTitleGradientEnabled(boolean enabled) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setTitleGradientEnabled(enabled);
        }
        return this;
    }

    public ComplicationList setIconGradientEnabled(boolean enabled) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setIconGradientEnabled(enabled);
        }
        return this;
    }

    /**
     * Replaces the background's data with TYPE_EMPTY stamped at the current time.
     * isComplicationEnabled then reports the background as disabled.
     */
    public void setBackgroundImageEmpty() {
        if (mIsBackgroundSet) {
            long now = System.currentTimeMillis();
            ComplicationData data = new ComplicationData.Builder(ComplicationData.TYPE_EMPTY).build();
            mBackgroundImageComplication.setComplicationData(data, now);
        } else {
            Log.e(TAG, "Background complication is not set for this watch face.");
        }
    }

    public ComplicationList setDropShadowEnabled(boolean enabled) {
        for (ComplicationRenderer complication : mComplications.values()) {
            complication.setDropShadowEnabled(enabled);
        }
        return this;
    }

    /**
     * These getters read regular slots only; an id never added through addComplication has no
     * renderer here.
     */
    public float[] getTextColor(int id) {
        return mComplications.get(id).getComplicationTextColor();
    }

    public float[] getTitleColor(int id) {
        return mComplications.get(id).getComplicationTitleColor();
    }

    public float[] getIconColor(int id) {
        return mComplications.get(id).getComplicationIconColor();
    }
}
