/*
 * Shows a wearable onboarding sequence of pages built from the launching intent's extras, then
 * records that it is done. The static generateIntent overloads pack the page content into the
 * intent: headers, text as resource ids or plain strings, an optional image, a PendingIntent and a
 * preference key. onCreate and onNewIntent both pass that intent to initialize, which copies the
 * extras into fields that the inner pager adapter reads whenever it counts or builds pages. A tap
 * anywhere advances the pager, or on the last page calls onboardingComplete; when an image is
 * given, touch is blocked and a timer finishes instead. onboardingComplete sets the preference
 * flag to true, sends the pending intent if present, and finishes with a fade.
 */
package com.solrerio.wearables.common.onboarding;


import android.app.Fragment;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solrerio.common.util.Analytics;
import com.solrerio.wearables.R;

import me.relex.circleindicator.CircleIndicator;

public class OnboardingActivity extends WearableActivity {

    public static final String TAG = "OnboardingActivity";
    public static final String EXTRA_HEADERS = "headerResIds";
    public static final String EXTRA_TEXT_RES_IDS = "textResIds";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_PENDING = "pending";
    public static final String EXTRA_FLAG = "flag";
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_IS_CAPS = "isCaps";

    /**
     * Delay in milliseconds before the image fades out; the activity completes after twice this delay.
     */
    public static final int DELAY = 3000;

