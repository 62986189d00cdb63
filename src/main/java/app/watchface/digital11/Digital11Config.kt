/*
 * Restores and saves a digital watch face's dial style, embroidery color and time zone from stored
 * JSON. processConfig parses styleData and applies the saved dial style to the Digital11WatchFace
 * singleton. It derives a complication color from that style, pushes the color to the complication
 * list, then applies the saved embroidery color and time zone, in that order.
 * setCurrentStyleDataFromWatchFace reads the three values back from the face, and configsToJson
 * serializes them. getInstance needs a non-null context on its first call.
 */
package app.watchface.digital11

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import app.style.StyleValues
import com.solrerio.common.StyleConfigs
import com.solrerio.common.StyleOptions
import com.solrerio.common.data.DataAcquirer
import com.solrerio.common.data.TimeZoneHelper

class Digital11Config private constructor(context: Context) : StyleConfigs("EADigital11", context)  {
    /**
     * Assigned by processConfig or applyJsonFromConfigs. setCurrentStyleDataFromWatchFace and
     * configsToJson throw if called before either has run.
     */
    private lateinit var styleData: StyleValues
    override fun setCurrentStyleDataFromWatchFace() {
        val watchFace =
            Digital11WatchFace.getInstance()
        styleData.dorroVo = watchFace.dorroVoElement.id
        styleData.embroideryColor = watchFace.embroideryElement.id
        // Stored as a name, the same form processConfig later hands to setTimeZoneName.
        styleData.timeZoneName = watchFace.timeZoneName
    }

    override fun processConfig() {
        val css = jsonFromSharedPrefs
        styleData = if (TextUtils.isEmpty(css)) {
            StyleValues()
        } else {
            DataAcquirer.getInstance().gson.fromJson(css, StyleValues::class.java)
        }
        // JSON form of the current style data, built and not used further
        "JSON: " + DataAcquirer.getInstance().gson.toJson(styleData)
        val highlightColorStyle: StyleOptions =
            Digital11Options()
        val watchFace =
            Digital11WatchFace.getInstance()
        val dorroVo = styleData.dorroVo
        if (dorroVo != null) {
            val list = highlightColorStyle.getStyleList("dial_styleable")
            val dorroVoElement =
                highlightColorStyle.getStyleElementFromId(list, dorroVo)
            if (dorroVoElement != null) {
                watchFace.dorroVoElement = dorroVoElement
                val style = watchFace.dorroVoElement
                val colorPresets = Digital11Options.colorPresets
                // Each of the two known dial presets sets its own complication color and may swap
                // the embroidery. With preset A, a default embroidery becomes the alternate; with
                // preset B, an alternate embroidery becomes the default. Any other dial style
                // changes neither.
                if (style == colorPresets.dorroVoA()) {
                    watchFace.complicationColorElement = colorPresets.complicationColorA()
                    if (watchFace.embroideryElement == colorPresets.embroideryDefault()) {
                        watchFace.embroideryElement = colorPresets.embroideryAlt()
                    }
                } else if (style == colorPresets.dorroVoB()) {
                    watchFace.complicationColorElement = colorPresets.complicationColorB()
                    if (watchFace.embroideryElement == colorPresets.embroideryAlt()
                    ) {
                        watchFace.embroideryElement = colorPresets.embroideryDefault()
                    }
                }
                // The same color goes to complication text, progress bar and track. When the dial
                // matched neither preset, this reapplies the face's existing complication color.
                watchFace.complicationList
                        .setComplicationsColor(
                                watchFace.complicationColorElement.colorRgba
                        )
                watchFace.complicationList
                        .setProgressBarColor(
                                watchFace.complicationColorElement.colorRgba
                        )
                watchFace.complicationList
                        .setComplicationsTrackColor(
                                watchFace.complicationColorElement.colorRgba
                        )
            }
        }

        // Runs after the dial block, so a resolvable saved embroidery id overrides any swap made
        // there. For example, dial preset A with a saved default embroidery ends with the default,
        // not the alternate.
        val embroideryColor = styleData.embroideryColor
        if (embroideryColor != null) {
            val list = highlightColorStyle.getStyleList("embroidery_colorable")
            val embroideryStyle =
                highlightColorStyle.getStyleElementFromId(list, embroideryColor)
            if (embroideryStyle != null) {
                watchFace.embroideryElement = embroideryStyle
            }
        }
        var timeZoneName = styleData.timeZoneName
        // A null or empty saved name falls back to the name of TimeZoneHelper.LDN.
        if (TextUtils.isEmpty(timeZoneName)) {
            timeZoneName = TimeZoneHelper.LDN.name
        }
        watchFace.setTimeZoneName(1, timeZoneName)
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
        @SuppressLint("StaticFieldLeak")
        private var sInstance: Digital11Config? = null
        @JvmStatic
        fun getInstance(context: Context?): Digital11Config {
            // The context is used only when the instance is first created. Later calls ignore the
            // argument.
            if (sInstance == null) {
                if (context != null) {
                    sInstance = Digital11Config(
                            context
                    )
                } else {
                    throw IllegalStateException("CANNOT INITIALIZE EADigital11 CONFIG SETTINGS WITH NULL CONTEXT")
                }
            }
            return sInstance as Digital11Config
        }
    }
}
