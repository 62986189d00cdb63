/*
 * Placeholder watch face that draws one logo, switching to a separate ambient image in ambient
 * mode. The nested holder class creates the single shared instance the first time getInstance is
 * called. surfaceCreated must run before draw, because draw uses the two models built there.
 */
package com.solrerio.common;

import android.content.Context;

import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.WatchFaceTransformHelper;

public class BrandIncorrectPlaceHolderWatchFace extends GLWatchFace {
    public static class Holder {
        public static final BrandIncorrectPlaceHolderWatchFace INSTANCE = new BrandIncorrectPlaceHolderWatchFace();
    }
    public static BrandIncorrectPlaceHolderWatchFace getInstance() {
        return Holder.INSTANCE;
    }

    /* ********************************************************************** */

    public static final String ASSET_DIR = "placeholder/";

    public DrawableModel placeholder, placeholderAmbient;

    @Override
    public void draw(boolean isAmbient) {
        // The parent draws first, so the logo lands on top.
        super.draw(isAmbient);

        (isAmbient ? placeholderAmbient : placeholder).draw();
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);

        WatchFaceTransformHelper tfm = new WatchFaceTransformHelper(454f);

        placeholder = new DrawableModel(tfm, ASSET_DIR + "logo.png", 0f, 0f);
        placeholderAmbient = new DrawableModel(tfm, ASSET_DIR + "logo_ambient.png", 0f, 0f);
    }
}
