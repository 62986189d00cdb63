/*
 * Turns watch-face tap events into complication actions. onTapCommand hit-tests the touch-down and
 * the tap against the subclass's ComplicationList and acts only when both land on the same
 * complication; it then asks the subclass for a click visual when that complication has a tap
 * action, records the id, and onComplicationSingleTap either fires the complication's
 * PendingIntent or starts the permission request activity. The touched and tapped ids live in
 * fields between calls, so TAP_TYPE_TOUCH must arrive before TAP_TYPE_TAP for a tap to count.
 */
package com.solrerio.common.complication;

import static android.support.wearable.watchface.WatchFaceService.TAP_TYPE_TAP;
import static android.support.wearable.watchface.WatchFaceService.TAP_TYPE_TOUCH;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Handler;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.util.Log;

import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.engine.GLSystemProperties;

import java.util.Map;

public abstract class ComplicationsOnTapController
{
    public static final String TAG = "ComplicationsOnTapController";
    public static final int TAP_ANIMATION_TIME = 250;
    /**
     * Needed by the permission request path; the no-argument constructor leaves it null, so
     * subclasses using that constructor must set it before such a tap.
     */
    public Context mContext;
    public final Handler handler = new Handler();

    /**
     * Id hit on touch-down; a later tap counts only if it hits this same id. Reset to -1 when the
     * touch is cancelled.
     */
    public int mLastTouchedComplicationId;
    /**
     * Id of the last tap that succeeded, or -1 after a tap that missed or landed on another
     * complication.
     */
    public int mLastTappedComplicationId;

    public ComplicationsOnTapController()
    {
    }

    public ComplicationsOnTapController(Context context)
    {
        mContext = context;
    }

    /**
     * True only for an id >= 0 whose current data carries a tap action; getComplication(id) must
     * return a renderer for any such id.
     */
    private boolean hasPendingIntent(int id) {
        if(id > -1) {
            ComplicationList complicationList = getComplicationList();
            final ComplicationData complicationData = complicationList.getComplication(id).getComplicationData();
            if (complicationData != null && complicationData.getTapAction() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same hit test as ComplicationUtil.getTappedComplicationId on the subclass's list:
     * heightExtra is the full extra height and is halved at the comparison, so both axes grow by
     * (scale - 1) of their size split evenly on each side. Example: bounds 0.1 tall with scale 1.5
     * give heightExtra 0.05, a 0.025 margin above and below.
     */
    public int getTappedComplicationId(int touchXPos, int touchYPos)
    {
        int tappedComplicationId = ComplicationUtil.COMPLICATION_NONE;

        long currentTimeMillis = System.currentTimeMillis();

        float normalizedXPos = (float) touchXPos / GLSystemProperties.screenWidthPx;
        float normalizedYPos = (float) touchYPos / GLSystemProperties.screenWidthPx;

        for (Map.Entry<Integer, ComplicationRenderer> entry : getComplicationList().getComplicationsMap().entrySet())
        {
            ComplicationRenderer complicationRenderer = entry.getValue();
            ComplicationData complicationData = complicationRenderer.getComplicationData();
            int complicationId = entry.getKey();

            if ((complicationData != null) && complicationData.isActive(currentTimeMillis))
            {
                if ((complicationData.getType() != ComplicationData.TYPE_NOT_CONFIGURED) &&
                    (complicationData.getType() != ComplicationData.TYPE_EMPTY))
                {
                    RectF bounds = complicationRenderer.getBounds();
                    float scalePercent = complicationRenderer.getTapBoundsScalePercent();

                    float right = bounds.right;
                    float left = bounds.left;
                    float top = bounds.top;
                    float bottom = bounds.bottom;

                    float adjustedExtra = (scalePercent - 1.f);
                    float heightExtra = adjustedExtra * (bottom - top);
                    float widthExtra = adjustedExtra * (right - left) / 2.f;

                    if ((normalizedXPos >= (left - widthExtra)) &&
                        (normalizedXPos <= (right + widthExtra)) &&
                        (normalizedYPos <= (bottom + heightExtra / 2.f)) &&
                        (normalizedYPos >= (top - heightExtra / 2.f)))
                    {
                        tappedComplicationId = complicationId;
                        break;
                    }
                }
            }
        }

        return tappedComplicationId;
    }

    /**
     * Sends the complication's tap action when it has one; a cancelled PendingIntent is only
     * logged. Without a tap action, a TYPE_NO_PERMISSION complication instead starts the
     * permission request for this watch face.
     */
    public void onComplicationSingleTap(int viewId)
    {
        if (viewId > -1)
        {
            ComplicationList complicationList = getComplicationList();

            final ComplicationData complicationData = complicationList.getComplication(viewId).getComplicationData();

            if (complicationData != null)
            {
                if (complicationData.getTapAction() != null)
                {
                    try
                    {
                        complicationData.getTapAction().send();
                    }
                    catch (PendingIntent.CanceledException e)
                    {
                        Log.e(TAG, "On complication tap action error " + e);
                    }
                }
                else if (complicationData.getType() == ComplicationData.TYPE_NO_PERMISSION)
                {
                    // Watch face does not have permission to receive complication data, so launch
                    // permission request.
                    ComponentName componentName = new ComponentName(mContext, mContext.getClass());

                    // The component is built from mContext's own class, so mContext must be the
                    // watch face service for the request to name the right component.
                    Intent permissionRequestIntent = ComplicationHelperActivity.createPermissionRequestHelperIntent(mContext, componentName);

                    // NEW_TASK lets the activity start from a context that is not an activity,
                    // such as a service.
                    permissionRequestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(permissionRequestIntent);
                }
            }
            else if (Log.isLoggable(TAG, Log.DEBUG))
            {
            }
        }
    }


    public boolean onTapCommand(int tapType, int xPos, int yPos, long eventTime)
    {
        boolean success = true;

        switch (tapType)
        {
            case TAP_TYPE_TOUCH:
            {
                mLastTouchedComplicationId = getTappedComplicationId(xPos, yPos);

                success = mLastTappedComplicationId >= 0;
                break;

            }

            // A tap counts only if it lands on the complication recorded at touch-down; the click
            // visual is added before the action is sent.
            case TAP_TYPE_TAP:
            {
                int tappedComplicationId = getTappedComplicationId(xPos, yPos);
                success = (tappedComplicationId >= 0) && (tappedComplicationId == mLastTouchedComplicationId);
                if (success)
                {
                    // The user tapped on the same complication component they touched before
                    // and did not move their finger outside the bounds of the tapped component
                    // before removing their finger from the screen.
                    if(hasPendingIntent(tappedComplicationId)) {
                        addClickVisual(tappedComplicationId);
                    }
                    mLastTappedComplicationId = tappedComplicationId;

                    onComplicationSingleTap(tappedComplicationId);
                }
                else
                {
                    mLastTappedComplicationId = -1;
                }
                break;
            }

            default:
            {
                // TAP_TYPE_TOUCH_CANCEL and any other tap type
                mLastTouchedComplicationId = -1;
                success = false;
                break;
            }
        }

        return success;
    }

    /**
     * Supplies the renderers that the hit test and tap handling read, fetched again on each use.
     */
    public abstract ComplicationList getComplicationList();

    /**
     * Called with a hit id whose data has a tap action, before that action is sent.
     */
    public abstract void addClickVisual(int complicationId);
}
