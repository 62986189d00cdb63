/*
 * Kotlin extensions that let watch-face decomposition builders be set up in chains, with
 * coordinates and images given in design pixels. Positions are divided by watchFaceSize (416 by
 * default) to get fractions of the face. Image setters load and scale files through
 * DecomposableUtil before handing the Icon to the builder. The addTo functions register a built
 * component on a WatchFaceDecomposition.Builder and still return that component.
 */
package com.solrerio.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Icon
import android.support.wearable.watchface.decomposition.FontComponent
import android.support.wearable.watchface.decomposition.ImageComponent
import android.support.wearable.watchface.decomposition.NumberComponent
import android.support.wearable.watchface.decomposition.WatchFaceDecomposition

/**
 * The receiver is returned unchanged after registration, so the call can end a build chain and the
 * component stays usable.
 */
fun <A : FontComponent, B : WatchFaceDecomposition.Builder> A.addTo(that: B): A = this
    .also { that.addFontComponents(this) }

fun <A : ImageComponent, B : WatchFaceDecomposition.Builder> A.addTo(that: B): A = this
    .also { that.addImageComponents(this) }

fun <A : NumberComponent, B : WatchFaceDecomposition.Builder> A.addTo(that: B): A = this
    .also { that.addNumberComponents(this) }

/**
 * One id serves as both component id and z-order, so stacking follows the id numbering.
 */
fun ImageComponent.Builder.setComponentIdAndZOrder(id : Int): ImageComponent.Builder = this
    .setComponentId(id)
    .setZOrder(id)

fun NumberComponent.Builder.setComponentIdAndZOrder(id : Int): NumberComponent.Builder = this
    .setComponentId(id)
    .setZOrder(id)

/**
 * Only left and top are set, as fractions: x = 208 on a 416 design gives 0.5. Right and bottom
 * stay 0.
 */
fun ImageComponent.Builder.setPosition(x: Float, y: Float, watchFaceSize: Float = 416f) = this
    .setBounds(RectF(x / watchFaceSize,
        y / watchFaceSize,
        0f,
        0f))

/**
 * Width and height of 0 make the file's own pixel size the source for scaling.
 */
fun ImageComponent.Builder.setImage(context: Context, filePath : String, watchFaceSize: Float = 416f): ImageComponent.Builder {
    return this.setImage(DecomposableUtil.createIconFromBitmap(context, filePath, 0, 0, watchFaceSize))
}
fun ImageComponent.Builder.setImage(context: Context, filePath : String, width : Int, height : Int, watchFaceSize: Float = 416f): ImageComponent.Builder {
    return this.setImage(DecomposableUtil.createIconFromBitmap(context, filePath, width, height, watchFaceSize))
}

fun ImageComponent.Builder.setImage(bitmap: Bitmap): ImageComponent.Builder {
    return this.setImage(Icon.createWithBitmap(bitmap))
}

/**
 * Uses the same normalization as the image version, here as a point: (104, 312) becomes (0.25,
 * 0.75).
 */
fun NumberComponent.Builder.setPosition(x: Float, y: Float, watchFaceSize: Float = 416f): NumberComponent.Builder  = this
    .setPosition(PointF(x / watchFaceSize, y / watchFaceSize))

/**
 * Passing digitCount snaps the scaled image size to a multiple of it, and setDigitCount then
 * records the same count on the builder.
 */
fun FontComponent.Builder.setImage(context: Context, filePath : String, width : Int, height : Int, digitCount : Int, watchFaceSize: Float = 416f): FontComponent.Builder {
    return this.setImage(DecomposableUtil.createIconFromBitmap(context, filePath, width, height, watchFaceSize, digitCount)).setDigitCount(digitCount)
}

fun FontComponent.Builder.setImage(context: Context, filePath : String, digitCount : Int, watchFaceSize: Float = 416f): FontComponent.Builder {
    return this.setImage(DecomposableUtil.createIconFromBitmap(context, filePath, 0, 0, watchFaceSize, digitCount)).setDigitCount(digitCount)
}
/**
 * The bitmap is wrapped without any screen scaling, unlike the file-based overloads.
 */
fun FontComponent.Builder.setImage(bitmap: Bitmap): FontComponent.Builder {
    return this.setImage(Icon.createWithBitmap(bitmap))
}
