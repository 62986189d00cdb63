/*
 * Reads Android system properties and device features to describe the hardware: brand, device,
 * SKU, heart-rate sensors, retail mode, build type and regional edition. System properties are
 * fetched by reflection on android.os.SystemProperties.get(String) through three try helpers that
 * turn lookup failures into null. The shared instance from getInstance resolves the brand once at
 * construction and caches the regional-edition check. The static methods query PackageManager or
 * Build afresh on every call.
 */
package com.solrerio.common.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemProperty {
    public static final String RETAIL_CLASS = "com.google.android.clockwork.settings.RetailStatusService";
    public static final String RETAIL_PACKAGE = "com.google.android.apps.wearable.settings";
    public static final String TAG = "SystemProperty";
    public static SystemProperty gInstance;
    public String mOemBrand;
    public int mLeStatus = -1;

    /**
     * The first call constructs the instance, which reads the brand property at that moment; later
     * calls return the same object.
     */
    public static SystemProperty getInstance() {
        if (gInstance == null) {
            gInstance = new SystemProperty();
        }

        return gInstance;
    }

    public static boolean hasHR(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature("android.hardware.sensor.heartrate") ||
                pm.hasSystemFeature("android.hardware.sensor.heartrate.ecg");
    }

    public static boolean hasPhoneSide() {
        boolean hasPhoneSide = (Build.DEVICE != null && Build.DEVICE.equalsIgnoreCase("grant")) ||
                (Build.MODEL != null && Build.MODEL.equalsIgnoreCase("Q Founder"));

        //noinspection ConstantConditions
        String msg = Build.DEVICE + " " + Build.MODEL + ": hasPhoneSide=" + hasPhoneSide;

        return hasPhoneSide;
    }

    public static boolean isChinaLocalEdition(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature("cn.google");
    }

    public static boolean isInRetailMode(Context context) {
        ComponentName name = new ComponentName(RETAIL_PACKAGE, RETAIL_CLASS);
        // Only an explicit ENABLED state counts; DEFAULT, which defers to the manifest, is
        // reported as not in retail mode.
        boolean enabled = context.getPackageManager().getComponentEnabledSetting(name) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED; // 1
        return enabled;
    }

    public static boolean isUserdebug() {
        // True for any build type other than exactly user, such as userdebug or eng.
        return !Build.TYPE.contentEquals("user");
    }

    private void noOemRoHandler() {
        // Runs only when ro.oem.brand gave null or an empty string. It replaces the brand only
        // when ro.hardware equals grant ignoring case; otherwise mOemBrand keeps its null or empty
        // value.
        if (mOemBrand != null && !mOemBrand.isEmpty()) {
            return;
        }

        String brand = getSystemProperty("ro.hardware");
        if (brand == null) {
            return;
        }

        if (brand.equalsIgnoreCase("grant")) {
            mOemBrand = "Fossil";
        }
    }

    public SystemProperty() {
        mOemBrand = getSystemProperty("ro.oem.brand");

        // Fall back to ro.hardware when ro.oem.brand is not defined.
        noOemRoHandler();
    }

    public String getOemBrand() {
        // Never returns null, so callers can compare the result directly.
        return mOemBrand == null ? "" : mOemBrand;
    }

    public String getOemDevice() {
        return getSystemProperty("ro.oem.device");
    }

    public String getOemSku() {
        return getSystemProperty("ro.oem.sku");
    }

    public String getSystemProperty(String key) {
        Class<?> propertyClass = tryClassForName("android.os.SystemProperties");
        Method getterMethod = tryGetMethod(propertyClass, "get", String.class);
        // The getter is static, so tryInvoke gets a null instance. Any failed step yields null: a
        // missing class makes tryGetMethod call getDeclaredMethod on null and catch the exception,
        // and the null Method then fails inside tryInvoke and is caught there.
        return tryInvoke(getterMethod, null, key);
    }

    public boolean isChinaLE(Context context) {
        // mLeStatus is -1 until the first call, then 1 or 0, so the first Context's answer is
        // cached for the instance's lifetime.
        if (mLeStatus == -1) {
            PackageManager pm = context.getPackageManager();
            mLeStatus = pm.hasSystemFeature("cn.google") ? 1 : 0;

            if (mLeStatus == 1) {
                Log.i(TAG, "--- Detect China Local Edition");
            }
        }

        return mLeStatus == 1;
    }

    public Class<?> tryClassForName(String qualifiedName) {
        try {
            return Class.forName(qualifiedName);
        } catch (ClassNotFoundException exception) {
            return null;
        }
    }

    public Method tryGetMethod(Class<?> parentClass, String methodName, Class<?>... parameterNames) {
        try {
            return parentClass.getDeclaredMethod(methodName, parameterNames);

        } catch (Exception exception) {

            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T tryInvoke(Method method, Object instance, Object... parameters) {
        try {
            // The cast is unchecked, so a wrong type surfaces as a ClassCastException where the
            // caller assigns the result. Exceptions thrown by the invoked method are rethrown
            // wrapped; access or argument problems return null.
            return (T) method.invoke(instance, parameters);

        } catch (InvocationTargetException exception) {
            throw new RuntimeException(exception);

        } catch (Exception exception) {
            return null;
        }
    }
}
