/*
 * Scales watch-face images by the ratio of the device's screen width to a design size (416 by
 * default) and wraps the result in an Icon. Each path computes the new size as originalSize *
 * screenWidth / watchFaceSize. The screen width comes from the system display metrics, not from
 * the passed context.
 */
package com.solrerio.common.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.util.Log

import com.solrerio.common.Utils

import kotlin.math.floor

object DecomposableUtil {

    /**
     * Passes zero width and height so the loaded bitmap's own size is used, and no digit rounding
     * is applied.
     */
    fun createIconFromBitmap(context: Context, filePath : String, watchFaceSize: Float = 416f) : Icon? {
        return createIconFromBitmap(context, filePath, 0, 0, watchFaceSize);
    }

    fun createIconWithResource(context: Context, resId : Int, watchFaceSize: Int = 416) : Icon {

        val bitmap = BitmapFactory.decodeResource(context.resources, resId)
        val screenSize = Resources.getSystem().displayMetrics.widthPixels
        Log.i("DecomposableUtil", "createIconWithResource screenSize=$screenSize originW=${bitmap.width}")
        // Integer arithmetic truncates here: a 100px-wide resource on a 454px screen gives 45400 /
        // 416 = 109. Filtering is off, so pixels are not blended while scaling.
        return Icon.createWithBitmap(Bitmap.createScaledBitmap(bitmap, bitmap.width * screenSize / watchFaceSize, bitmap.height * screenSize / watchFaceSize, false));

    }

    fun createIconFromBitmap(context: Context, filePath : String, originWidth: Int = 0, originHeight: Int = 0, watchFaceSize: Float = 416f, digitCount : Int = 0) : Icon? {
        val bitmap = Utils.loadBitmap(context, filePath)
        // A non-positive override falls back to the bitmap's real dimension.
        val originW = if (originWidth > 0) originWidth else bitmap.width
        val originH = if (originHeight > 0) originHeight else bitmap.height
        val screenSize = Resources.getSystem().displayMetrics.widthPixels
        var destW = originW * screenSize / watchFaceSize
        var destH = originH * screenSize / watchFaceSize
        // Snap the scaled size down to a multiple of the digit count
        if(digitCount > 0) {
            // Width 109.13 with digitCount 10 becomes floor(10.913) * 10 = 100, so the width
            // splits evenly into digit cells.
            destW = floor(destW / digitCount).toInt() * digitCount.toFloat()
            destH = floor(destH / digitCount).toInt() * digitCount.toFloat()
        }

        Log.i("DecomposableUtil", "createIconFromBitmap originW=$originW originH=$originH destW=${floor(destW)} destH=${floor(destH)} count=$digitCount")
        // Snapping can reach zero when the scaled size is below digitCount, e.g. 8.5 with 10
        // digits; null is returned instead of scaling to an empty size.
        if (destW <= 0 || destH <= 0) {
            return null;
        }
        return Icon.createWithBitmap(Bitmap.createScaledBitmap(bitmap, floor(destW).toInt(), floor(destH).toInt(), false))
    }
}
