/*
 * Wraps PackageManager calls that enable or disable packages and components and that query their
 * state, plus a check that the running APK's package name fits the device brand. The setters
 * report success as a boolean and log a warning on failure instead of throwing. The queries return
 * false when the package or component cannot be found. isCorrectBrandHardware takes the brand from
 * the SystemProperty singleton.
 */
package com.solrerio.common.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemUtils {
    public static boolean disablePackage(Context context, String packageName) {
        String msg;
        PackageManager pm = context.getPackageManager();
        // A package that is not installed is logged and reported as false without attempting the
        // change.
        if (isApkInstalled(pm, packageName)) {
            try {
                // Flags of 0 omit DONT_KILL_APP, so the target app's processes may be stopped. Any
                // exception from the call, such as a missing permission, is caught and logged.
                pm.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
                msg = "- Disabled successfully package " + packageName;
                return true;
            } catch (Exception e) {
                msg = "- Failed to disable package " + packageName + ". " + e.getLocalizedMessage();
            }
        } else {
            msg = "- Failed to disable package " + packageName;
        }
        Log.w("SystemUtils", msg);
        return false;
    }

    public static boolean enableComponent(Context context, ComponentName componentName, boolean enabled) {
        String msg;
        try {
            PackageManager pm = context.getPackageManager();
            // DONT_KILL_APP leaves the owning app running. The new state is always an explicit
            // ENABLED or DISABLED, never a return to the manifest DEFAULT.
            pm.setComponentEnabledSetting(componentName,
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            return true;
        } catch (Exception e) {
            msg = "- Failed to enable/disable package " + componentName.getClassName() + ". " + e.getLocalizedMessage();
        }

        Log.w("SystemUtils", msg);
        return false;
    }

    public static boolean enableComponent(Context context, Class clazz, boolean enabled) {
        String msg = clazz.getSimpleName() + ", enable: " + enabled;
        // Targets a component of the calling app itself, naming it by the class's fully qualified
        // name.
        return enableComponent(context, new ComponentName(context.getPackageName(), clazz.getName()), enabled);
    }

    public static boolean isApkInstalled(PackageManager pm, String packageName) {
        if (pm == null) {
            return false;
        }

        // Only whether the lookup throws NameNotFoundException matters; the returned info is
        // discarded.
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isComponentEnabled(PackageManager pm, String packageName, String className) {
        ComponentName name = new ComponentName(packageName, className);

        int state = pm.getComponentEnabledSetting(name);
        // An explicit runtime setting wins. DEFAULT and any other state, such as a user-disabled
        // value, fall through to the manifest lookup below.
        switch (state) {
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
                return false;
            case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                return true;
            case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
            default:
        }

        // Fall back to the enabled state declared in the manifest
        try {
            // GET_DISABLED_COMPONENTS makes components disabled in the manifest appear in the
            // lists, so they are matched and reported false rather than missed.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
                    | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_DISABLED_COMPONENTS);
            List<ComponentInfo> components = new ArrayList<>();

            // Receivers are added to the list along with the other component types, so a receiver
            // class name can match.
            if (packageInfo.activities != null) {
                Collections.addAll(components, packageInfo.activities);
            }

            if (packageInfo.receivers != null) {
                Collections.addAll(components, packageInfo.receivers);
            }

            if (packageInfo.services != null) {
                Collections.addAll(components, packageInfo.services);
            }

            if (packageInfo.providers != null) {
                Collections.addAll(components, packageInfo.providers);
            }

            for (ComponentInfo ci : components) {
                // className must be fully qualified to match ComponentInfo.name. The first match
                // in activity, receiver, service, provider order decides, and isEnabled also
                // requires the application itself to be enabled.
                if (ci.name.equals(className)) {
                    return ci.isEnabled();
                }
            }

            // A class name found in none of the four lists counts as disabled.
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Checks that this APK matches the device brand. Fossil expects
     * com.solrerio.wearables.watchfaces, and any other brand expects com.solrerio.wearables.<brand in
     * lower case>. A ".debug" suffix is accepted for both.
     */
    public static boolean isCorrectBrandHardware(Context context) {
        String brandPrefix = SystemProperty.getInstance().getOemBrand();

        // getOemBrand returns an empty string when no brand was resolved, and that case fails the
        // check.
        if (brandPrefix == null || brandPrefix.isEmpty()) {
            return false;
        }

        String validApkName;

        // The "Fossil" brand maps to the watchfaces package.
        if (brandPrefix.equals("Fossil")) {
            validApkName = "com.solrerio.wearables.watchfaces";
        } else {
            // Other brands use the lower-case brand name.
            validApkName = "com.solrerio.wearables." + brandPrefix.toLowerCase();
        }

        String currentApkName = context.getPackageName();

        // Example: brand Acme gives com.solrerio.wearables.acme, so only that name or
        // com.solrerio.wearables.acme.debug passes; any other suffix fails.
        return currentApkName.equals(validApkName) || currentApkName.equals(validApkName + ".debug");
    }
}
