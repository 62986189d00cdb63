/*
 * Maps the device's ro.oem.sku system property to a built-in default style and packages styles
 * into Wearable DataMaps. getConfigPerSku reads the SKU through the SystemProperty singleton and
 * picks a fixed configId and JSON style string for it. The Config constructor then wraps that JSON
 * via createDataMap. Every DataMap built here carries FAILED_ATTEMPT set to true alongside the
 * style, stored either as a STYLE_ID int or as a STYLE string.
 */
package com.solrerio.common.system;

import com.google.android.gms.wearable.DataMap;

public class SkuHandler {
    /**
     * Identifies the style by numeric id under STYLE_ID; the String overload below uses the STYLE
     * key instead, so the two overloads produce maps with different keys.
     */
    public static DataMap createDataMap(int style) {
        DataMap dataMap = new DataMap();
        dataMap.putBoolean("FAILED_ATTEMPT", true);
        dataMap.putInt("STYLE_ID", style);
        return dataMap;
    }

    public static DataMap createDataMap(String style) {
        DataMap dataMap = new DataMap();
        dataMap.putBoolean("FAILED_ATTEMPT", true);
        dataMap.putString("STYLE", style);
        return dataMap;
    }

    /**
     * Returns null when the SKU property is null or empty, and also when the SKU matches no case,
     * so callers must handle null either way. Example: SKU MKT5009 gives configId MK_Mens_Digital
     * and a DataMap holding FAILED_ATTEMPT=true and STYLE set to that case's JSON.
     */
    public static Config getConfigPerSku() {
        SystemProperty sp = SystemProperty.getInstance();
        String sku = sp.getSystemProperty("ro.oem.sku");
        if (sku == null || sku.length() == 0) {
            return null;
        }
        Config result = null;
        // Case labels are exact, case-sensitive matches. Two style shapes exist: MK_Ladies_Digital
        // JSON sets dialColor, gemColor, infoColor and four timeZoneIndex values, while
        // MK_Mens_Digital JSON sets dialColor, digitsColor, outerDialColor and popColor. Several
        // SKUs share identical JSON.
        switch (sku) {
            case "MKT5000":
                result = new Config("MK_Ladies_Digital", "{\"dialColor\":\"gun_metal\",\"gemColor\":\"clear\",\"infoColor\":\"silver\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");
                break;
            case "MKT5001":
                result = new Config("MK_Ladies_Digital", "{\"dialColor\":\"black\",\"gemColor\":\"clear\",\"infoColor\":\"gold\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");
                break;
            case "MKT5002":
                result = new Config("MK_Ladies_Digital", "{\"dialColor\":\"gun_metal\",\"gemColor\":\"clear\",\"infoColor\":\"gold\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");
                break;
            case "MKT5003":
                result = new Config("MK_Ladies_Digital", "{\"dialColor\":\"black\",\"gemColor\":\"clear\",\"infoColor\":\"gold\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");
                break;
            case "MKT5004":
                result = new Config("MK_Ladies_Digital", "{\"dialColor\":\"black\",\"gemColor\":\"clear\",\"infoColor\":\"rose_gold\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");
                break;
            case "MKT5005":
                result = new Config("MK_Ladies_Digital", "{\"dialColor\":\"black\",\"gemColor\":\"clear\",\"infoColor\":\"silver\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");
                break;
            case "MKT5006":
                result = new Config("MK_Ladies_Digital", "{\"dialColor\":\"navy\",\"gemColor\":\"clear\",\"infoColor\":\"silver\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");
                break;
            case "MKT5007":
                result = new Config("MK_Ladies_Digital", "{\"dialColor\":\"gun_metal\",\"gemColor\":\"clear\",\"infoColor\":\"rose_gold\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");
                break;
            case "MKT5008":
                result = new Config("MK_Mens_Digital", "{\"dialColor\":\"white\",\"digitsColor\":\"black\",\"outerDialColor\":\"white\",\"popColor\":\"red\"}");
                break;
            case "MKT5009":
                result = new Config("MK_Mens_Digital", "{\"dialColor\":\"black\",\"digitsColor\":\"gold\",\"outerDialColor\":\"black\",\"popColor\":\"gold\"}");
                break;
            case "MKT5010":
                result = new Config("MK_Mens_Digital", "{\"dialColor\":\"black\",\"digitsColor\":\"white\",\"outerDialColor\":\"black\",\"popColor\":\"gun_metal\"}");
                break;
            case "MKT5011":
                result = new Config("MK_Mens_Digital", "{\"dialColor\":\"black\",\"digitsColor\":\"white\",\"outerDialColor\":\"black\",\"popColor\":\"red\"}");
                break;
            case "MKT5012":
                result = new Config("MK_Ladies_Digital", "{\"dialColor\":\"navy\",\"gemColor\":\"clear\",\"infoColor\":\"silver\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");
                break;
            case "MKT5013":
                result = new Config("MK_Ladies_Digital", "{\"dialColor\":\"gun_metal\",\"gemColor\":\"clear\",\"infoColor\":\"rose_gold\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");
                break;
        }
        if (result == null) {
            String logString = "No config setting for the SKU " + sku;
        }
        return result;
    }

    /**
     * Bundles a config id with its style JSON and the DataMap derived from that JSON.
     */
    public static class Config {
        public String configId;
        public DataMap configDataMap;
        public String styleJson;

        public Config(String configId, String styleJson) {
            this.configId = configId;
            this.styleJson = styleJson;
            // configDataMap is built once here from styleJson; the fields are public, and
            // assigning styleJson later does not rebuild the DataMap.
            configDataMap = SkuHandler.createDataMap(styleJson);
        }
    }
}
