package com.solrerio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.annotations.Expose;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.util.StyleConfigsFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A face's style config kept as JSON in its own shared preferences: saved from the face, read back
 * by the next instance, and carried between watch and phone in a DataMap.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleConfigsTest {

    /** Written as the faces write theirs (Classic4StyleConfigs): selected ids in an inner @Expose POJO. */
    public static class FaceStyleConfigs extends StyleConfigs {
        /**
         * The ids a face saves, kept apart from the face's own fields so only they reach the JSON.
         */
        class StyleIds {
            @Expose public String dialColorId;
            @Expose public String handStyleId;
            public String previewId; // not @Expose, so never saved
        }

        public StyleIds styleIds;
        /** Stands in for the elements currently shown on the face. */
        public String faceDialColor;
        public String faceHandStyle;
        /** The preferences' JSON as processConfig saw it. */
        public String processedJson;

        public FaceStyleConfigs(String id, Context context) {
            super(id, context);
        }

        @Override
        public void applyJsonFromConfigs() {
            String json = getJsonFromSharedPrefs();
            // Nothing saved reads as an empty string. A fresh StyleIds with null ids then
            // serializes as "{}", where Gson would give "null" for a null object.
            styleIds = json == null || json.isEmpty()
                    ? new StyleIds()
                    : DataAcquirer.getInstance().gson.fromJson(json, StyleIds.class);
        }

        @Override
        public String configsToJson() {
            return DataAcquirer.getInstance().gson.toJson(styleIds);
        }

        @Override
        public void processConfig() {
            // Read before applyJsonFromConfigs so the test can see which JSON was in the
            // preferences when this ran.
            processedJson = getJsonFromSharedPrefs();
            applyJsonFromConfigs();
        }

        @Override
        public void setCurrentStyleDataFromWatchFace() {
            styleIds.dialColorId = faceDialColor;
            styleIds.handStyleId = faceHandStyle;
            // Set on every save so the saved JSON can show that a field without @Expose is left
            // out.
            styleIds.previewId = "preview";
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the raw "json" entry of the preferences file named by the config's id, not through the
     * config.
     */
    private String savedJson(String id) {
        return app.getSharedPreferences(id, Context.MODE_PRIVATE).getString("json", null);
    }

    @Test
    public void nothingSavedGivesEmptyConfigRegisteredUnderItsId() {
        FaceStyleConfigs config = new FaceStyleConfigs("EA_Test", app);

        // Not null: an absent entry reads as an empty string.
        assertEquals("", config.getJsonFromSharedPrefs());
        assertNull(config.styleIds.dialColorId);
        assertNull(config.styleIds.handStyleId);
        assertEquals("{}", config.configsToJson());
        assertSame(config, StyleConfigsFactory.getInstance().getConfig("EA_Test"));
    }

    @Test
    public void faceStyleSavedAsJsonIsReadBackByNextInstance() {
        FaceStyleConfigs config = new FaceStyleConfigs("EA_Test", app);
        config.faceDialColor = "blue";
        config.faceHandStyle = "sport";

        config.saveCurrentDataToSharedPrefs();

        // only the @Expose fields, in declaration order
        assertEquals("{\"dialColorId\":\"blue\",\"handStyleId\":\"sport\"}", savedJson("EA_Test"));

        // A new instance with the same id loads the saved JSON in its constructor; no call is
        // needed to apply it.
        FaceStyleConfigs reloaded = new FaceStyleConfigs("EA_Test", app);
        assertEquals("blue", reloaded.styleIds.dialColorId);
        assertEquals("sport", reloaded.styleIds.handStyleId);
        assertNull(reloaded.styleIds.previewId);
        // the newest instance replaces the old one in the factory
        assertSame(reloaded, StyleConfigsFactory.getInstance().getConfig("EA_Test"));
    }

    @Test
    public void dataMapCarriesStyleToAnotherConfigAndIsProcessed() {
        // Nothing saved ("{}"): the data map is filled from the face.
        FaceStyleConfigs sender = new FaceStyleConfigs("EA_Sender", app);
        sender.faceDialColor = "red";
        sender.faceHandStyle = "classic";
        DataMap dataMap = sender.getDataMap();
        String json = "{\"dialColorId\":\"red\",\"handStyleId\":\"classic\"}";
        // The style travels under the "STYLE" key, as the same JSON that is saved to the
        // preferences.
        assertEquals(json, dataMap.getString("STYLE"));

        FaceStyleConfigs receiver = new FaceStyleConfigs("EA_Receiver", app);
        // The receiver saves the map's JSON and then processes it, so the receiver's styleIds
        // follow the sender's.
        receiver.saveDataMapToSharedPrefs(dataMap);

        assertEquals(json, savedJson("EA_Receiver"));
        // committed before processConfig ran, so processConfig read the new JSON
        assertEquals(json, receiver.processedJson);
        assertEquals("red", receiver.styleIds.dialColorId);
        assertEquals("classic", receiver.styleIds.handStyleId);

        // With a config loaded, the data map sends it as it is, not the face's current elements.
        receiver.faceDialColor = "green";
        assertEquals(json, receiver.getDataMap().getString("STYLE"));
    }
}
