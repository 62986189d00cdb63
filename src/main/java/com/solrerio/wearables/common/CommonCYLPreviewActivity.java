/*
 * Shows a watch-face preview with confirm, cancel and refresh buttons, driven by a face id, a list
 * of face options and an RGBA color array read from the launching intent. openIntent fills these
 * shared fields and calls setPreviewBitmap; subclasses supply that drawing, setUpTransitions and
 * onConfirmClick. A refresh picks a different face id, registers mOpenFaceReceiver and starts
 * scaleFaceDown, which is not assigned here, so a subclass must set it before any refresh. When
 * the matching broadcast reports its surface created, the sparkle animation set starts.
 * getModifiedRgba derives randomly shifted copies of the first two colors.
 */
package com.solrerio.wearables.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.common.util.Analytics;
import com.solrerio.engine.MathUtilities;
import com.solrerio.wearables.R;

import java.util.Random;

public abstract class CommonCYLPreviewActivity extends WearableActivity {
    public static final String TAG = CommonCYLPreviewActivity.class.getSimpleName();
    public String watchfaceId;
    public String[] watchFacesOptions;
    /**
     * One row per color, with components as floats in 0..1, since getModifiedHSV scales them by
     * 255; rows 0 and 1 are the primary and secondary colors.
     */
    public float[][] rgbaArray;
    /**
     * Filled by getModifiedRgba; rows 0 and 1 are rebuilt, and any later rows are the same arrays
     * as in rgbaArray.
     */
    public float[][] modifiedRgbaArray;
    /**
     * Extra keys read by openIntent; a caller must use the same strings when building the intent.
     */
    public final static String WATCH_FACE_ID_EXTRA = "watch face id extra";
    public final static String WATCH_FACES_ARRAY_EXTRA = "watch faces array extra";
    public final static String COLOR_RGBA_ARRAY_EXTRA = "color rgb array extra";

    /**
     * Made visible by disableClick so it swallows taps; only enableClick hides it again.
     */
    public View cover;
    public FrameLayout mainLayout;
    public ImageView watchFacePreviewImage;
    public FrameLayout starGroupLayout;
    public TextView onboardingSavedFaceText;
    public ImageView confirmButton;
    public ImageView cancelButton;
    public ImageView resetButton;

    /**
     * Both arrays are sized here, but their elements are not created in this class.
     */
    public final int NUM_OF_STAR_GROUPS = 9;
    public ImageView[] starGroups = new ImageView[NUM_OF_STAR_GROUPS];
    public ObjectAnimator[] starGroupsAnim = new ObjectAnimator[NUM_OF_STAR_GROUPS];

    public AnimatorSet scaleUpFadeInSparkleAnimSet = new AnimatorSet();
    public AnimatorSet onboardingFadeInAnimSet = new AnimatorSet();

