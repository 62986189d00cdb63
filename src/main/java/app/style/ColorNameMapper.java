/*
 * Collapses a color id string into a coarser family name through one fixed string switch, keeping
 * no state between calls.
 */
package app.style;

import com.solrerio.common.util.Key;

/**
 * Maps color variant names to their base color name; unknown names are returned unchanged.
 */
public class ColorNameMapper extends Key{

    /**
     * Matching uses String.equals, so it is case-sensitive: "Black_1" has no case and comes back
     * unchanged. A null colorName throws NullPointerException at the switch.
     */
    public static String toBaseColorName(String colorName) {
        switch (colorName) {
            case "black":
            case "black_1":
            case "black_2":
            case "black_3":
            case "black_4":
            case "black_5":
            case "black_6":
            case "black_7":
            case "black_8":
            case "black_9":
            case "dark_grey":
                return "black";
            case "baby_blue":
            case "grey_blue":
            case "greyish_blue":
            case "blue_1":
            case "blue_2":
                return "blue";
            case "green":
            case "green_1":
            case "green_2":
                return "green";
            case "silver":
            case "silver_1":
                return "silver";
            case "red_1":
            case "red_2":
            case "burgundy":
                return "red";
            case "chocolate":
                return "brown";
            case "marine_bronze":
                return "gold";
            case "egg_shell":
            case "off_white":
            case "light_grey":
                return "white";
            case "beige":
                return "yellow";
        }
        // Ids without a case fall through to here, so "navy" or "grey" return as is, while
        // "dark_grey" becomes "black" and "light_grey" becomes "white".
        return colorName;
    }
}
