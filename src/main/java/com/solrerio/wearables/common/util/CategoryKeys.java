/*
 * Sorts colors into a fixed set of category keys and turns each key into a localized name string
 * and a drawable resource id. Colors come in as product color names, which are looked up in a
 * name-to-key map with black as the fallback, or as packed ints, RGBA floats or HSV triples, which
 * all end up in getCategoryKeyForHSV. That method picks black for dark colors, white for
 * unsaturated ones, and otherwise the nearest reference HSV. One shared instance is built lazily
 * from the application context, and its maps are filled once in the constructor and can be
 * extended or overridden afterwards.
 */
package com.solrerio.wearables.common.util;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.solrerio.wearables.R;

import java.util.Arrays;
import java.util.LinkedHashMap;

public class CategoryKeys
{
    /**
     * Tag used for the error log written when a color name has no mapping.
     */
    public static final String TAG = "CategoryKeyMappings";

    /**
     * Shared instance, filled lazily by getInstance or replaced directly through setInstance.
     */
    public static CategoryKeys instance = null;

    public static final String BLACK_CATEGORY_KEY = "black_category_key";
    public static final String BLUE_CATEGORY_KEY = "blue_category_key";
    public static final String PURPLE_CATEGORY_KEY = "purple_category_key";
    public static final String RED_CATEGORY_KEY = "red_category_key";
    public static final String PINK_CATEGORY_KEY = "pink_category_key";
    /**
     * The string value is spelled differently from the constant name, so compare against the
     * constant, never a hand-typed literal.
     */
    public static final String YELLOW_CATEGORY_KEY = "yellows_category_key";
    public static final String BROWN_CATEGORY_KEY = "brown_category_key";
    public static final String ORANGE_CATEGORY_KEY = "orange_category_key";
    public static final String GREEN_CATEGORY_KEY = "green_category_key";
    public static final String WHITE_CATEGORY_KEY = "white_category_key";
    public static final String GOLD_CATEGORY_KEY = "gold_category_key";
    public static final String ROSE_GOLD_CATEGORY_KEY = "rose_gold_category_key";
    public static final String SILVER_CATEGORY_KEY = "silver_category_key";
    /**
     * Back and featured are not color categories: they have name and drawable entries but appear
     * in neither COLOR_CATEGORIES nor COLOR_TO_CATEGORY_KEY, so color classification never returns
     * them.
     */
    public static final String BACK_CATEGORY_KEY = "back_key";
    public static final String FEATURED_CATEGORY_KEY = "featured_category_key";


    /**
     * Reference points use the Color.colorToHSV layout: hue in degrees 0 to 360, then saturation
     * and value from 0 to 1.
     */
    public static final float[] BLUE_CATEGORY_HSV =    {240f, 1.0f, 1.0f};
    public static final float[] PURPLE_CATEGORY_HSV =  {282f, 1.0f, 0.8f};
    public static final float[] RED_CATEGORY_HSV =     {350f, 1.0f, 1.0f};
    public static final float[] PINK_CATEGORY_HSV =    {325f, 0.7f, 1.0f};
    public static final float[] YELLOW_CATEGORY_HSV =  {50f, 0.9f, 1.0f};
    /**
     * Brown's value of 0.2 is far below orange's 1.0, so of two colors with similar hue, the
     * darker one drifts toward brown.
     */
    public static final float[] BROWN_CATEGORY_HSV =   {28f, 1.0f, 0.2f};
    public static final float[] ORANGE_CATEGORY_HSV =  {32f, 1.0f, 1.0f};
    public static final float[] GREEN_CATEGORY_HSV =   {95f, 1.0f, 1.0f};

    /**
     * Parallel to COLOR_HSVS: getCategoryKeyForHSV finds an index in COLOR_HSVS and returns the
     * key at the same index here, and it hardcodes index 6 as brown, so reordering either array
     * changes the results.
     */
    public static final String[] COLOR_CATEGORIES =
    {
        BLACK_CATEGORY_KEY,          //0
        BLUE_CATEGORY_KEY,           //1
        PURPLE_CATEGORY_KEY,         //2
        RED_CATEGORY_KEY,            //3
        PINK_CATEGORY_KEY,           //4
        YELLOW_CATEGORY_KEY,         //5
        BROWN_CATEGORY_KEY,          //6
        ORANGE_CATEGORY_KEY,         //7
        GREEN_CATEGORY_KEY,          //8
        WHITE_CATEGORY_KEY,          //9
        GOLD_CATEGORY_KEY,           //10
        ROSE_GOLD_CATEGORY_KEY,      //11
        SILVER_CATEGORY_KEY,         //12
    };

