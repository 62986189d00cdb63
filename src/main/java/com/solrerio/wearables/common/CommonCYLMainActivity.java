/*
 * Abstract wearable activity where the user picks a watch face option and primary, secondary and
 * accent colors from four buttons around a center button, then confirms. onCreate inflates the
 * views, calls the subclass's setUpDefaultVariables for icon resources and default colors, and
 * restores saved choices from AssetProvider. A GestureDetector turns taps outside the center
 * circle into an angle that selects one of the four pickers. Picker results come back through
 * onActivityResult, which stores and persists each choice and tints its button. Once all four
 * choices are set, a center click blocks input, picks a random face name and registers a receiver
 * whose broadcast triggers openPreviewActivity.
 */
package com.solrerio.wearables.common;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.wearable.view.BoxInsetLayout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.common.util.Analytics;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.util.DatastoreUtil;

import java.util.Random;

public abstract class CommonCYLMainActivity extends Activity {

    public static final String TAG = "CommonCYLMainActivity";

    /**
     * AssetProvider keys for the flags that record whether each choice has been made; the center
     * button only confirms when all four flags are true.
     */
    public static final String PRIMARY_COLOR_SET = "Primary Color Set";
    public static final String SECONDARY_COLOR_SET = "Secondary Color Set";
    public static final String ACCENT_COLOR_SET = "Accent Color Set";

    /**
     * Keys for the watch face flag, the chosen option index and its tint color.
     */
    public static final String WATCH_FACE_OPTION_SET = "Watch Face Option Set";
    public static final String WATCH_FACE_OPTION = "Watch Face Option";
    public static final String WATCH_FACE_OPTION_COLOR = "Watch Face Option Color";

    public static final String PRIMARY_COLOR = "Primary Color";
    public static final String SECONDARY_COLOR = "Secondary Color";
    public static final String ACCENT_COLOR = "Accent Color";
    public static final String ACCENT_COLOR_OPTION = "Accent Color Option";

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult; the tap handler
     * passes the codes from 1 to 4 to openPickerFor, while code 0 is only handled as a result that
     * finishes this screen.
     */
    public static final int GENERATED_WATCH_FACE_REQUEST = 0;
    public static final int WATCH_FACE_REQUEST = 1;
    public static final int PRIMARY_COLOR_REQUEST = 2;
    public static final int SECONDARY_COLOR_REQUEST = 3;
    public static final int ACCENT_COLOR_REQUEST = 4;

    // Watch face names per watch face option; one is picked at random on confirm
    public static String[][] WATCH_FACES_ARRAYS = new String[2][];
    /**
     * Set by onValidCenterButtonClick to one random name from the row for the chosen watch face
     * option.
     */
    public static String SELECTED_WATCHFACE = "";

    public static int CONFIRM_ICON_RES_ID;
    public static int CONFIRM_PROPER_ICON_RES_ID;
    public static int CONFIRM_INACTIVE_ICON_RES_ID;
    public static int CANCEL_PROPER_ICON_RES_ID;
    public static int REFRESH_PROPER_ICON_RES_ID;

    /**
     * The two default colors are fallbacks for the AssetProvider reads in onCreate, so
     * setUpDefaultVariables must assign them before those reads.
     */
    public int defaultPrimaryColorInt, primaryColorInt,
                  defaultSecondaryColorInt, secondaryColorInt,
                  accentColorInt;

    /**
     * Option indexes are -1 until chosen; watchFaceOption is used as an array index only when
     * watchFaceOptionSet is true.
     */
    public int watchFaceOptionColorInt, watchFaceOption, accentColorOption;
    public int[] watchFaceOptionIconsResIds, watchFaceOptionIconColorInts, accentIconColorInts, accentIconResIds;
    public int[][] watchFaceOptionIconSizes, accentIconSizes, primaryIconSizes, secondaryIconSizes;
    public boolean watchFaceOptionSet, primaryColorSet, secondaryColorSet, accentColorSet;
    public int primaryIconResId, primaryIconStrokeResId,
                  secondaryIconResId, secondaryIconStrokeResId;

