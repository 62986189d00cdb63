/*
 * Lets a subclass pair a color picker with a round preview image for one setting of a watch face.
 * Each launch or new intent supplies the watch face id and setting type and resets the working
 * color. Each picker change converts the color int to RGBA floats and hands a fixed key to a
 * Debouncer. The Debouncer's callback applies the color through setColor and redraws the preview
 * on the UI thread. Subclasses supply the preview bitmap and the color handling, and call
 * setOriginalColor to show the starting color.
 */
package com.solrerio.common.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.wearable.activity.WearableActivity;
import android.widget.ImageView;

import com.solrerio.common.Debouncer;
import com.solrerio.common.R;
import com.solrerio.common.ui.ColorPickerView;
import com.solrerio.engine.MathUtilities;

public abstract class ColorPickerPreviewActivity extends WearableActivity
        implements ColorPickerView.ColorPickerListener {

    public static final int DEBOUNCE_KEY = 1;
    public static final String TAG = "ColorPickerPreviewActivity";

    public static final String EXTRA_WATCHFACE = "watchface";
    public static final String EXTRA_TYPE = "type";
    public String watchFaceConfigId;
    public String settingType;
    public ImageView preview;
    public Debouncer<Integer> debouncer = new Debouncer<>(
            new Debouncer.Callback<Integer>() {
                @Override
                public void call(Integer key) {
                    // Posting to the UI thread keeps the view update correct on whichever thread
                    // the debouncer calls back.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the field when the callback runs, so it applies the most
                            // recent color stored by onColorChanged.
                            setColor(colorRGBA);
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(
                                    getResources(),
                                    generatePreview());
                            drawable.setCircular(true);
                            preview.setImageDrawable(drawable);
                        }
                    });
                }
            }, 100);

    public ColorPickerView colorPicker;

    public float[] colorRGBA;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker_preview);

        Intent intent = getIntent();
        init(intent);

        preview = (ImageView) findViewById(R.id.preview);
        colorPicker = (ColorPickerView) findViewById(R.id.colorpicker);

        colorPicker.setListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }

    private void init(Intent intent) {
        watchFaceConfigId = intent.getStringExtra(EXTRA_WATCHFACE);
        settingType = intent.getStringExtra(EXTRA_TYPE);

        // Reset on every intent: the three color channels start at 0 and alpha at 1, replacing any
        // earlier pick.
        colorRGBA = new float[4];
        colorRGBA[3] = 1f;
    }

    /**
     * Marks the starting color on the picker and redraws the preview. It does not touch colorRGBA.
     */
    public void setOriginalColor(float[] colorRGBA) {
        colorPicker.setOldColor(MathUtilities.convertRgbaFloatsToInteger(colorRGBA));
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(
                getResources(),
                generatePreview());
        drawable.setCircular(true);
        preview.setImageDrawable(drawable);
    }

    public abstract Bitmap generatePreview();

    public abstract void setColor(float[] colorRGBA);

    @Override
    public void onColorChanged(int color) {
        // Replaces the working array with a new one from the converter before scheduling the
        // debounced update.
        colorRGBA = MathUtilities.convertColorIntToRgbFloats(color);
        debouncer.call(DEBOUNCE_KEY);
    }
}
