package com.solrerio.common.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The device properties the app reads and the check that the installed APK belongs to the watch's
 * brand.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sets the device's brand properties and makes the singleton read them again. */
    private static SystemProperty device(String oemBrand, String hardware) {
        ShadowSystemProperties.override("ro.oem.brand", oemBrand);
        ShadowSystemProperties.override("ro.hardware", hardware);
        // Clearing the cached singleton makes getInstance read the overridden properties;
        // otherwise the values from an earlier call would stay.
        SystemProperty.gInstance = null;
        return SystemProperty.getInstance();
    }

    private Context apk(final String packageName) {
        // Only the package name differs; everything else goes to the real app.
        return new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    @Test
    public void userdebugIsEveryBuildTypeButUser() {
        // Sets Build.TYPE, which isUserdebug reads.
        ShadowBuild.setType("user");
        assertFalse(SystemProperty.isUserdebug());
        ShadowBuild.setType("userdebug");
        assertTrue(SystemProperty.isUserdebug());
        ShadowBuild.setType("eng");
        assertTrue(SystemProperty.isUserdebug());
    }

    @Test
    public void oemBrandFallsBackToGrantHardwareOnly() {
        // A set ro.oem.brand wins; the hardware is not consulted.
        assertEquals("Acme", device("Acme", "grant").getOemBrand());
        // no ro.oem.brand: hardware "grant" (any case) gives the maker's own brand, other hardware none
        assertFalse(device("", "GRANT").getOemBrand().isEmpty());
        assertEquals("", device("", "ranchu").getOemBrand());
    }

    @Test
    public void chinaEditionIsReadOnceFromTheFeature() {
        shadowOf(app.getPackageManager()).setSystemFeature("cn.google", true);
        // device() also resets the singleton, so the feature is read fresh for this instance.
        SystemProperty property = device("EA", "");
        assertTrue(property.isChinaLE(app));

        // cached: the same instance keeps its answer, a new one reads the feature again
        shadowOf(app.getPackageManager()).setSystemFeature("cn.google", false);
        assertTrue(property.isChinaLE(app));
        assertFalse(device("EA", "").isChinaLE(app));
    }

    @Test
    public void apkMustMatchTheBrand() {
        // the app itself, com.solrerio.wearables.ea, on an EA watch
        device("EA", "");
        assertEquals("com.solrerio.wearables.ea", app.getPackageName());
        assertTrue(SystemUtils.isCorrectBrandHardware(app));
        // A ".debug" suffix on the brand's package passes, while another suffix such as ".beta"
        // does not.
        assertTrue(SystemUtils.isCorrectBrandHardware(apk("com.solrerio.wearables.ea.debug")));
        assertFalse(SystemUtils.isCorrectBrandHardware(apk("com.solrerio.wearables.watchfaces")));
        assertFalse(SystemUtils.isCorrectBrandHardware(apk("com.solrerio.wearables.ea.beta")));

        // the brand of the grant hardware maps to the watchfaces package
        device("", "grant");
        assertTrue(SystemUtils.isCorrectBrandHardware(apk("com.solrerio.wearables.watchfaces")));
        assertTrue(SystemUtils.isCorrectBrandHardware(apk("com.solrerio.wearables.watchfaces.debug")));
        // On grant hardware the app's own package is the wrong brand.
        assertFalse(SystemUtils.isCorrectBrandHardware(app));

        // no brand at all: no package passes
        device("", "ranchu");
        assertFalse(SystemUtils.isCorrectBrandHardware(app));
        assertFalse(SystemUtils.isCorrectBrandHardware(apk("com.solrerio.wearables.watchfaces")));
        // The bare package prefix with nothing after it does not match either.
        assertFalse(SystemUtils.isCorrectBrandHardware(apk("com.solrerio.wearables.")));
    }
}