    /**
     * Null rows are skipped during scoring, so black and white come only from the thresholds, and
     * gold, rose gold and silver are never produced from a numeric color.
     */
    public static final float[][] COLOR_HSVS =
    {
        null,                   //0 black_category_key
        BLUE_CATEGORY_HSV,      //1 blue_category_key
        PURPLE_CATEGORY_HSV,    //2 purple_category_key
        RED_CATEGORY_HSV,       //3 red_category_key
        PINK_CATEGORY_HSV,      //4 pink_category_key
        YELLOW_CATEGORY_HSV,    //5 yellows_category_key
        BROWN_CATEGORY_HSV,     //6 brown_category_key
        ORANGE_CATEGORY_HSV,    //7 orange_category_key
        GREEN_CATEGORY_HSV,     //8 green_category_key
        null,                   //9 white_category_key
        null,                   //10 gold_category_key
        null,                   //11 rose_gold_category_key
        null                    //12 silver_category_key
    };


    /**
     * Used only to resolve string resources in getCategoryName; getInstance stores the application
     * context here.
     */
    public Context context;
    /**
     * Maps a category key to a string resource id and includes the back and featured keys.
     */
    public LinkedHashMap<String, Integer> CATEGORY_KEY_TO_NAME = new LinkedHashMap<String, Integer>();
    /**
     * Maps product color names to category keys, and each category key also maps to itself.
     */
    public LinkedHashMap<String, String> COLOR_TO_CATEGORY_KEY = new LinkedHashMap<String, String>();
    /**
     * Maps a category key to a drawable resource id; the back and featured entries can be swapped
     * through the override methods.
     */
    public LinkedHashMap<String, Integer> CATEGORY_KEY_TO_DRAWABLE = new LinkedHashMap<String, Integer>();