    public BoxInsetLayout root;
    public FrameLayout arrowLayout;
    public ImageView arrow;

    public FrameLayout centerButtonLayout;
    public ImageView centerButton;
    public ImageView centerIcon;
    public TextView centerOnboardingText;

    public BoxInsetLayout buttonLayout;

    public ImageView watchFaceOptionButton;
    public ImageView primaryColorButton, primaryColorButtonStroke;
    public ImageView secondaryColorButton, secondaryColorButtonStroke;
    public ImageView accentColorButton;

    /**
     * onResume starts this set whenever the center layout is not fully opaque, so it must be
     * assigned before the first resume.
     */
    public AnimatorSet fadeCenterBackInAnimSet;
    public AnimatorSet unselectedItemsAnimSet;
    public final AnimatorSet exitAnimatorSet = new AnimatorSet();

    public GestureDetector detector;
    /**
     * Set on a valid center click and cleared at the end of onResume; while true, every single tap
     * is swallowed by the detector.
     */
    public boolean blockInput = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyl_main);
        root = (BoxInsetLayout) findViewById(R.id.root);

        arrowLayout = (FrameLayout) findViewById(R.id.arrow_layout);
        arrow = (ImageView) findViewById(R.id.arrow);

        centerButtonLayout = (FrameLayout) findViewById(R.id.center_button_layout);

        buttonLayout = (BoxInsetLayout) findViewById(R.id.button_layout);

        centerButton = (ImageView) findViewById(R.id.center_circle);
        centerIcon = (ImageView) findViewById(R.id.center_icon);

        centerOnboardingText = (TextView) findViewById(R.id.onboarding_center_text);

        watchFaceOptionButton = (ImageView) findViewById(R.id.watch_face_button);
        primaryColorButton = (ImageView) findViewById(R.id.primary_color_button);
        secondaryColorButton = (ImageView) findViewById(R.id.secondary_color_button);
        accentColorButton = (ImageView) findViewById(R.id.accent_color_button);

        primaryColorButtonStroke = (ImageView) findViewById(R.id.primary_color_button_stroke);
        secondaryColorButtonStroke = (ImageView) findViewById(R.id.secondary_color_button_stroke);

        detector = new GestureDetector(CommonCYLMainActivity.this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                if (blockInput) {
                    return true;
                }

                // Offsets are measured from the screen center with y flipped, so up is positive
                // and angles follow the usual math convention.
                int touchXDistance = (int) e.getX() - Constants.SCREEN_WIDTH / 2;
                int touchYDistance = Constants.SCREEN_HEIGHT / 2 - (int) e.getY();
                int touchCenterDistance = (int) Math.sqrt(Math.pow(touchXDistance, 2) + Math.pow(touchYDistance, 2));

                // Taps within the center radius plus 5 pixels return false, so they fall through
                // to normal dispatch and reach the center button's click listener.
                if (touchCenterDistance > centerButton.getWidth() / 2 + 5) {

                    // atan yields -90 to 90 degrees. A tap straight above the center divides by
                    // zero in float, gives +Infinity and maps to 90.
                    float touchAngle = (float) Math.toDegrees(Math.atan(touchYDistance / (float) touchXDistance));

                    // On the left half the angle becomes 180 plus the atan value. For example
                    // (-10, 10) gives -45 and then 135, and (-10, -10) gives 45 and then 225. On
                    // the lower right, (10, -10) gives -45 and then 315.
                    if (touchXDistance < 0) {
                        touchAngle = 180 - touchAngle * -1;
                    } else if (touchYDistance < 0) {
                        touchAngle += 360;
                    }

                    // 180 degrees == primary
                    if (135 < touchAngle && touchAngle < 225) {
                        // All comparisons are strict, so a tap on an exact diagonal (45, 135, 225
                        // or 315) falls to the else branch and opens the watch face picker.
                        openPickerFor(PRIMARY_COLOR_REQUEST);
                        // 270 degrees == secondary
                    } else if (225 < touchAngle && touchAngle < 315) {
                        openPickerFor(SECONDARY_COLOR_REQUEST);
                    } else if (315 < touchAngle || touchAngle < 45) { // 0/360 degrees == accent color
                        openPickerFor(ACCENT_COLOR_REQUEST);
                        // 90 degrees == watch face option
                    } else {
                        openPickerFor(WATCH_FACE_REQUEST);
                    }

                    // Consuming the tap keeps it from also reaching the views underneath.
                    return true;
                }
                return false;
            }
        });

        // Must run before the lines below, because they read the icon resource ids and default
        // colors that the subclass fills in.
        setUpDefaultVariables();

        primaryColorButton.setImageResource(primaryIconResId);
        primaryColorButtonStroke.setImageResource(primaryIconStrokeResId);
        secondaryColorButton.setImageResource(secondaryIconResId);
        secondaryColorButtonStroke.setImageResource(secondaryIconStrokeResId);
        // Restores saved choices. When nothing is stored, the flags default to false, the option
        // indexes to -1, the watch face and accent colors to opaque white, and the primary and
        // secondary colors to the subclass defaults.
        watchFaceOptionSet = AssetProvider.getInstance(CommonCYLMainActivity.this).getBoolean(WATCH_FACE_OPTION_SET, false);
        primaryColorSet = AssetProvider.getInstance(CommonCYLMainActivity.this).getBoolean(PRIMARY_COLOR_SET, false);
        secondaryColorSet = AssetProvider.getInstance(CommonCYLMainActivity.this).getBoolean(SECONDARY_COLOR_SET, false);
        accentColorSet = AssetProvider.getInstance(CommonCYLMainActivity.this).getBoolean(ACCENT_COLOR_SET, false);
        watchFaceOption = AssetProvider.getInstance(CommonCYLMainActivity.this).getInteger(WATCH_FACE_OPTION, -1);
        watchFaceOptionColorInt = AssetProvider.getInstance(CommonCYLMainActivity.this).getInteger(WATCH_FACE_OPTION_COLOR, Color.argb(255, 255, 255, 255));
        primaryColorInt = AssetProvider.getInstance(CommonCYLMainActivity.this).getInteger(PRIMARY_COLOR, defaultPrimaryColorInt);
        secondaryColorInt = AssetProvider.getInstance(CommonCYLMainActivity.this).getInteger(SECONDARY_COLOR, defaultSecondaryColorInt);
        accentColorOption = AssetProvider.getInstance(CommonCYLMainActivity.this).getInteger(ACCENT_COLOR_OPTION, -1);
        accentColorInt = AssetProvider.getInstance(CommonCYLMainActivity.this).getInteger(ACCENT_COLOR, Color.argb(255, 255, 255, 255));

        if (watchFaceOptionSet) {
            // Safe to index only because the option is persisted together with its set flag in
            // onActivityResult.
            watchFaceOptionButton.setImageResource(watchFaceOptionIconsResIds[watchFaceOption]);
            watchFaceOptionButton.setColorFilter(watchFaceOptionColorInt);
        }
        if (primaryColorSet) {
            primaryColorButton.setColorFilter(primaryColorInt);
            // The stroke alpha that the picker returns is not persisted, so on startup it is
            // derived again from the stored color.
            primaryColorButtonStroke.setAlpha(CommonCYLColorPickerActivity.strokeAlpha(primaryColorInt));
        }
        if (secondaryColorSet) {
            secondaryColorButton.setColorFilter(secondaryColorInt);
            secondaryColorButtonStroke.setAlpha(CommonCYLColorPickerActivity.strokeAlpha(secondaryColorInt));
        }
        if (accentColorSet)
            accentColorButton.setColorFilter(accentColorInt);

        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (watchFaceOptionSet && primaryColorSet && secondaryColorSet && accentColorSet) {
                    onValidCenterButtonClick();
                } else if (centerButtonLayout.getAlpha() == 1f) {
                    onInvalidCenterButtonClick();
                }
            }
        });

        centerButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // Empty in this class; a subclass overrides it to build its animator sets.
        setUpTransitions();
    }

    /**
     * Runs transitions before defaults, the reverse of the order used in onCreate.
     */
    public void setUpActivity() {
        setUpTransitions();
        setUpDefaultVariables();
    }

    public void setUpTransitions() {

    }

    public abstract void setUpDefaultVariables();

    // Hook for subclasses to reset their UI state on resume
    public void resetUI() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the detector first. Only taps it handles are consumed here, and
        // everything else follows normal dispatch.
        if (detector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void onValidCenterButtonClick() {
        // Input is blocked before the receiver is registered, so no picker can open while waiting
        // for the broadcast that leads to openPreviewActivity.
        blockInput = true;
        registerReceivers();

        Random r = new Random();
        // Picks a name uniformly from the chosen option's row. WATCH_FACES_ARRAYS has two rows, so
        // the option must be 0 or 1 and that row must already be filled.
        SELECTED_WATCHFACE = WATCH_FACES_ARRAYS[watchFaceOption][r.nextInt(WATCH_FACES_ARRAYS[watchFaceOption].length)];

        Analytics.logEvent(getApplicationContext(),
                Analytics.EventName.MicroApp,
                "CYL",
                "Center button click");
    }

    public void onInvalidCenterButtonClick() {
        Analytics.logEvent(getApplicationContext(),
                Analytics.EventName.MicroApp,
                "CYL",
                "Center button INVALID click");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the center icon's full opacity when returning with all choices made.
        if (watchFaceOptionSet && primaryColorSet && secondaryColorSet && accentColorSet) {
            centerIcon.setAlpha(1f);
        }

        // Fades the center back in if an earlier transition left it partly transparent.
        if (centerButtonLayout.getAlpha() != 1f)
            fadeCenterBackInAnimSet.start();

        resetUI();
        // Cleared last, so input stays blocked until the UI has been reset.
        blockInput = false;
    }

    public void onResumeAllOptionsSet() {

    }

    public abstract void openPreviewActivity();

    /**
     * Each picker gets the current value so it can show it: an index for the item selectors and a
     * color for the color pickers. An unmatched request leaves the intent null.
     */
    public void openPickerFor(int request) {

        Intent intent = null;
        switch (request) {
            case WATCH_FACE_REQUEST:
                intent = CommonCYLItemSelectionActivity.generateIntent(CommonCYLMainActivity.this, watchFaceOptionIconsResIds, watchFaceOptionIconSizes, watchFaceOptionIconColorInts, watchFaceOption);
                break;
            case PRIMARY_COLOR_REQUEST:
                intent = CommonCYLColorPickerActivity.generateIntent(CommonCYLMainActivity.this, primaryColorInt, primaryIconResId, primaryIconStrokeResId, primaryIconSizes);
                break;
            case SECONDARY_COLOR_REQUEST:
                intent = CommonCYLColorPickerActivity.generateIntent(CommonCYLMainActivity.this, secondaryColorInt, secondaryIconResId, secondaryIconStrokeResId, secondaryIconSizes);
                break;
            case ACCENT_COLOR_REQUEST:
                intent = CommonCYLItemSelectionActivity.generateIntent(CommonCYLMainActivity.this, accentIconResIds, accentIconSizes, accentIconColorInts, accentColorOption);
                break;
        }

        Analytics.logEvent(getApplicationContext(),
                Analytics.EventName.MicroApp,
                "CYL",
                "Open picker for: " + request);
        // The request code is passed as the result code key so that onActivityResult can route the
        // answer.
        startActivityForResult(intent, request);
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }

    private void registerReceivers() {
        // Listens for the broadcast that reports the surface is ready. The receiver is registered
        // only during a valid center click.
        registerReceiver(mOpenFaceReceiver, new IntentFilter("com.solrerio.common.ACTION_GLSURFACE_CREATED_RECEIVER"));
    }

    private void unregisterReceivers() {
        unregisterReceiver(mOpenFaceReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // After the first pause the receiver is already unregistered, so later pauses also end
            // in the catch.
            unregisterReceivers();
        } catch (Exception e) {
            // Receiver is only registered after a valid center button click
        }
    }

    public final BroadcastReceiver mOpenFaceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Opens the preview only when the extra confirms the surface was created, not merely
            // when the action matches.
            if (intent.getAction().equals("com.solrerio.common.ACTION_GLSURFACE_CREATED_RECEIVER") && intent.getBooleanExtra("GLSurface Created", false)) {
                openPreviewActivity();
            }
        }
    };

    public ActivityOptions getActivityOptions() {

        // Builds a scene transition from this activity's window for subclasses that start the
        // preview with shared elements.
        ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(CommonCYLMainActivity.this);

        return activityOptions;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Canceled results are ignored, so earlier choices and their tints stay in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case WATCH_FACE_REQUEST:
                    watchFaceOptionSet = true;
                    // A missing extra yields -1, which would then fail as an icon index on the
                    // next lines.
                    watchFaceOption = data.getIntExtra("Position Selected", -1);
                    watchFaceOptionColorInt = data.getIntExtra("RGB Selected", 0);
                    // Persisting the choice lets onCreate restore the button on the next launch.
                    AssetProvider.getInstance(CommonCYLMainActivity.this).set(WATCH_FACE_OPTION_SET, watchFaceOptionSet);
                    AssetProvider.getInstance(CommonCYLMainActivity.this).set(WATCH_FACE_OPTION, watchFaceOption);
                    AssetProvider.getInstance(CommonCYLMainActivity.this).set(WATCH_FACE_OPTION_COLOR, watchFaceOptionColorInt);
                    watchFaceOptionButton.setImageResource(watchFaceOptionIconsResIds[watchFaceOption]);
                    watchFaceOptionButton.setColorFilter(watchFaceOptionColorInt);
                    break;
                case PRIMARY_COLOR_REQUEST:
                    primaryColorSet = true;
                    primaryColorInt = data.getIntExtra("Color RGB", 0);
                    AssetProvider.getInstance(CommonCYLMainActivity.this).set(PRIMARY_COLOR, primaryColorInt);
                    AssetProvider.getInstance(CommonCYLMainActivity.this).set(PRIMARY_COLOR_SET, primaryColorSet);
                    primaryColorButton.setColorFilter(primaryColorInt);
                    // Uses the alpha the picker computed; only the color is stored, and onCreate
                    // recomputes this value.
                    primaryColorButtonStroke.setAlpha(data.getFloatExtra("Color BG A", 0));
                    break;
                case SECONDARY_COLOR_REQUEST:
                    secondaryColorSet = true;
                    secondaryColorInt = data.getIntExtra("Color RGB", 0);
                    AssetProvider.getInstance(CommonCYLMainActivity.this).set(SECONDARY_COLOR, secondaryColorInt);
                    AssetProvider.getInstance(CommonCYLMainActivity.this).set(SECONDARY_COLOR_SET, secondaryColorSet);
                    secondaryColorButton.setColorFilter(secondaryColorInt);
                    secondaryColorButtonStroke.setAlpha(data.getFloatExtra("Color BG A", 0));
                    break;
                case ACCENT_COLOR_REQUEST:
                    accentColorSet = true;
                    accentColorInt = data.getIntExtra("RGB Selected", 0);
                    // The accent option index is stored so the selector can show the current
                    // choice the next time it opens.
                    accentColorOption = data.getIntExtra("Position Selected", -1);
                    AssetProvider.getInstance(CommonCYLMainActivity.this).set(ACCENT_COLOR, accentColorInt);
                    AssetProvider.getInstance(CommonCYLMainActivity.this).set(ACCENT_COLOR_OPTION, accentColorOption);
                    AssetProvider.getInstance(CommonCYLMainActivity.this).set(ACCENT_COLOR_SET, accentColorSet);
                    accentColorButton.setColorFilter(accentColorInt);
                    break;
                case GENERATED_WATCH_FACE_REQUEST:
                    // Returning from the generated face closes this screen and then goes to the
                    // home screen.
                    finish();
                    DatastoreUtil.goHome(getApplicationContext());
                    overridePendingTransition(R.anim.fade_in, R.anim.hold);
                    break;
            }
        }
    }
}
