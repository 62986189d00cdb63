/*
 * Process-wide holder for shared-preference access plus font and colour lookups from app
 * resources. getInstance lazily builds one instance from a context and caches it statically. The
 * constructor stores the application context in a static field that every font and colour getter
 * reads. Preference writes go through the single editor obtained at construction: the typed set
 * methods commit immediately, while clearPref only stages a removal. Fonts are loaded afresh from
 * assets on each call, with the asset path taken from a string resource.
 */
package com.solrerio.wearables.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.solrerio.wearables.R;

public class AssetProvider {


    public static final String TAG = AssetProvider.class.getSimpleName();

    /**
     * Static so the getters can use it. It is assigned by the constructor and kept for the life of
     * the process.
     */
    public static Context applicationContext;
    public static AssetProvider instance;
    public SharedPreferences settings;
    /**
     * One editor is shared by all calls, so any change staged on it is written by whichever method
     * commits next.
     */
    public SharedPreferences.Editor editor;


    public AssetProvider(Context context) {
        applicationContext = context.getApplicationContext();

        settings = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        editor = settings.edit();
    }

    public static AssetProvider getInstance(Context c) {
        if (instance == null) {
            // Throws only when both the argument and the stored application context are null.
            if (c == null && applicationContext == null) {
                throw new IllegalStateException("CONTEXT AND INSTANCE CANNOT BE NULL");
            }

            //Initialize stuff.
            instance = new AssetProvider(c.getApplicationContext());
        }

        // Once an instance exists, later calls ignore the context argument and return the cached
        // one.
        return instance;
    }

    public void clearPref(String key) {
        // Only stages the removal. It reaches storage at the next commit on the shared editor; for
        // example, set("k", 1) after clearPref("x") commits both.
        editor.remove(key);
    }

    public void clearSharedPrefs() {
        // Committing right after clear wipes every key in the default preferences file and writes
        // at once.
        editor.clear();
        editor.commit();
    }



    //// TYPOGRAPHY ///////////////////////////////////////////////////////


    public Typeface getActionFont() {
        // Each font getter follows this pattern with its own string resource naming an asset path.
        // A new Typeface is created on every call, and an unknown path fails inside
        // createFromAsset.
        Typeface actionFont = Typeface.createFromAsset(applicationContext.getAssets(), applicationContext.getResources().getString(R.string.microapp_action_font));
        return actionFont;
    }

    public Typeface getCategoryFont() {
        Typeface categoryFont = Typeface.createFromAsset(applicationContext.getAssets(), applicationContext.getResources().getString(R.string.microapp_category_font));
        return categoryFont;
    }

    public Typeface getMenuFont() {
        Typeface menuFont = Typeface.createFromAsset(applicationContext.getAssets(), applicationContext.getResources().getString(R.string.microapp_menu_font));
        return menuFont;
    }

    public Typeface getOnboardingFont() {
        Typeface onboardingFont = Typeface.createFromAsset(applicationContext.getAssets(), applicationContext.getResources().getString(R.string.microapp_onboarding_font));
        return onboardingFont;
    }

    public Typeface getPrimaryFont() {
        Typeface primaryFont = Typeface.createFromAsset(applicationContext.getAssets(), applicationContext.getResources().getString(R.string.microapp_primary_font));
        return primaryFont;
    }

    public Typeface getSecondaryFont() {
        Typeface secondaryFont = Typeface.createFromAsset(applicationContext.getAssets(), applicationContext.getResources().getString(R.string.microapp_secondary_font));
        return secondaryFont;
    }


    public Typeface getWatchFaceFont() {
        Typeface watchFaceFont = Typeface.createFromAsset(applicationContext.getAssets(), applicationContext.getResources().getString(R.string.microapp_watch_face_font));
        return watchFaceFont;
    }



    //// COLORS ///////////////////////////////////////////////////////////

    public Integer getActionTextColor() {
        // Reads the onboarding text colour resource, so it returns the same value as
        // getOnboardingTextColor. Each colour getter boxes the ARGB int from getColor.
        Integer actionTextColor = applicationContext.getResources().getColor(R.color.microapp_onboarding_text_color);
        return actionTextColor;
    }

    public Integer getCategoryTextColor() {
        Integer categoryTextColor = applicationContext.getResources().getColor(R.color.microapp_category_text_color);
        return categoryTextColor;
    }

    public Integer getMenuTextColor() {
        Integer menuTextColor = applicationContext.getResources().getColor(R.color.microapp_menu_text_color);
        return menuTextColor;
    }

    public Integer getOnboardingBackgroundColor() {
        Integer onboardingBackgroundColor = applicationContext.getResources().getColor(R.color.microapp_onboarding_bg_color);
        return onboardingBackgroundColor;
    }

    public Integer getOnboardingTextColor() {
        Integer onboardingTextColor = applicationContext.getResources().getColor(R.color.microapp_onboarding_text_color);
        return onboardingTextColor;
    }

    public Integer getPrimaryBackgroundColor() {
        Integer primaryBackgroundColor = applicationContext.getResources().getColor(R.color.microapp_primary_bg_color);
        return primaryBackgroundColor;
    }

    public Integer getPrimaryTextColor() {
        Integer primaryTextColor = applicationContext.getResources().getColor(R.color.microapp_primary_text_color);
        return primaryTextColor;
    }

    public Integer getSecondaryBackgroundColor() {
        Integer secondaryBackgroundColor = applicationContext.getResources().getColor(R.color.microapp_secondary_bg_color);
        return secondaryBackgroundColor;
    }

    public Integer getSecondaryTextColor() {
        Integer secondaryTextColor = applicationContext.getResources().getColor(R.color.microapp_secondary_text_color);
        return secondaryTextColor;
    }

    public Integer getWatchFaceTextColor() {
        Integer watchFaceTextColor = applicationContext.getResources().getColor(R.color.microapp_watch_face_text_color);
        return watchFaceTextColor;
    }


    //// GENERAL GETTER AND SETTERS ///////////////////////////////////////

    public String getString(String key, String defValue) {
        // Returns defValue when the key is absent.
        String s = settings.getString(key, defValue);
        return s;
    }

    public void increment(String key) {
        // A missing key counts from 0, so the first call stores 1. The read and the write are
        // separate steps. SharedPreferences.getInt throws ClassCastException if the key holds a
        // non-int value.
        Integer i = getInteger(key, 0);
        set(key, i + 1);
    }

    public void set(String key, Boolean value) {
        // commit writes synchronously, and also writes anything staged earlier on the shared
        // editor. The Boolean value is unboxed, so it must not be null; the same holds for the
        // Integer and Long overloads.
        editor.putBoolean(key, value).commit();
    }

    public void set(String key, Integer value) {
        editor.putInt(key, value).commit();
    }

    public void set(String key, Long value) {
        editor.putLong(key, value).commit();
    }

    public void set(String key, String value) {
        editor.putString(key, value).commit();
    }

    public Boolean getBoolean(String key, Boolean defValue) {
        // defValue is unboxed for the platform call, so passing null throws NullPointerException.
        // The same holds in getInteger and getLong.
        Boolean b = settings.getBoolean(key, defValue);
        return b;
    }

    public Integer getInteger(String key, Integer defValue) {
        Integer i = settings.getInt(key, defValue);
        return i;
    }

    public Long getLong(String key, Long defValue) {
        Long l = settings.getLong(key, defValue);
        return l;
    }



}
