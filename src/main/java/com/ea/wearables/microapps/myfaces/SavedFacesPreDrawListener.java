package com.ea.wearables.microapps.myfaces;

import android.view.ViewTreeObserver;

/**
 * Starts the saved-faces screen's postponed enter transition when its list is about to be drawn
 * the first time.
 */
public class SavedFacesPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final SavedFacesActivity activity;

    public SavedFacesPreDrawListener(SavedFacesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Removed before anything else so the transition starts on the first pre-draw only, not on
        // every later frame.
        SavedFacesActivity.getItemListView(activity).getViewTreeObserver().removeOnPreDrawListener(this);
        activity.startPostponedEnterTransition();
        // Returning true lets this frame draw.
        return true;
    }
}
