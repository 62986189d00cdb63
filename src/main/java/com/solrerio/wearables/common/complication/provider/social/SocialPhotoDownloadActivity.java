/*
 * Shows a social photo's thumbnail, downloads its full-size image while a progress ring fills,
 * turns it into a square bitmap and asks the user to confirm setting it as the complication photo.
 * onCreate loads the thumbnail, and whether that load succeeds or fails, downloadPhoto starts the
 * full download 300 ms later. A finished download goes through ready, which builds resizedBitmap
 * and shows a confirmation dialog that calls back onConfirm or onCancel. onConfirm saves the
 * bitmap for the complication id and brings SocialPhotoProviderConfigActivity forward with a
 * result flag, while a failed download ends at an onboarding error screen.
 */
package com.solrerio.wearables.common.complication.provider.social;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.CircledImageView;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import com.solrerio.common.Utils;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.util.Analytics;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.CommonConfirmationDialogFragment;
import com.solrerio.wearables.common.Constants;
import com.solrerio.wearables.common.api.model.PhotoUrls;
import com.solrerio.wearables.common.helper.glide.CircleTransform;
import com.solrerio.wearables.common.helper.glide.ProgressTarget;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;

public class SocialPhotoDownloadActivity extends WearableActivity implements CommonConfirmationDialogFragment.OnConfirmDialogResult {