    public ObjectAnimator scaleFaceUp;
    public ObjectAnimator scaleFaceDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyl_preview);

        cover = findViewById(R.id.cover);
        mainLayout = (FrameLayout) findViewById(R.id.main_layout);
        watchFacePreviewImage = (ImageView) findViewById(R.id.watch_face_preview);
        starGroupLayout = (FrameLayout) findViewById(R.id.star_group_layout);
        confirmButton = (ImageView) findViewById(R.id.confirm_button);
        cancelButton = (ImageView) findViewById(R.id.cancel_button);
        resetButton = (ImageView) findViewById(R.id.reset_button);
        onboardingSavedFaceText = (TextView) findViewById(R.id.onboarding_saved_face_text);
        cancelButton.setImageResource(CommonCYLMainActivity.CANCEL_PROPER_ICON_RES_ID);
        confirmButton.setImageResource(CommonCYLMainActivity.CONFIRM_PROPER_ICON_RES_ID);
        resetButton.setImageResource(CommonCYLMainActivity.REFRESH_PROPER_ICON_RES_ID);

        // Needs an intent with extras, because openIntent calls getSerializable on the extras
        // bundle directly.
        openIntent(getIntent());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every button blocks further taps first; nothing in this class re-enables them,
                // so a subclass must call enableClick when it wants taps back.
                disableClick();
                Analytics.logEvent(getApplicationContext(), Analytics.EventName.MicroApp, "CYL", "Confirm look click");
                onConfirmClick();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableClick();
                Analytics.logEvent(getApplicationContext(), Analytics.EventName.MicroApp, "CYL", "Cancel button click");
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.hold, R.anim.fade_out);
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableClick();
                Analytics.logEvent(getApplicationContext(), Analytics.EventName.MicroApp, "CYL", "Refresh button click");
                // Registered before the face change starts, so the receiver is in place when the
                // surface-created broadcast arrives.
                registerReceivers();
                Random rand = new Random();
                String curr = watchfaceId;
                String next = watchfaceId;
                // Retries until the pick differs from the current face; if every option equals
                // watchfaceId or the array holds only that id, the current face is kept.
                boolean hasOther = false;
                // Example: options {"a","b"} with current "a" sets hasOther, and the loop draws
                // until it gets "b".
                for (String option : watchFacesOptions) {
                    if (!curr.equals(option)) {
                        hasOther = true;
                    }
                }
                while (hasOther && next.equals(curr)) {
                    next = watchFacesOptions[rand.nextInt(watchFacesOptions.length)];
                }
                // The new id is stored before the scale-down starts, so code run by the animation
                // sees the new face.
                watchfaceId = next;
                scaleFaceDown.start();
            }
        });

        onboardingSavedFaceText.setTypeface(AssetProvider.getInstance(this).getOnboardingFont());

        setUpTransitions();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.hold, R.anim.fade_out);
            unregisterReceivers();
        } catch (Exception e) {
            // the receiver is only registered after a refresh click
        }
    }

    private ActivityOptions getActivityOptions() {
        return ActivityOptions.makeSceneTransitionAnimation(this);
    }

    /**
     * Empty hook run at the end of onCreate, after views and click listeners are bound.
     */
    public void setUpTransitions() {

    }

    /**
     * Called after taps are blocked and the confirm event is logged.
     */
    public abstract void onConfirmClick();

    /**
     * Runs from both onCreate and onNewIntent, replacing all three fields and then redrawing
     * through setPreviewBitmap.
     */
    public void openIntent(Intent intent) {
        watchfaceId = intent.getStringExtra(WATCH_FACE_ID_EXTRA);
        watchFacesOptions = intent.getStringArrayExtra(WATCH_FACES_ARRAY_EXTRA);
        rgbaArray = (float[][]) intent.getExtras().getSerializable(COLOR_RGBA_ARRAY_EXTRA);
        setPreviewBitmap();
    }

    public void setPreviewBitmap() {

    }

    public void disableClick() {
        cover.setVisibility(View.VISIBLE);
    }

    public void enableClick() {
        cover.setVisibility(View.GONE);
    }

    private void registerReceivers() {
        registerReceiver(mOpenFaceReceiver, new IntentFilter("com.solrerio.common.ACTION_GLSURFACE_CREATED_RECEIVER"));
    }

    private void unregisterReceivers() {
        unregisterReceiver(mOpenFaceReceiver);
    }

    public final BroadcastReceiver mOpenFaceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast whose boolean extra is missing counts as false and starts nothing.
            if (intent.getAction().equals("com.solrerio.common.ACTION_GLSURFACE_CREATED_RECEIVER") && intent.getBooleanExtra("GLSurface Created", false)) {
                scaleUpFadeInSparkleAnimSet.start();
            }
        }
    };

    /**
     * Only vivid colors change: saturation above 0.05 with full value, or value above 0.05 with
     * full saturation; grays and muddy tones come back as the same array. hsv is scratch space
     * that RGBToHSV overwrites on each call. The rebuilt color comes from HSVToColor, which is
     * fully opaque, so the input alpha is not carried over.
     */
    public float[] getModifiedHSV(float[] rgba, float[] hsv, Random rand) {
        Color.RGBToHSV((int) (rgba[0] * 255), (int) (rgba[1] * 255), (int) (rgba[2] * 255), hsv);
        if ((hsv[1] > 0.05 && hsv[2] == 1) || (hsv[2] > 0.05 && hsv[1] == 1)) {
            float initialHue = hsv[0];
            // Hue moves by up to 360/25 = 14.4 degrees either way; for pure red (hue 0), a draw of
            // 0.5 downward gives -7.2.
            int mod = 360 * (rand.nextBoolean() ? 1 : -1);
            float rand1 = rand.nextFloat() / 25 * mod;
            hsv[0] = initialHue + rand1;

            float initSaturation = hsv[1];
            float sign = (rand.nextBoolean() ? 1 : -1);
            // Saturation and value each move by up to 1/8 = 0.125 either way.
            float rand3 = rand.nextFloat() / 8 * sign;
            hsv[1] = initSaturation + rand3;

            float initval = hsv[2];
            float sign2 = (rand.nextBoolean() ? 1 : -1);
            float rand4 = rand.nextFloat() / 8 * sign2;
            hsv[2] = initval + rand4;

            rgba = MathUtilities.convertColorIntToRgbaFloats(Color.HSVToColor(hsv));
        }
        return rgba;
    }

    /**
     * Needs at least two rows in rgbaArray. The clone copies only the outer array, so changed rows
     * are fresh arrays while unchanged rows stay shared with rgbaArray.
     */
    public float[][] getModifiedRgba() {
        Random rand = new Random();
        float[] hsv = new float[3];
        modifiedRgbaArray = rgbaArray.clone();
        for (int i = 0; i < 2; i++) { //primary and secondary
            int random = rand.nextInt(10);
            if (random > -1) { // always true, so both colors always change
                modifiedRgbaArray[i] = getModifiedHSV(rgbaArray[i], hsv, rand);
            }
        }
        return modifiedRgbaArray;
    }
}
