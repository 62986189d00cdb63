/*
 * Lets the user pick a colour for an icon preview and returns it to the caller as an activity
 * result. generateIntent packs the starting colour, two drawable ids and their pixel sizes.
 * onCreate reads them back, sizes the icon and its stroke layer, and seeds both the picker and the
 * result with the starting colour. Each onColorChanged call tints the icon, fades the white stroke
 * by the colour's brightness and overwrites the result extras. The confirm button returns whatever
 * was last written.
 */
package com.solrerio.wearables.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.ImageView;

import com.solrerio.common.ui.ColorPickerView;
import com.solrerio.wearables.R;

public class CommonCYLColorPickerActivity extends WearableActivity implements ColorPickerView.ColorPickerListener {

    public static final String TAG = CommonCYLColorPickerActivity.class.getSimpleName();

    /**
     * This key is used both for the incoming starting colour and for the colour in the result.
     */
    public static final String COLOR_INT_EXTRA = "Color RGB";
    public static final String ICON_RES_ID_EXTRA = "Type Icon ID";
    public static final String ICON_STROKE_RES_ID_EXTRA = "Type Icon BG ID";
    public static final String ICON_SIZES_EXTRA = "Icon Sizes Extra";
    public static final String ICON_STROKE_SIZES_EXTRA = "Icon Stroke Sizes Extra";
    /**
     * Present in the result only after onColorChanged has run at least once.
     */
    public static final String COLOR_BG_A_EXTRA = "Color BG A";

    public ImageView confirmButton;
    public ColorPickerView colorPicker;
    public ImageView colorPreviewIcon, colorPreviewIconBG;
    public float[] hsv = new float[3]; // [ h, s, v ]
    public int colorInt;

    public Intent returnIntent = new Intent();


    /**
     * iconSizes row 0 is the icon's {width, height} and row 1 the stroke's. Both rows need at
     * least two entries, or onCreate fails when it indexes them.
     */
    public static Intent generateIntent(Context ctx, int colorInt, int iconResID, int iconStrokeResID, int[][] iconSizes) {
        Intent i = new Intent(ctx, CommonCYLColorPickerActivity.class);
        i.putExtra(COLOR_INT_EXTRA, colorInt);
        i.putExtra(ICON_RES_ID_EXTRA, iconResID);
        i.putExtra(ICON_STROKE_RES_ID_EXTRA, iconStrokeResID);
        i.putExtra(ICON_SIZES_EXTRA, iconSizes[0]);
        i.putExtra(ICON_STROKE_SIZES_EXTRA, iconSizes[1]);
        return i;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cyl_color_picker_preview);
        // When the extra is missing, -1 is used, which as an ARGB int is opaque white.
        colorInt = getIntent().getIntExtra(COLOR_INT_EXTRA, -1);

        colorPreviewIcon = (ImageView) findViewById(R.id.color_preview_icon);
        colorPreviewIconBG = (ImageView) findViewById(R.id.color_preview_icon_stroke);

        colorPicker = (ColorPickerView) findViewById(R.id.colorpicker);
            colorPicker.setListener(this);

        colorPreviewIcon.setImageResource(getIntent().getIntExtra(ICON_RES_ID_EXTRA, 0));
        // getIntArrayExtra returns null if the extra is absent, so the intent must carry the
        // arrays that generateIntent puts in.
        colorPreviewIcon.getLayoutParams().width = getIntent().getIntArrayExtra(ICON_SIZES_EXTRA)[0];
        colorPreviewIcon.getLayoutParams().height = getIntent().getIntArrayExtra(ICON_SIZES_EXTRA)[1];

        colorPreviewIconBG.setImageResource(getIntent().getIntExtra(ICON_STROKE_RES_ID_EXTRA, 0));
        colorPreviewIconBG.getLayoutParams().width = getIntent().getIntArrayExtra(ICON_STROKE_SIZES_EXTRA)[0];
        colorPreviewIconBG.getLayoutParams().height = getIntent().getIntArrayExtra(ICON_STROKE_SIZES_EXTRA)[1];
        // The stroke is drawn in solid white; only its alpha changes later, in onColorChanged.
        colorPreviewIconBG.setColorFilter(Color.argb(255, 255, 255, 255));

        colorPicker.setOldColor(colorInt);

        // Seeds the result with the starting colour, so confirming without touching the picker
        // returns it unchanged.
        returnIntent.putExtra(COLOR_INT_EXTRA, colorInt);

        confirmButton = (ImageView) findViewById(R.id.confirm_button);
        confirmButton.setImageResource(CommonCYLMainActivity.CONFIRM_ICON_RES_ID);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, returnIntent);
                finish();
                // Called after finish to replace the default exit animation.
                overridePendingTransition(R.anim.hold, R.anim.fade_out);
            }
        });
    }

    @Override
    public void onColorChanged(int color) {
        colorPreviewIcon.setColorFilter(color);
        // Darker colours make the white stroke more visible, lighter ones hide it.
        colorPreviewIconBG.setAlpha(strokeAlpha(color));

        returnIntent.putExtra(COLOR_INT_EXTRA, color);
        returnIntent.putExtra(COLOR_BG_A_EXTRA, strokeAlpha(color));
    }

    /**
     * Uses only the HSV value (brightness) v in [0, 1] and maps it to (0.5 - v) * 2, ignoring the
     * colour's alpha. The result ranges from 1 for black, through 0 at v = 0.5, to -1 for any
     * colour with a channel at 255. For example, rgb(0, 0, 64) has v ≈ 0.251 and gives ≈ 0.498.
     */
    public static float strokeAlpha(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        float[] hsv = new float[3];
        Color.RGBToHSV(r,
                g,
                b,
                hsv);


        return (0.5f - hsv[2])*2f;
    }
}