    public static final String TAG = SocialPhotoDownloadActivity.class.getSimpleName();
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_COMPLICATION_ID = "complication_id";
    /**
     * Photo URLs from the launching intent; onCreate throws if the extra is absent, so later code
     * reads it with no null check.
     */
    public PhotoUrls data;
    /**
     * Square bitmap built by ready and consumed by onConfirm, which saves and then recycles it; it
     * stays null until a download has succeeded.
     */
    public Bitmap resizedBitmap;
    /**
     * Progress ring shared by the transition hook and the download callbacks; it starts
     * indeterminate and turns into a fraction once progress reports arrive.
     */
    public CircledImageView progress;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_photo_download);
        setAmbientEnabled();


        data = getIntent().getParcelableExtra(EXTRA_DATA);
        if (data == null) {
            throw new RuntimeException("No data passed");
        }
        ImageView photo = (ImageView) findViewById(R.id.photo);
        progress = (CircledImageView) findViewById(R.id.progress);


        setUpTransitions();
        // The enter transition is held back until the progress view is about to draw for the first
        // time.
        postponeEnterTransition();
        progress.showIndeterminateProgress(true);
        progress.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                // The listener removes itself first, so the postponed transition is started only
                // once; returning true lets this frame draw.
                progress.getViewTreeObserver().removeOnPreDrawListener(this);
                startPostponedEnterTransition();
                return true;
            }
        });

        // The thumbnail is cropped to a circle and shown in the photo view, with the provider logo
        // as both placeholder and error image.
        Glide.with(this)
                .load(data.getThumbnailURL())
                .transform(new CircleTransform(this))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // A failed thumbnail does not stop the flow, since the full-size download
                        // still starts; returning false keeps Glide's default handling, so the
                        // error drawable is shown.
                        downloadPhoto();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide put the circular thumbnail into the view as
                        // usual.
                        downloadPhoto();
                        return false;
                    }
                })
                .placeholder(R.drawable.social_image_provider_logo)
                .error(R.drawable.social_image_provider_logo)
                .into(photo);
    }

    /**
     * Posts the standard-size download to run 300 ms after the call, on a Handler created on the
     * calling thread, and sends its outcome either to ready or to an error screen.
     */
    private void downloadPhoto() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Progress reports reach onProgressUpdate on this anonymous subclass, and the
                // wrapped SimpleTarget handles the finished bitmap or the failure.
                ProgressTarget<String, Bitmap> target = new ProgressTarget<String, Bitmap>(null,
                        new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // The ring is shown full before the activity leaves for the error
                                // screen.
                                progress.showIndeterminateProgress(false);
                                progress.setProgress(1.0F);
                                Log.d(TAG, "onLoadFailed: " + (e != null ? e.getLocalizedMessage() : null));
                                // The error screen is picked by the start of the exception
                                // message: connection and host failures, then timeouts, and
                                // anything else, including a missing exception or message,
                                // counts as unknown.
                                String message = e != null && e.getMessage() != null ? e.getMessage() : "";
                                if (message.startsWith("Failed to connect") ||
                                        message.startsWith("Unable to resolve host")) {
                                    startErrorOnboarding(R.string.error_unable_to_connect);
                                } else if (message.startsWith("timeout")) {
                                    startErrorOnboarding(R.string.error_timeout);
                                } else {
                                    startErrorOnboarding(R.string.error_unknown);
                                }
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                progress.showIndeterminateProgress(false);
                                progress.setProgress(1.0F);
                                // ready receives a mutable copy in the same config rather than the
                                // bitmap Glide delivered.
                                Bitmap src = resource.copy(resource.getConfig(), true);
                                ready(src);
                            }
                        }) {
                    @Override
                    public void onProgressUpdate(long progressNumerator, long progressDenominator) {
                        progress.showIndeterminateProgress(false);
                        // Fraction of the download received, for example 512 of 2048 gives 0.25.
                        progress.setProgress(progressNumerator / (float) progressDenominator);
                    }
                };
                // The model set on the target is the same standard URL that the request loads.
                target.setModel(data.getStandardURL());
                Glide.with(SocialPhotoDownloadActivity.this)
                        .load(data.getStandardURL())
                        .asBitmap()
                        .into(target);
            }
        }, 300);

    }

    private void ready(Bitmap bitmap) {
        Bitmap src = bitmap.copy(bitmap.getConfig(), true);
        Log.d(TAG, "Returned bitmap size: " + src.getWidth() + ", " + src.getHeight() + " = " + src.getAllocationByteCount() + " bytes");

        // Each intermediate bitmap is recycled once the next exists, the copy after scaling with
        // Constants.SCREEN_WIDTH and the scaled one after the square crop, so only resizedBitmap
        // is kept.
        final Bitmap resized = ComplicationUtil.scaleBitmapMinSizeTo(src, Constants.SCREEN_WIDTH);
        src.recycle();
        resizedBitmap = ComplicationUtil.cropSquareBitmap(resized);
        resized.recycle();

        try {
            // The dialog class is named by a string resource and built by reflection, so it needs
            // a public no-argument constructor and must be a CommonConfirmationDialogFragment; any
            // failure is only logged, which leaves the activity open with no dialog.
            Class theClass = Class.forName(getString(R.string.confirmation_dialog_classname));
            CommonConfirmationDialogFragment newDialog = (CommonConfirmationDialogFragment) theClass.newInstance();
            newDialog.initiate(getString(R.string.social_image_provider_set_photo_confirm), "");
            newDialog.show(getFragmentManager(), "SET_PHOTO_AS_BACKGROUND");
        } catch (Exception e) {
            Log.d(TAG, "Wrong classname: \n" + e.toString());
        }
    }

    private void setUpTransitions() {
        TransitionInflater inflater = TransitionInflater.from(this);
        getWindow().setEnterTransition(inflater.inflateTransition(R.transition.delayed_enter));
    }

    /**
     * Opens onboarding with a single error string, closes this activity and fades the new screen
     * in over it.
     */
    private void startErrorOnboarding(int errorArrayId) {
        startActivity(OnboardingActivity.generateIntent(this, new int[]{errorArrayId}));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }

    /**
     * Dialog callback for a declined photo: logs the choice and closes only this activity.
     */
    @Override
    public void onCancel() {
        Analytics.logEvent(this, Analytics.EventName.MicroApp, "false", "set_photo");
        finish();
    }

    @Override
    public void onConfirm() {
        Analytics.logEvent(this, Analytics.EventName.MicroApp, "true", "set_photo");

        // The file name is social/photo plus the complication id, for example id 7 gives
        // social/photo7; Bundle.getInt yields 0 when the extra is absent.
        Utils.savePhotoToInternalStorage(this, "social/" + "photo" + getIntent().getExtras().getInt(EXTRA_COMPLICATION_ID), resizedBitmap);

        // Recycling has to come after the save, because the bitmap cannot be used once recycled.
        resizedBitmap.recycle();

        // start result intent
        Intent newIntent = new Intent(this, SocialPhotoProviderConfigActivity.class);
        newIntent.putExtra("SET_IMAGE_RESULT", true);
        // An existing config activity is brought forward, and its onNewIntent reads
        // SET_IMAGE_RESULT, sets RESULT_OK and finishes; finishAffinity then closes this activity
        // and the ones directly below it in the task that share its affinity.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(newIntent);
        overridePendingTransition(0, 0);
        finishAffinity();
    }
}
