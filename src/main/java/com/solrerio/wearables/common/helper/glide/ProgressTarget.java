package com.solrerio.wearables.common.helper.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * A Target that passes a load on to another and reports its progress for one model: nothing
 * done when the load starts, all done when the resource is ready.
 */
public class ProgressTarget<Z, T> implements Target<T> {
    /**
     * Not final, so setModel can point a reused target at the next load.
     */
    public Z model;
    public final Target<T> target;

    public ProgressTarget(Z model, Target<T> target) {
        this.model = model;
        this.target = target;
    }

    public void setModel(Z model) {
        this.model = model;
    }

    /**
     * Called with the bytes loaded so far out of the whole.
     */
    public void onProgressUpdate(long progressNumerator, long progressDenominator) {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // Reported as 0 of 1 before the wrapped target sees the start.
        onProgressUpdate(0, 1);
        target.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // A failure reports no progress; the last value reported stands.
        target.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(T resource, GlideAnimation<? super T> glideAnimation) {
        // Reported as 1 of 1 before the wrapped target gets the resource.
        onProgressUpdate(1, 1);
        target.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Size, request and lifecycle calls go straight to the wrapped target, which decides them.
        target.getSize(cb);
    }

    @Override
    public void setRequest(Request request) {
        target.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