    /**
     * A context is needed only on the call that creates the instance; later calls return the
     * existing instance and ignore the argument, even when it is null.
     */
    public static CategoryKeys getInstance(Context context)
    {
        if(instance == null)
        {
            if(context == null)
            {
                throw new IllegalStateException("CategoryKeys CONTEXT CANNOT BE NULL");
            }
            // Holds the application context rather than the caller's, so the long-lived instance
            // does not keep a shorter-lived context such as an activity.
            instance = new CategoryKeys(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Passing null makes the next getInstance build a fresh instance with the default maps.
     */
    public static void setInstance(CategoryKeys inst)
    {
        CategoryKeys.instance = inst;
    }

    /**
     * All maps are built here; populateMaps never touches the context, which is first used when a
     * name is resolved.
     */
    public CategoryKeys(Context context)
    {
        this.context = context;
        populateMaps();
    }

    /**
     * Adds or overwrites one color name; the category is not checked, and populateMaps would
     * discard the entry. An unknown category given here later resolves to the black name in
     * getCategoryName.
     */
    public void addCategoryMapping(String color, String category)
    {
        COLOR_TO_CATEGORY_KEY.put(color, category);
    }

    /**
     * Assigns new map objects rather than clearing the old ones, so calling it again resets every
     * addCategoryMapping and override change. LinkedHashMap keeps insertion order, so iteration
     * follows the order listed here.
     */
    public void populateMaps()
    {
        COLOR_TO_CATEGORY_KEY = new LinkedHashMap<String, String>();
        // Most compound names take the category of their first word, e.g. black_gold to black but
        // gold_black to gold, though not every one does: rust_green maps to green and
        // shabby_copper to orange.
        COLOR_TO_CATEGORY_KEY.put("amber", YELLOW_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("beige_gold", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("black", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("black_gold", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("black_green", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("black_rose_gold", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("blue", BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("brown", BROWN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("burgundy_rose_gold", RED_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("carbon", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("champagne", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("charcoal", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("clear", WHITE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("cool_grey_1", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("cool_grey_2", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("copper", ORANGE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("dark_grey", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("dusty_green", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("eggplant", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("eggplant_2", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("fuchsia", PINK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("fuchsia_2", PINK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("garnet", RED_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("garnet_2", RED_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("gold", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("gold_black", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("gold_green", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("gold_red", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("gold_white", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("green", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("green_gold", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("gun_metal", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("grey", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("hunter_green", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("iris", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("khaki", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("lavender", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("light_blue", BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("light_green", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("light_pink", PINK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("light_rose", ROSE_GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("lilac", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("lime", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("metallic_blue", BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("metallic_plum", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("moss", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("natural_lum", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("navy", BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("navy_rose_gold", BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("navy_2", BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("olive", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("orange", ORANGE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("pale_gold", GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("pink", PINK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("plum", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("purple", PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("red", RED_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("red_blue", RED_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("rose_gold", ROSE_GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("rose_gold_white", ROSE_GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("rose_gold_green", ROSE_GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("rust", BROWN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("rust_dark", BROWN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("rust_green", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("sable", BROWN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("sand", WHITE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("shabby", WHITE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("shabby_copper", ORANGE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("silver", SILVER_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("super_lum", GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("tan", BROWN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("teal", BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("tumbled_shabby", WHITE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("turquoise", GREEN_CATEGORY_KEY);

        COLOR_TO_CATEGORY_KEY.put("yellow", YELLOW_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("yellow_blue", YELLOW_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("warm_grey", BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put("white", WHITE_CATEGORY_KEY);


        // Self-mappings let a category key pass through getColorCategoryKey unchanged, so APIs
        // that take a color name also accept a key.
        COLOR_TO_CATEGORY_KEY.put(BLACK_CATEGORY_KEY, BLACK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(BLUE_CATEGORY_KEY, BLUE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(PURPLE_CATEGORY_KEY, PURPLE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(RED_CATEGORY_KEY, RED_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(PINK_CATEGORY_KEY, PINK_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(YELLOW_CATEGORY_KEY, YELLOW_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(BROWN_CATEGORY_KEY, BROWN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(ORANGE_CATEGORY_KEY, ORANGE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(GREEN_CATEGORY_KEY, GREEN_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(WHITE_CATEGORY_KEY, WHITE_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(GOLD_CATEGORY_KEY, GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(ROSE_GOLD_CATEGORY_KEY, ROSE_GOLD_CATEGORY_KEY);
        COLOR_TO_CATEGORY_KEY.put(SILVER_CATEGORY_KEY, SILVER_CATEGORY_KEY);

        CATEGORY_KEY_TO_NAME = new LinkedHashMap<String, Integer>();
        CATEGORY_KEY_TO_NAME.put(BLACK_CATEGORY_KEY, R.string.black_name);
        CATEGORY_KEY_TO_NAME.put(BLUE_CATEGORY_KEY, R.string.blue_name);
        CATEGORY_KEY_TO_NAME.put(PURPLE_CATEGORY_KEY, R.string.purple_name);
        CATEGORY_KEY_TO_NAME.put(RED_CATEGORY_KEY, R.string.red_name);
        CATEGORY_KEY_TO_NAME.put(PINK_CATEGORY_KEY, R.string.pink_name);
        CATEGORY_KEY_TO_NAME.put(YELLOW_CATEGORY_KEY, R.string.yellow_name);
        CATEGORY_KEY_TO_NAME.put(BROWN_CATEGORY_KEY, R.string.brown_name);
        CATEGORY_KEY_TO_NAME.put(ORANGE_CATEGORY_KEY, R.string.orange_name);
        CATEGORY_KEY_TO_NAME.put(GREEN_CATEGORY_KEY, R.string.green_name);
        CATEGORY_KEY_TO_NAME.put(WHITE_CATEGORY_KEY, R.string.white_name);
        CATEGORY_KEY_TO_NAME.put(GOLD_CATEGORY_KEY, R.string.gold_name);
        CATEGORY_KEY_TO_NAME.put(ROSE_GOLD_CATEGORY_KEY, R.string.rose_gold_name);
        CATEGORY_KEY_TO_NAME.put(SILVER_CATEGORY_KEY, R.string.silver_name);

        // Back and featured have display names even though no color maps to them.
        CATEGORY_KEY_TO_NAME.put(BACK_CATEGORY_KEY, R.string.back_category_name);
        CATEGORY_KEY_TO_NAME.put(FEATURED_CATEGORY_KEY, R.string.featured_category_name);


        // Every key that has a name entry also gets a drawable, so the two maps share the same key
        // set.
        CATEGORY_KEY_TO_DRAWABLE = new LinkedHashMap<String, Integer>();
        CATEGORY_KEY_TO_DRAWABLE.put(BLACK_CATEGORY_KEY, R.drawable.black_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(BLUE_CATEGORY_KEY, R.drawable.blue_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(PURPLE_CATEGORY_KEY, R.drawable.purple_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(RED_CATEGORY_KEY, R.drawable.red_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(PINK_CATEGORY_KEY, R.drawable.pink_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(YELLOW_CATEGORY_KEY, R.drawable.yellow_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(BROWN_CATEGORY_KEY, R.drawable.brown_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(ORANGE_CATEGORY_KEY, R.drawable.orange_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(GREEN_CATEGORY_KEY, R.drawable.green_category_icon);

        CATEGORY_KEY_TO_DRAWABLE.put(WHITE_CATEGORY_KEY, R.drawable.white_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(GOLD_CATEGORY_KEY, R.drawable.gold_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(ROSE_GOLD_CATEGORY_KEY, R.drawable.rose_gold_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(SILVER_CATEGORY_KEY, R.drawable.silver_category_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(BACK_CATEGORY_KEY, R.drawable.default_back_icon);
        CATEGORY_KEY_TO_DRAWABLE.put(FEATURED_CATEGORY_KEY, R.drawable.default_featured_icon);
    }

    /**
     * Returns 0 for a key with no entry, which is not a valid Android resource id, so callers must
     * check for it before loading the resource.
     */
    public int getCategoryDrawable(String category)
    {
        if(!CATEGORY_KEY_TO_DRAWABLE.containsKey(category))
        {
            String message = "Can't find anything for: " + category;
            return 0;
        }
        return CATEGORY_KEY_TO_DRAWABLE.get(category);
    }

    /**
     * Returns the Category Key closest to the specified HSV color.
     *  Dark colors map to black, unsaturated colors map to white.
     * @param hsv
     * @return
     */
    public String getCategoryKeyForHSV(float[] hsv)
    {
        new StringBuilder("getCategoryKeyForHSV: ").append(Arrays.toString(hsv)).toString();

        String categoryKey = null;

        // Value is tested before saturation, so any color with value below 0.125 is black whatever
        // its hue; a mid grey {0, 0, 0.5} then fails the saturation test and becomes white.
        if(hsv[2] < 0.125f)
            categoryKey = BLACK_CATEGORY_KEY;
        else if(hsv[1] < 0.15f)
            categoryKey = WHITE_CATEGORY_KEY;
        else
        {
            // The start score of 100000 is far above the largest score reachable with in-range
            // input (360 × 5 + 90 + 90 = 1980), so best is always replaced by a real index.
            int best = -1;
            double bestScore = 100000.0;
            for(int i=0; i<COLOR_HSVS.length; i++)
            {
                if(COLOR_HSVS[i] != null)
                {

                    // One degree of hue costs 1.2 points, while a full 0-to-1 difference in
                    // saturation or value costs 90, so a 0.1 difference in value weighs as much as
                    // 7.5 degrees of hue.
                    float hueMultiplier = 1.2f;
                    float hueDiff = Math.abs(hsv[0] - COLOR_HSVS[i][0]);
                    // The second term compares against the reference shifted down by 360 to catch
                    // hues near 0 close to red: input 5 against red 350 gives |5 − 350| = 345
                    // directly but |5 − (−10)| = 15 shifted, so 15 is used.
                    hueDiff = Math.min(hueDiff, Math.abs(hsv[0] - (COLOR_HSVS[i][0]-360f)));

                    // brown is weighted more heavily on hue
                    if(i == 6)
                        hueMultiplier = 5f;

                    // Example for {20, 1, 0.5}: orange scores 12 × 1.2 + 0 + 0.5 × 90 = 59.4,
                    // brown 8 × 5 + 0 + 0.3 × 90 = 67, red 30 × 1.2 + 0 + 45 = 81, yellow 36 + 9 +
                    // 45 = 90, so orange wins.
                    double score = (double) (hueDiff * hueMultiplier) +
                            Math.abs(hsv[1] - COLOR_HSVS[i][1]) * 90f +
                            Math.abs(hsv[2] - COLOR_HSVS[i][2]) * 90f;

                    // The strict comparison means a tie keeps the earlier index in the array.
                    if(score < bestScore)
                    {
                        best = i;
                        bestScore = score;
                    }
                }
            }
            categoryKey = COLOR_CATEGORIES[best];
        }

        return categoryKey;
    }

    /**
     * Returns the Category Key for the specified color.
     * @param color
     * @return
     */
    public String getCategoryKeyForInt(int color)
    {
        float[] hsv = new float[3];
        // Alpha in the packed int does not affect the HSV result, so a fully transparent color is
        // classified by its RGB alone.
        Color.colorToHSV(color, hsv);
        return getCategoryKeyForHSV(hsv);
    }

    /**
     * Returns the Category Key for the specified color.
     * @param color
     * @return
     */
    public String getCategoryKeyForRGBA(float[] color)
    {
        float[] hsv = new float[3];
        int[] rgb = new int[3];
        // Components are taken as 0-to-1 floats and truncated when scaled, e.g. 0.5 becomes 127; a
        // fourth alpha element, if present, is not read.
        rgb[0] = (int)(color[0] * 255.0f);
        rgb[1] = (int)(color[1] * 255.0f);
        rgb[2] = (int)(color[2] * 255.0f);

        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);
        return getCategoryKeyForHSV(hsv);
    }

    public String getCategoryName(String key)
    {
        // A key that is not a category key is treated as a color name, so navy yields the blue
        // name and an unknown string yields the black name after the lookup logs an error.
        if(!CATEGORY_KEY_TO_NAME.containsKey(key))
        {
            String message = "Can't find anything for: " + key;
            return context.getResources().getString(CATEGORY_KEY_TO_NAME.get(getColorCategoryKey(key)));
        }
        return context.getResources().getString(CATEGORY_KEY_TO_NAME.get(key));
    }

    /**
     * Classifies an HSV triple and returns the display name of the chosen category.
     */
    public String getCategoryNameForHSV(float[] color)
    {
        String key = getCategoryKeyForHSV(color);
        return getCategoryName(key);
    }

    /**
     * Same as getCategoryNameForHSV, but for a packed color int.
     */
    public String getCategoryNameForInt(int color)
    {
        String key = getCategoryKeyForInt(color);
        return getCategoryName(key);
    }

    /**
     * Same as getCategoryNameForHSV, but for a float RGBA array.
     */
    public String getCategoryNameForRGBA(float[] color)
    {
        String key = getCategoryKeyForRGBA(color);
        return getCategoryName(key);
    }

    /**
     * Returns the Category Key for the specified color.
     *  If no Category mapping was found for the specified color, the black category key is returned.
     * @param color
     * @return
     */
    public String getColorCategoryKey(String color)
    {
        // A null result covers both a missing name and a name mapped to null.
        if(COLOR_TO_CATEGORY_KEY.get(color) != null)
        {
            return COLOR_TO_CATEGORY_KEY.get(color);
        }
        Log.e(TAG, "No Category found for color: " + color);
        // The fallback is a key with name and drawable entries, so lookups that follow on from
        // this method still find something.
        return BLACK_CATEGORY_KEY;
    }

    /**
     * Resolves a product color name to the display name of its category, e.g. khaki gives the
     * green name.
     */
    public String getColorCategoryStringName(String colorName)
    {
        String key = getColorCategoryKey(colorName);
        return getCategoryName(key);
    }

    public void overrideBackButtonDrawable(int resId)
    {
        // Removing before putting moves the entry to the end of the LinkedHashMap's iteration
        // order; a bare put would replace the value but keep the entry where it was.
        CATEGORY_KEY_TO_DRAWABLE.remove(BACK_CATEGORY_KEY);
        CATEGORY_KEY_TO_DRAWABLE.put(BACK_CATEGORY_KEY, resId);
    }

    public void overrideFeaturedButtonDrawable(int resId)
    {
        // Same remove-then-put as the back override, so the featured entry also moves to the end
        // of iteration order.
        CATEGORY_KEY_TO_DRAWABLE.remove(FEATURED_CATEGORY_KEY);
        CATEGORY_KEY_TO_DRAWABLE.put(FEATURED_CATEGORY_KEY, resId);
    }
}
