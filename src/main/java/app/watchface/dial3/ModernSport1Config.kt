/*
 * Holds the EAModernSport1 style settings and moves them between the JSON kept in shared
 * preferences and the DialWatchFace singleton. processConfig parses the stored JSON and applies
 * dial style, hand colour, second-hand colour and accent in that order. Each is applied only when
 * its stored id resolves to an element. setCurrentStyleDataFromWatchFace writes the face's current
 * ids back, and configsToJson serialises them. styleData is lateinit, so processConfig or
 * applyJsonFromConfigs must run first.
 */
package app.watchface.dial3

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import app.style.StyleValues
import com.solrerio.common.StyleConfigs
import com.solrerio.common.StyleElement
import com.solrerio.common.StyleOptions
import com.solrerio.common.data.DataAcquirer

class ModernSport1Config private constructor(context: Context) : StyleConfigs("EAModernSport1", context) {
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
        val watchFace = DialWatchFace.getInstance()
        var tempStyle: StyleElement?
        styleData.let {
            if (it.dorroVo != null) {
                tempStyle = styleOptions.getStyleElementFromId(styleOptions.getStyleList("dial_styleable"), it.dorroVo)
                if (tempStyle != null) {
                    watchFace.dorroVo = tempStyle
                    watchFace.handsBaseColor = if (tempStyle == WatchStyles.darkGrey) WatchStyles.white3 else WatchStyles.black3
                    // A darkGrey dial gets a white3 base colour and any other dial gets black3.
                    // Any hand or second-hand colour equal to the new base is flipped to the other
                    // of white3 and black3, and the grey accents are swapped to match. For
                    // example, on darkGrey a white3 hand becomes black3 and accentGrey becomes
                    // accentDarkGrey.
                    if (tempStyle == WatchStyles.darkGrey) {
                        watchFace.handsBaseColor = WatchStyles.white3
                        if (watchFace.handColor == WatchStyles.white3) {
                            watchFace.handColor = WatchStyles.black3
                        }
                        if (watchFace.secondHandColor == WatchStyles.white3) {
                            watchFace.secondHandColor = WatchStyles.black3
                        }
                        if (watchFace.accentColor == WatchStyles.accentGrey) {
                            watchFace.accentColor = WatchStyles.accentDarkGrey
                        }
                    } else {
                        watchFace.handsBaseColor = WatchStyles.black3
                        if (watchFace.handColor == WatchStyles.black3) {
                            watchFace.handColor = WatchStyles.white3
                        }
                        if (watchFace.secondHandColor == WatchStyles.black3) {
                            watchFace.secondHandColor = WatchStyles.white3
                        }
                        if (watchFace.accentColor == WatchStyles.accentDarkGrey) {
                            watchFace.accentColor = WatchStyles.accentGrey
                        }
                    }
                    // The dirty flag is set only when a dial style resolves, not for the colour
                    // fields below.
                    watchFace.centerModelDirty.set(true)
                }
            }

            // Because this runs after the dial-style block, a stored hand colour overrides the
            // flip made there. A stored white3 on a darkGrey dial ends as white3. Hand colours are
            // looked up with getHandColorFromId rather than a named list.
            if (it.handColor != null) {
                tempStyle = styleOptions.getHandColorFromId(it.handColor)
                if (tempStyle != null) {
                    watchFace.handColor = tempStyle
                }
            }

            if (it.secondHandColor != null) {
                tempStyle = styleOptions.getStyleElementFromId(styleOptions.getStyleList("second_hand_colorable"), it.secondHandColor)
                if (tempStyle != null) {
                    watchFace.secondHandColor = tempStyle
                }
            }


            // A stored accent likewise replaces any accent swap made by the dial-style block.
            if (it.accentColor != null) {
                tempStyle = styleOptions.getStyleElementFromId(styleOptions.getStyleList("accent_colorable"), it.accentColor)
                if (tempStyle != null) {
                    watchFace.accentColor = tempStyle
                }
            }
        }
    }

    /**
     * Ids are read from the face, so colours swapped in processConfig are saved with their swapped
     * values.
     */
    override fun setCurrentStyleDataFromWatchFace() {
        val watchFace = DialWatchFace.getInstance()

        styleData.let {
            it.dorroVo = watchFace.dorroVo.id
            it.handColor = watchFace.handColor.id
            it.secondHandColor = watchFace.secondHandColor.id
            it.accentColor = watchFace.accentColor.id
        }
    }

    /**
     * Re-parses the stored JSON into styleData without touching the watch face.
     */
    override fun applyJsonFromConfigs() {
        val css = jsonFromSharedPrefs
        styleData = if (TextUtils.isEmpty(css)) StyleValues()
        else DataAcquirer.getInstance().gson.fromJson(css, StyleValues::class.java)
    }

    override fun configsToJson(): String = DataAcquirer.getInstance().gson.toJson(styleData)

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ModernSport1Config? = null

        // The first call fixes the Context for the process; later calls ignore their argument,
        // even null, and only a first call with null throws.
        @JvmStatic
        fun getInstance(context: Context?): ModernSport1Config {
            if (instance == null) {
                if (context != null) {
                    instance = ModernSport1Config(context)
                } else {
                    throw IllegalStateException("CANNOT INITIALIZE EAModernSport1 CONFIG SETTINGS WITH NULL CONTEXT")
                }
            }

            return instance!!
        }
    }
}
