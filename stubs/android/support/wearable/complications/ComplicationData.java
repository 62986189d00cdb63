// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry):
// ComplicationData, the members this app calls. Type ids keep the library's values.
package android.support.wearable.complications;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

import java.util.HashMap;
import java.util.Map;

/** Immutable data for one complication, made by {@link Builder}. */
public class ComplicationData {

    public static final int TYPE_NOT_CONFIGURED = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_SHORT_TEXT = 3;
    public static final int TYPE_LONG_TEXT = 4;
    public static final int TYPE_RANGED_VALUE = 5;
    public static final int TYPE_ICON = 6;
    public static final int TYPE_SMALL_IMAGE = 7;
    public static final int TYPE_LARGE_IMAGE = 8;
    public static final int TYPE_NO_PERMISSION = 9;
    public static final int TYPE_NO_DATA = 10;

    public static final int IMAGE_STYLE_PHOTO = 1;

    private static final String SHORT_TEXT = "SHORT_TEXT";
    private static final String SHORT_TITLE = "SHORT_TITLE";
    private static final String LONG_TEXT = "LONG_TEXT";
    private static final String LONG_TITLE = "LONG_TITLE";
    private static final String ICON = "ICON";
    private static final String BURN_IN_ICON = "BURN_IN_ICON";
    private static final String SMALL_IMAGE = "SMALL_IMAGE";
    private static final String LARGE_IMAGE = "LARGE_IMAGE";
    private static final String VALUE = "VALUE";
    private static final String MIN_VALUE = "MIN_VALUE";
    private static final String MAX_VALUE = "MAX_VALUE";
    private static final String TAP_ACTION = "TAP_ACTION";

    private final int type;
    private final Map<String, Object> fields;

    private ComplicationData(Builder builder) {
        type = builder.type;
        fields = new HashMap<>(builder.fields);
    }

    public int getType() {
        return type;
    }

    /** No validity window can be set by this app's callers, so data is active at any time >= 0. */
    public boolean isActive(long currentTimeMillis) {
        // Unlike the library, which checks the time against the data's start and end times, this
        // stub returns false only for a negative time such as -1 and true for 0 or any later
        // instant.
        return currentTimeMillis >= 0;
    }

    public ComplicationText getShortText() {
        return (ComplicationText) fields.get(SHORT_TEXT);
    }

    public ComplicationText getShortTitle() {
        return (ComplicationText) fields.get(SHORT_TITLE);
    }

    public ComplicationText getLongText() {
        return (ComplicationText) fields.get(LONG_TEXT);
    }

    public ComplicationText getLongTitle() {
        return (ComplicationText) fields.get(LONG_TITLE);
    }

    public Icon getIcon() {
        return (Icon) fields.get(ICON);
    }

    public Icon getBurnInProtectionIcon() {
        return (Icon) fields.get(BURN_IN_ICON);
    }

    public Icon getSmallImage() {
        return (Icon) fields.get(SMALL_IMAGE);
    }

    /** Always {@link #IMAGE_STYLE_PHOTO}: no caller sets another style. */
    public int getImageStyle() {
        return IMAGE_STYLE_PHOTO;
    }

    public Icon getLargeImage() {
        return (Icon) fields.get(LARGE_IMAGE);
    }

    public float getValue() {
        return getFloat(VALUE);
    }

    public float getMinValue() {
        return getFloat(MIN_VALUE);
    }

    public float getMaxValue() {
        return getFloat(MAX_VALUE);
    }

    public PendingIntent getTapAction() {
        return (PendingIntent) fields.get(TAP_ACTION);
    }

    private float getFloat(String key) {
        Float value = (Float) fields.get(key);
        return value != null ? value : 0f;
    }

    @Override
    public String toString() {
        return "ComplicationData{type=" + type + ", fields=" + fields + "}";
    }

    /** Collects the fields for one type; {@link #build()} fails when a field the type needs is missing. */
    public static final class Builder {
        private final int type;
        private final Map<String, Object> fields = new HashMap<>();

        public Builder(int type) {
            this.type = type;
        }

        public Builder setShortText(ComplicationText shortText) {
            return put(SHORT_TEXT, shortText);
        }

        public Builder setShortTitle(ComplicationText shortTitle) {
            return put(SHORT_TITLE, shortTitle);
        }

        public Builder setLongText(ComplicationText longText) {
            return put(LONG_TEXT, longText);
        }

        public Builder setLongTitle(ComplicationText longTitle) {
            return put(LONG_TITLE, longTitle);
        }

        public Builder setIcon(Icon icon) {
            return put(ICON, icon);
        }

        public Builder setBurnInProtectionIcon(Icon icon) {
            return put(BURN_IN_ICON, icon);
        }

        public Builder setLargeImage(Icon largeImage) {
            return put(LARGE_IMAGE, largeImage);
        }

        public Builder setValue(float value) {
            return put(VALUE, value);
        }

        public Builder setMinValue(float minValue) {
            return put(MIN_VALUE, minValue);
        }

        public Builder setMaxValue(float maxValue) {
            return put(MAX_VALUE, maxValue);
        }

        /** A null tap action clears it. */
        public Builder setTapAction(PendingIntent pendingIntent) {
            return put(TAP_ACTION, pendingIntent);
        }

        private Builder put(String key, Object value) {
            if (value == null) {
                fields.remove(key);
            } else {
                fields.put(key, value);
            }
            return this;
        }

        /** @throws IllegalStateException if a field required by the type was not set */
        public ComplicationData build() {
            switch (type) {
                case TYPE_SHORT_TEXT: require(SHORT_TEXT); break;
                case TYPE_LONG_TEXT: require(LONG_TEXT); break;
                case TYPE_RANGED_VALUE: require(VALUE); require(MIN_VALUE); require(MAX_VALUE); break;
                case TYPE_ICON: require(ICON); break;
                // This stub's Builder has no setSmallImage, so SMALL_IMAGE is never put and
                // building a TYPE_SMALL_IMAGE always throws IllegalStateException, while the
                // library's builder offers that setter.
                case TYPE_SMALL_IMAGE: require(SMALL_IMAGE); break;
                case TYPE_LARGE_IMAGE: require(LARGE_IMAGE); break;
                default: break;
            }
            return new ComplicationData(this);
        }

        private void require(String key) {
            if (!fields.containsKey(key)) {
                throw new IllegalStateException("Field " + key + " is required for type " + type);
            }
        }
    }
}
