/*
 * Holds the EADigital12 style settings and moves them between the JSON kept in shared preferences
 * and the DigitalDial singleton. processConfig parses that JSON into styleData and applies each
 * stored id to the dial. setCurrentStyleDataFromWatchFace copies the dial's current ids back into
 * styleData, and configsToJson serialises it. styleData is lateinit, so processConfig or
 * applyJsonFromConfigs must run before the other two methods read it.
 */
package app.watchface.dial.digital

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import app.style.StyleValues
import com.solrerio.common.StyleConfigs
import com.solrerio.common.StyleElement
import com.solrerio.common.StyleOptions
import com.solrerio.common.data.DataAcquirer

class Digital12Config private constructor(context: Context) : StyleConfigs("EADigital12", context) {
    lateinit var styleData: StyleValues

    override fun processConfig() {
        val css = jsonFromSharedPrefs
        // An empty or null stored string gives a default StyleValues instead of being passed to
        // Gson.
        styleData = if (TextUtils.isEmpty(css)) StyleValues()
        else DataAcquirer.getInstance().gson.fromJson(css, StyleValues::class.java)
        StringBuilder("JSON: ").append(DataAcquirer.getInstance()
                .gson.toJson(styleData)).toString()
        val styleOptions: StyleOptions = WatchStyles()
        val dial = DigitalDial.getInstance()
        var tempStyle: StyleElement?
        styleData.let {
            // Each field is applied only when it is set and its id resolves to an element in the
            // named list; otherwise the dial keeps its current value.
            if (it.dorroVo != null) {
                tempStyle = styleOptions.getStyleElementFromId(styleOptions.getStyleList("dial_styleable"), it.dorroVo)
                if (tempStyle != null) {
                    dial.dorroVo = tempStyle
                }
            }

            if (it.accentColor != null) {
                tempStyle = styleOptions.getStyleElementFromId(styleOptions.getStyleList("accent_colorable"), it.accentColor)
                if (tempStyle != null) {
                    dial.accentColor = tempStyle
                    // The accent element's colour is also pushed to every complication through the
                    // complication list.
                    dial.complicationList.setComplicationsColor(tempStyle!!.colorRgba)
                }
            }

            if (it.logoColor != null) {
                tempStyle = styleOptions.getStyleElementFromId(styleOptions.getStyleList("logo_colorable"), it.logoColor)
                if (tempStyle != null) {
                    dial.logoColor = tempStyle
                }
            }
        }
    }

    override fun setCurrentStyleDataFromWatchFace() {
        val dial = DigitalDial.getInstance()

        styleData.let {
            it.dorroVo = dial.dorroVo.id
            it.accentColor = dial.accentColor.id
            it.logoColor = dial.logoColor.id
        }
    }

    /**
     * Re-parses the stored JSON into styleData without touching the dial.
     */
    override fun applyJsonFromConfigs() {
        val css = jsonFromSharedPrefs
        styleData = if (TextUtils.isEmpty(css)) StyleValues()
        else DataAcquirer.getInstance().gson.fromJson(css, StyleValues::class.java)
    }

    override fun configsToJson(): String = DataAcquirer.getInstance().gson.toJson(styleData)

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: Digital12Config? = null

        // The first call fixes the Context for the process; later calls ignore their argument,
        // even null, and only a first call with null throws.
        @JvmStatic
        fun getInstance(context: Context?): Digital12Config {
            if (instance == null) {
                if (context != null) {
                    instance = Digital12Config(context)
                } else {
                    throw IllegalStateException("CANNOT INITIALIZE EADigital12 CONFIG SETTINGS WITH NULL CONTEXT")
                }
            }

            return instance!!
        }
    }
}
