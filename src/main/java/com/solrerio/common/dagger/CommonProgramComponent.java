/*
 * Dagger component bound to WatchFaceScope that lists the objects whose injected fields it can
 * fill: the watch face engine, shapes, the complication renderer base classes, the complication
 * icon, the Octogem face and the status bar renderer. Each inject call fills the target's injected
 * members from the component's bindings.
 */
package com.solrerio.common.dagger;

import com.solrerio.common.GLShape;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.renderer.BaseIconRenderer;
import com.solrerio.common.complication.renderer.BaseLargeImageRenderer;
import com.solrerio.common.complication.renderer.BaseLongTextRenderer;
import com.solrerio.common.complication.renderer.BaseRangedValueRenderer;
import com.solrerio.common.complication.renderer.BaseShortTextRenderer;
import com.solrerio.common.complication.renderer.BaseSmallImageRenderer;
import com.solrerio.common.complication.renderer.ComplicationIcon;
import com.solrerio.common.octogem.OctogemWatchFace;
import com.solrerio.common.statusbar.StatusBarRenderer;
import com.solrerio.engine.dagger.WatchFaceScope;

@WatchFaceScope
public interface CommonProgramComponent {

    /**
     * The implementing class uses a no-op injector for the engine, BaseIconRenderer and
     * BaseShortTextRenderer, so those calls leave the objects unchanged.
     */
    void inject(GLWatchFaceService.Engine engine);

    void inject(GLShape glShape);

    void inject(BaseIconRenderer baseIconRenderer);

    void inject(BaseShortTextRenderer shortTextRenderer);

    void inject(BaseLongTextRenderer longTextRenderer);

    void inject(BaseRangedValueRenderer rangedValueRenderer);

    void inject(BaseLargeImageRenderer baseLargeImageRenderer);

    void inject(BaseSmallImageRenderer baseSmallImageRenderer);

    void inject(ComplicationIcon complicationIcon);

    void inject(OctogemWatchFace octogemWatchFace);

    void inject(StatusBarRenderer statusBarRenderer);
}
