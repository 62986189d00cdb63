/*
 * Restores and saves the highlight color of a digital watch face as JSON-backed style values.
 * processConfig parses the stored JSON into styleData. It then looks the saved id up in the
 * "highlight_colorable" list and passes the match to the Digital10WatchFace singleton.
 * setCurrentStyleDataFromWatchFace copies the face's current id back, and configsToJson serializes
 * styleData. A single shared instance comes from getInstance.
 */
package app.watchface.digital.renderer

import android.content.Context
import android.text.TextUtils
import app.style.StyleValues
import com.solrerio.common.StyleConfigs
import com.solrerio.common.StyleOptions
import com.solrerio.common.data.DataAcquirer

class Digital10Config private constructor(context: Context) :
    StyleConfigs("EADigital10", context) {
    /**
     * Set only by processConfig or applyJsonFromConfigs. setCurrentStyleDataFromWatchFace and
     * configsToJson read it, so they throw until one of those two has run.
     */
    lateinit var styleData: StyleValues
    override fun setCurrentStyleDataFromWatchFace() {
        val watchFace =
            Digital10WatchFace.getInstance()
        styleData.highlightColor = watchFace.highlightStyleElement.id
    }

    override fun processConfig() {
        val css = jsonFromSharedPrefs
        // Null or empty stored JSON yields a default StyleValues, so styleData is usable even when
        // nothing has been saved.
        styleData = if (TextUtils.isEmpty(css)) {
            StyleValues()
        } else {
            DataAcquirer.getInstance().gson.fromJson(css, StyleValues::class.java)
        }
        // JSON form of the current style data, built and not used further
        "JSON: " + DataAcquirer.getInstance().gson.toJson(styleData)
        val highlightColorStyle: StyleOptions =
            HighlightColorStyles()
        val watchFace =
            Digital10WatchFace.getInstance()
        val highlightColor = styleData.highlightColor
        // With no saved id, the face keeps whatever highlight style it already has.
        if (highlightColor != null) {
            val list = highlightColorStyle.getStyleList("highlight_colorable")
            val highlightStyleElement =
                highlightColorStyle.getStyleElementFromId(list, highlightColor)
            // An id that is not in the list is ignored, not reset to a default.
            if (highlightStyleElement != null) {
                watchFace.setHighlightStyle(highlightStyleElement)
            }
        }
    }

    override fun applyJsonFromConfigs() {
        val css = jsonFromSharedPrefs
        styleData = if (TextUtils.isEmpty(css)) {
            StyleValues()
        } else {
            DataAcquirer.getInstance().gson.fromJson(css, StyleValues::class.java)
        }
    }

    override fun configsToJson(): String {
        return DataAcquirer.getInstance().gson.toJson(styleData)
    }

    companion object {
        private var sInstance: Digital10Config? = null
        @JvmStatic
        fun getInstance(context: Context?): Digital10Config {
            // The context matters only on the first call. Later calls return the existing instance
            // and ignore the argument, even when it is null.
            if (sInstance == null) {
                if (context != null) {
                    sInstance = Digital10Config(
                        context
                    )
                } else {
                    throw IllegalStateException("CANNOT INITIALIZE EADigital10 CONFIG SETTINGS WITH NULL CONTEXT")
                }
            }
            return sInstance as Digital10Config
        }
    }

}
