/*
 * Keeps named lists of style elements in a map and looks up an element by id within a chosen list.
 * Each typed getter passes a fixed list key to getStyleList, which creates and stores an empty
 * list on first use. Because of that, looking up an id under a key that was never filled logs an
 * error and returns null instead of throwing.
 */
package com.solrerio.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StyleOptions {
    public static final String TAG = StyleOptions.class.getSimpleName();

    public static final String COMMON_DIR = "common/";

    public static final String COMMON_THUMBNAIL_DIR =
        StyleOptions.COMMON_DIR + "thumbnails/";

    public static final String COMMON_DIR_FOR_FOSSIL_SLANTED =
        COMMON_THUMBNAIL_DIR + "slanted_colors/";

    /**
     * Maps a list key such as "dial_colorable" to its elements. getStyleList returns the stored
     * list itself, so elements a caller adds to that list are seen by later lookups.
     */
    public HashMap<String, ArrayList<StyleElement>> styleLists = new HashMap<String, ArrayList<StyleElement>>();

    /**
     * Falls back to position 0 when the element is absent, so a non-empty list always yields a
     * usable index. For example, a missing element in a three-item list gives 0, not -1.
     */
    public static int getIndexFromStyle(List<StyleElement> style,
                                        StyleElement styleElement) {
        int index = style.indexOf(styleElement);
        if (index == -1) {
            index = 0;
        }
        return index;
    }

    public StyleElement getAccentColorFromId(String id) {
        return getStyleElementFromId(getStyleList("accent_colorable"), id);
    }

    public StyleElement getDateColorFromId(String id) {
        return getStyleElementFromId(getStyleList("date_colorable"), id);
    }

    public StyleElement getDialColorFromId(String id) {
        return getStyleElementFromId(getStyleList("dial_colorable"), id);
    }

    /**
     * Reads from the "dial_styleable" list.
     */
    public StyleElement getDorroVoFromId(String id) {
        return getStyleElementFromId(getStyleList("dial_styleable"), id);
    }

    public StyleElement getHandColorFromId(String id) {
        return getStyleElementFromId(getStyleList("hand_colorable"), id);
    }

    public StyleElement getIndexColorFromId(String id) {
        return getStyleElementFromId(getStyleList("index_colorable"), id);
    }

    public StyleElement getIndexStyleFromId(String id) {
        return getStyleElementFromId(getStyleList("index_styleable"), id);
    }

    public StyleElement getPopColorFromId(String id) {
        return getStyleElementFromId(getStyleList("pop_colorable"), id);
    }

    public StyleElement getStyleElementFromId(String list,
                                              String name) {
        return getStyleElementFromId(getStyleList(list), name);
    }

    /**
     * Scans in list order and returns the first element whose id matches ignoring case. With ids
     * "Red" and "red" in one list, only the earlier one can be found.
     */
    public StyleElement getStyleElementFromId(List<StyleElement> list,
                                              String id) {
        for (StyleElement s : list) {
            if (s.getId().equalsIgnoreCase(id)) {
                return s;
            }
        }

        Log.e(TAG, "Style Element \"" + id + "\" not found in list: " + list);
        return null;
    }

    public ArrayList<StyleElement> getStyleList(String name) {
        if (!styleLists.containsKey(name)) {
            styleLists.put(name, new ArrayList<StyleElement>());
        }

        return styleLists.get(name);
    }

    public StyleElement getTextColorFromId(String id) {
        return getStyleElementFromId(getStyleList("text_colorable"), id);
    }
}
