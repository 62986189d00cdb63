/*
 * String constants that name setting keys and option values, grouped under header comments that
 * have no effect on the code. Every value except OPTION_1 to OPTION_9 and STYLE is the constant's
 * name in lowercase, for example BLACK_GOLD is "black_gold". Because they are static final with
 * literal initializers, Java copies these compile-time constants into each class that reads them.
 * Callers that compiled the old value keep it until they are recompiled.
 */
package com.solrerio.common.util;

public class Key {

    //==================================================================================
    // Global Keys
    //==================================================================================
    public final static String OPTION_1 = "1";
    public final static String OPTION_2 = "2";
    public final static String OPTION_3 = "3";
    public final static String OPTION_4 = "4";
    public final static String OPTION_5 = "5";
    public final static String OPTION_6 = "6";
    public final static String OPTION_7 = "7";
    public final static String OPTION_8 = "8";
    public final static String OPTION_9 = "9";

    public final static String RED = "red";
    public final static String BLUE = "blue";
    public final static String GREEN = "green";
    public final static String BROWN = "brown";
    public final static String ORANGE = "orange";
    public final static String PINK = "pink";
    public final static String PURPLE = "purple";
    public final static String YELLOW = "yellow";
    public final static String SILVER = "silver";

    /**
     * No two constants in the class share a value, so a stored string matches exactly one constant
     * whichever header it sits under.
     */
    public final static String BLACK = "black";
    public final static String COLORIZED = "colorized";
    public final static String DARK_GREY = "dark_grey";
    public final static String BEIGE_GOLD = "beige_gold";
    /**
     * BLACK_GOLD ("black_gold") and GOLD_BLACK ("gold_black") are different values; word order
     * matters in every compound value.
     */
    public final static String BLACK_GOLD = "black_gold";
    public final static String BLACK_GREEN = "black_green";
    public final static String WHITE = "white";
    public final static String GREY = "grey";

    //==================================================================================
    // Global Key/Values
    //==================================================================================
    public final static String STYLE = "STYLE";
    public final static String NONE = "none";
    public final static String ON = "on";
    public final static String OFF = "off";

    //==================================================================================
    // Colors Key/Values
    //==================================================================================
    public final static String GOLD = "gold";
    public final static String ROSE_GOLD = "rose_gold";
    public final static String ROSE_GOLD_WHITE = "rose_gold_white";
    public final static String ROSE_GOLD_GREEN = "rose_gold_green";
    public final static String GOLD_GREEN = "gold_green";
    /**
     * GREEN_GOLD and GOLD_GREEN, like the pair at BLACK_GOLD and GOLD_BLACK, are separate options
     * even though they use the same two words.
     */
    public final static String GREEN_GOLD = "green_gold";
    public final static String GOLD_WHITE = "gold_white";
    public final static String GOLD_BLACK = "gold_black";
    public final static String GOLD_RED = "gold_red";
    public final static String RED_BLUE = "red_blue";
    public final static String YELLOW_BLUE = "yellow_blue";

    //==================================================================================
    // Tri-Hand Key/Values
    //==================================================================================
    public final static String HUNTER_GREEN = "hunter_green";
    public final static String STANDARD = "standard";
    public final static String TAN = "tan";
    public final static String SAND = "sand";
    public final static String MOSS = "moss";
    public final static String CHARCOAL = "charcoal";
    public final static String RUST = "rust";
    public final static String NAVY = "navy";
    public final static String SABLE = "sable";
    /**
     * The _2 constants (NAVY_2, GARNET_2, EGGPLANT_2, FUCHSIA_2) are distinct from their base
     * values "navy", "garnet", "eggplant" and "fuchsia", and GARNET itself is declared under the
     * Special header.
     */
    public final static String NAVY_2 = "navy_2";
    public final static String GARNET_2 = "garnet_2";
    public final static String CHAMPAGNE = "champagne";
    public final static String EGGPLANT = "eggplant";
    public final static String EGGPLANT_2 = "eggplant_2";
    public final static String FUCHSIA = "fuchsia";
    public final static String FUCHSIA_2 = "fuchsia_2";
    public final static String CLEAR = "clear";

