/*
 * Moves the watch face's style choices between JSON in saved preferences and the shared
 * TacticalSportRenderer. Loading parses the stored JSON into a StyleValues, resolves each saved id
 * to a StyleElement through a new TacticalSportStyles, and calls the matching renderer setter.
 * Saving goes the other way: it copies the renderer's current element ids back into settings,
 * which configsToJson then serializes with the shared Gson. settings is filled only by
 * processConfig or applyJsonFromConfigs, so one of them must run before
 * setCurrentStyleDataFromWatchFace.
 */
package app.watchface.tacticalsport;

import android.content.Context;

import app.style.StyleValues;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.StyleOptions;
import com.solrerio.common.data.DataAcquirer;

public class TacticalSportConfigs extends StyleConfigs {
    /**
     * Null until processConfig or applyJsonFromConfigs runs; holds the saved id for each style
     * slot.
     */
    public StyleValues settings;

    @Override
    public void processConfig() {
        // Missing or empty JSON falls back to a new StyleValues, so the id checks below always see
        // an object, never a null settings.
        String jsonStr = getJsonFromSharedPrefs();

        if (jsonStr != null && !jsonStr.isEmpty()) {
            settings = DataAcquirer.getInstance().gson.fromJson(jsonStr, StyleValues.class);
        } else {
            settings = new StyleValues();
        }

        StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(settings)).toString();

        StyleOptions sets = new TacticalSportStyles();
        TacticalSportRenderer renderer = TacticalSportRenderer.getInstance();

        // Dial color
        if (settings.dialColor != null) {
            // Each block resolves one saved id against a list of the TacticalSportStyles instance;
            // a null id, or an id with no matching element, leaves the renderer's current element
            // unchanged.
            StyleElement element = sets.getDialColorFromId(settings.dialColor);
            if (element != null) {
                renderer.setDialColor(element);
            }
        }

        // Dial style
        if (settings.dorroVo != null) {
            // Dial style is searched in dial_styleable, the list the TacticalSportStyles
            // constructor hands to addStyles together with the grainy and sunray entries.
            StyleElement element = sets.getStyleElementFromId(sets.getStyleList("dial_styleable"), settings.dorroVo);
            if (element != null) {
                renderer.setDorroVo(element);
            }
        }

        if (settings.minuteHourColor != null) {
            StyleElement element = sets.getStyleElementFromId(sets.getStyleList("minute_hour_hands_colorable"), settings.minuteHourColor);
            if (element != null) {
                renderer.setMinuteHourColor(element);
            }
        }

        if (settings.secondHandColor != null) {
            StyleElement element = sets.getStyleElementFromId(sets.getStyleList("second_hand_colorable"), settings.secondHandColor);
            if (element != null) {
                // The second hand color is stored through the configured-style-element setter,
                // which writes the renderer's secondHandColor.
                renderer.setConfiguredStyleElement(element);
            }
        }

        if (settings.counterColor != null) {
            StyleElement element = sets.getStyleElementFromId(sets.getStyleList("counter_colorable"), settings.counterColor);
            if (element != null) {
                renderer.setCounterColor(element);
            }
        }

        if (settings.markingColor != null) {
            StyleElement element = sets.getStyleElementFromId(sets.getStyleList("marking_colorable"), settings.markingColor);
            if (element != null) {
                // Besides storing the color, setMarkingColor recolors the renderer's
                // complications.
                renderer.setMarkingColor(element);
            }
        }

        if (settings.indexColor != null) {
            StyleElement element = sets.getIndexColorFromId(settings.indexColor);
            if (element != null) {
                renderer.setIndexColor(element);
            }
        }
    }

    @Override
    public void setCurrentStyleDataFromWatchFace() {
        TacticalSportRenderer renderer = TacticalSportRenderer.getInstance();

        // Reverse of processConfig: each current element's id is copied into settings, which
        // therefore must already be loaded or this throws NullPointerException.
        settings.dialColor = renderer.getDialColor().getId();
        settings.dorroVo = renderer.getDorroVo().getId();

        settings.minuteHourColor = renderer.minuteHourColor.getId();
        settings.secondHandColor = renderer.getConfiguredStyleElement().getId();
        settings.counterColor = renderer.counterColor.getId();
        settings.markingColor = renderer.markingColor.getId();

        settings.indexColor = renderer.getIndexColor().getId();
    }

    /**
     * Lazily creates the single instance; a null context is rejected only while no instance
     * exists, and later calls ignore the argument.
     */
    public static TacticalSportConfigs getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new TacticalSportConfigs(context);
            } else {
                throw new IllegalStateException("CANNOT INITIALIZE EA_TacticalSport1 CONFIG SETTINGS WITH NULL CONTEXT");
            }
        }
        return instance;
    }

    public static TacticalSportConfigs instance = null;

    public TacticalSportConfigs(Context context) {
        super("EA_TacticalSport1", context);
    }

    @Override
    public void applyJsonFromConfigs() {
        // Reloads settings from the stored JSON, with the same empty-string fallback, but does not
        // push anything to the renderer.
        String json = getJsonFromSharedPrefs();

        if (json != null && !json.isEmpty()) {
            this.settings = DataAcquirer.getInstance().gson.fromJson(json, StyleValues.class);
        } else {
            this.settings = new StyleValues();
        }
    }

    @Override
    public String configsToJson() {
        // The ids written come from whichever of processConfig, applyJsonFromConfigs or
        // setCurrentStyleDataFromWatchFace last changed settings.
        return DataAcquirer.getInstance().gson.toJson(settings);
    }
}