    /**
     * Text-only variant with no headers, image, pending intent or flag, so completion writes no
     * preference and just fades this screen out.
     */
    public static Intent generateIntent(Context context,
                                        @StringRes int ... titleResIds) {
        Intent intent = new Intent(context, OnboardingActivity.class);
        intent.putExtra(EXTRA_TEXT_RES_IDS, titleResIds);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent generateIntent(Context context,
                                        @DrawableRes int[] headerResIds,
                                        @StringRes int[] textResIds,
                                        @DrawableRes int imageResId,
                                        PendingIntent pendingIntent,
                                        String flag) {
        // Same as the full variant with isCaps false.
        return generateIntent(context, headerResIds, textResIds, imageResId, pendingIntent, flag, false);
    }

    /**
     * Any array may be null, and the page count becomes the longer of headerResIds and textResIds;
     * an imageResId of 0 means no timed image.
     */
    public static Intent generateIntent(Context context,
                                        @DrawableRes int[] headerResIds,
                                        @StringRes int[] textResIds,
                                        @DrawableRes int imageResId,
                                        PendingIntent pendingIntent,
                                        String flag,
                                        boolean isCaps) {
        Intent intent = new Intent(context, OnboardingActivity.class);
        intent.putExtra(EXTRA_HEADERS, headerResIds);
        intent.putExtra(EXTRA_TEXT_RES_IDS, textResIds);
        intent.putExtra(EXTRA_IMAGE, imageResId);
        intent.putExtra(EXTRA_PENDING, pendingIntent);
        intent.putExtra(EXTRA_FLAG, flag);
        intent.putExtra(EXTRA_IS_CAPS, isCaps);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Plain-string variant; when EXTRA_TEXT is present the adapter uses these strings and ignores
     * text resource ids.
     */
    public static Intent generateIntent(Context context,
                                        String ... texts) {
        Intent intent = new Intent(context, OnboardingActivity.class);
        intent.putExtra(EXTRA_TEXT, texts);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public ViewPager pager;
    public CircleIndicator indicator;
    public ImageView image;
    public SharedPreferences sharedPref;

    public PagerAdapter adapter;
    public String prefFlag;
    public PendingIntent pendingIntent;

    @DrawableRes public int[] headers;
    @DrawableRes public int imageResId;
    @StringRes public int[] textResIds;
    public String[] text;
    public boolean isCaps;

    public GestureDetector gestureDetector;

    /**
     * Every touch goes to the gesture detector before normal dispatch, so taps over any child
     * still advance pages. The detector's result is ignored, so the pager still receives the event
     * and can handle swipes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are null when the intent carries none, which is why the logging check guards
        // against null.
        final Bundle extras = getIntent().getExtras();

        // Log the event when the launching intent asks for it.
        if (extras != null && extras.getBoolean("key_need_log_event", false)) {
            Analytics.logEvent(this,
                    Analytics.EventName.MicroApp,
                    extras.getString("key_item_id"),
                    extras.getString("key_content_type")
            );
        }

        setContentView(R.layout.activity_onboarding);

        setAmbientEnabled();

        pager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        image = findViewById(R.id.image);

        // The adapter reads the content fields at call time, so it reports 0 pages until
        // initialize fills them and notifies it.
        adapter = new OnboardingPagerAdapter(getFragmentManager());
        pager.setAdapter(adapter);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Example with 3 pages: on page 2, 2 + 1 < 3 is false, so the tap completes onboarding
        // instead of moving to a page that does not exist.
        gestureDetector = new GestureDetector(OnboardingActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (pager.getCurrentItem() + 1 < adapter.getCount()) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    onboardingComplete();
                }
                return true;
            }
        });

        // Must run after the adapter, views and detector exist, because initialize notifies the
        // adapter and binds the indicator.
        initialize(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initialize(intent);
    }

    /**
     * Lets a caller supply its own pages; the tap listener is rebuilt against the adapter field,
     * so the last-page check uses this adapter's count.
     */
    public void setPagerAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(this.adapter);

        gestureDetector = new GestureDetector(OnboardingActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (pager.getCurrentItem() + 1 < OnboardingActivity.this.adapter.getCount()) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    onboardingComplete();
                }
                return true;
            }
        });
    }

    private void initialize(Intent intent) {
        headers = intent.getIntArrayExtra(EXTRA_HEADERS);
        textResIds = intent.getIntArrayExtra(EXTRA_TEXT_RES_IDS);
        text = intent.getStringArrayExtra(EXTRA_TEXT);
        pendingIntent = intent.getParcelableExtra(EXTRA_PENDING);
        prefFlag = intent.getStringExtra(EXTRA_FLAG);
        imageResId = intent.getIntExtra(EXTRA_IMAGE, 0);
        isCaps = intent.getBooleanExtra(EXTRA_IS_CAPS, false);

        // Makes the pager ask getCount again now that the arrays have changed.
        adapter.notifyDataSetChanged();

        // The dots are hidden when there are zero pages or one page.
        indicator.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        indicator.setViewPager(pager);
        image.setImageResource(imageResId);

        // Timed path: touch is blocked while the image shows, the image fades out at DELAY (3000
        // ms), and onboarding completes at DELAY * 2 (6000 ms) without any tap.
        if (imageResId != 0) {
            // Ignore touches while the image is shown
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    image.animate().alpha(0f);
                }
            }, DELAY);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onboardingComplete();
                }
            }, DELAY * 2);
        }
    }

    /**
     * Ends the flow; it is reached from the last-page tap or from the image timer.
     */
    private void onboardingComplete() {
        if (prefFlag != null) {
            SharedPreferences.Editor edit = sharedPref.edit();
            edit.putBoolean(prefFlag, true);
            // commit writes the flag synchronously, so it is stored before the activity finishes.
            edit.commit();
        }
        // With a pending intent the next screen fades in over a held exit. Without one, the screen
        // below is held while this one fades out.
        if (pendingIntent != null) {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                // A cancelled pending intent is only logged; the activity still finishes.
                Log.e(TAG, "Pending Intent Cancelled", e);
            }

            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.hold);
        } else {
            finish();
            overridePendingTransition(R.anim.hold, R.anim.fade_out);
        }
    }

    private class OnboardingPagerAdapter extends FragmentPagerAdapter {

        public OnboardingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is the longest of the three arrays. For example, 2 headers and 3 text
            // ids give 3 pages, and the third page gets header 0.
            return Math.max(
                    Math.max(
                            headers == null ? 0 : headers.length,
                            textResIds == null ? 0 : textResIds.length
                    ),
                    text == null ? 0 : text.length
            );
        }

        @Override
        public Fragment getItem(int position) {
            // A non-null text array selects the plain-string fragment and ignores textResIds. An
            // index past an array's end gives a header of 0, a text id of 0, or an empty string.
            if (text == null) {
                return OnboardingFragment.newInstance(
                        headers == null || headers.length <= position ? 0 :
                                headers[position],
                        textResIds == null || textResIds.length <= position ? 0 :
                                textResIds[position],
                        isCaps
                );
            } else {
                return OnboardingFragment.newInstance(
                        headers == null || headers.length <= position ? 0 :
                                headers[position],
                        text.length <= position ? "" :
                                text[position],
                        isCaps
                );
            }
        }
    }
}