    //==================================================================================
    // Lume Key/Values
    //==================================================================================
    public final static String REAL_TIME = "real_time";
    public final static String TWENTY_SECONDS = "twenty_seconds";
    public final static String INDEX = "index";
    /**
     * BURGUNDY_ROSE_GOLD, NAVY_ROSE_GOLD and BLACK_ROSE_GOLD all contain "rose_gold" and so does
     * ROSE_GOLD_WHITE, so only whole-string equality tells them apart from ROSE_GOLD.
     */
    public final static String BURGUNDY_ROSE_GOLD = "burgundy_rose_gold";
    public final static String NAVY_ROSE_GOLD = "navy_rose_gold";
    public final static String ROMAN = "roman";
    public final static String ARABIC = "arabic";

    //==================================================================================
    // Start Icon Key/Values
    //==================================================================================
    public final static String COOL_GREY_1 = "cool_grey_1";
    public final static String COOL_GREY_2 = "cool_grey_2";
    public final static String GUN_METAL = "gun_metal";
    public final static String METALLIC_BLUE = "metallic_blue";
    public final static String METALLIC_PLUM = "metallic_plum";
    public final static String LILAC = "lilac";
    public final static String DUSTY_GREEN = "dusty_green";
    public final static String COPPER = "copper";

    //==================================================================================
    // Mesh Key/Values
    //==================================================================================
    public final static String SUPER_LUM = "super_lum";
    public final static String NATURAL_LUM = "natural_lum";
    public final static String BLACK_ROSE_GOLD = "black_rose_gold";
    public final static String TRI_COLOR = "tri_color";

    //==================================================================================
    // Icon Key/Values
    //==================================================================================
    public final static String CARBON = "carbon";
    /**
     * Like every value in this class except STYLE, "background_image" is lowercase with
     * underscores between words.
     */
    public final static String BACKGROUND_IMAGE = "background_image";

    //==================================================================================
    // Layout Key/Values
    //==================================================================================
    public final static String SIGNATURE = "signature";
    public final static String JSON = "json";

    //==================================================================================
    // Usability Key/Values
    //==================================================================================
    public final static String ANALOG = "analog";
    public final static String DIGITAL = "digital";

    //==================================================================================
    // Ambient Design Key/Values
    //==================================================================================
    public final static String IRIS = "iris";
    public final static String CRYSTALS_PROGRESS = "crystals_progress";
    public final static String METALLIC_PROGRESS = "metallic_progress";

    //==================================================================================
    // Ambient Icon Key/Values
    //==================================================================================
    public final static String WARM_GREY = "warm_grey";
    public final static String TURQUOISE = "turquoise";

    //==================================================================================
    // Finishes Choice Key/Values
    //==================================================================================
    public final static String LIGHT_GREY = "light_grey";
    public final static String LIGHT_BLUE = "light_blue";
    public final static String LIGHT_GREEN = "light_green";
    public final static String LIGHT_PINK = "light_pink";
    public final static String LIGHT_ROSE = "light_rose";

    //==================================================================================
    // Special Key/Values
    //==================================================================================
    public final static String AMBER = "amber";
    public final static String PALE_GOLD = "pale_gold";
    /**
     * RUST_DARK and RUST_GREEN are separate values from RUST under the Tri-Hand header; sharing
     * the prefix does not link them.
     */
    public final static String RUST_DARK = "rust_dark";
    public final static String RUST_GREEN = "rust_green";
    public final static String TEAL = "teal";
    public final static String KHAKI = "khaki";
    public final static String OLIVE = "olive";
    public final static String PLUM = "plum";
    public final static String LIME = "lime";
    public final static String LAVENDER = "lavender";
    public final static String GARNET = "garnet";
    /**
     * SHABBY, SHABBY_COPPER and TUMBLED_SHABBY all contain "shabby", so a prefix or substring test
     * would match more than one of them.
     */
    public final static String SHABBY = "shabby";
    public final static String SHABBY_COPPER = "shabby_copper";
    public final static String TUMBLED_SHABBY = "tumbled_shabby";
}
