/*
 * Restores and saves the accent color of a watch face from stored JSON. processConfig parses
 * styleData and resolves the saved accent id through AccentColorStyles. On a match, it sets the
 * color on the TacticalSportFace singleton and recolors complication text and title icons.
 * setCurrentStyleDataFromWatchFace reads the id back, and configsToJson serializes styleData. A
 * single shared instance comes from getInstance.
 */
package app.watchface.tacticalsport2

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import app.style.StylePresets
import app.style.StyleValues
import com.solrerio.common.StyleConfigs
import com.solrerio.common.data.DataAcquirer

class TacticalSport2Config private constructor(context: Context) :
    StyleConfigs("EATacticalSport2", context) {
    /**
     * Assigned by processConfig or applyJsonFromConfigs. setCurrentStyleDataFromWatchFace and
     * configsToJson throw until one of them has run.
     */
    lateinit var styleData: StyleValues
    override fun setCurrentStyleDataFromWatchFace() {
        styleData.accentColor = TacticalSportFace.getInstance().accentColor.id
    }

    override fun processConfig() {
        val css = jsonFromSharedPrefs
        styleData =
            if (TextUtils.isEmpty(css)) {
                StyleValues()
            } else {
                // In this branch css is non-null, because TextUtils.isEmpty returns true for null,
                // so the !! does not throw.
                DataAcquirer.getInstance().gson.fromJson(css!!, StyleValues::class.java) as StyleValues
            }
        // JSON form of the current style data, built and not used further
        "JSON: " + DataAcquirer.getInstance().gson.toJson(styleData)

        // Complications colors
        if(styleData.accentColor != null){
            val accentColorStyle: StylePresets = AccentColorStyles()
            // An unknown id returns null and leaves the face's accent and complication colors as
            // they were. A missing accentColor skips the lookup entirely.
            val accentColor = accentColorStyle.getAccentColorFromId(styleData.accentColor)
            if(accentColor != null){
                var tsWatchFace = TacticalSportFace.getInstance()
                tsWatchFace.accentColor = accentColor
                // Complication text and title icons take the accent's RGBA value, which keeps them
                // in step with the face's accentColor.
                tsWatchFace.getComplicationList().setComplicationsTextAndTitleIconColor(
                        accentColor.getColorRgba()
                        )
            }
        }


    }

    override fun configsToJson(): String {
        return DataAcquirer.getInstance().gson.toJson(styleData)
    }

    override fun applyJsonFromConfigs() {
        val css = jsonFromSharedPrefs

        styleData =
            if (TextUtils.isEmpty(css))
                StyleValues()
            else
                DataAcquirer.getInstance().gson.fromJson(css!!, StyleValues::class.java) as StyleValues
    }


    companion object {
        @SuppressLint("StaticFieldLeak")
        private var sInstance: TacticalSport2Config? = null

        @JvmStatic
        fun getInstance(context: Context?): TacticalSport2Config {
            // The context matters only on the first call. Later calls return the existing instance
            // and ignore the argument.
            if (sInstance == null) {
                if (context != null) {
                    sInstance =
                        TacticalSport2Config(
                            context
                        )
                } else {
                    throw IllegalStateException("CANNOT INITIALIZE EATacticalSport2 CONFIG SETTINGS WITH NULL CONTEXT")
                }
            }

            return sInstance as TacticalSport2Config
        }
    }
}
