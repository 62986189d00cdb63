/*
 * Wires up dependencies when the GL surface is created. After the parent's setup, it builds the
 * shared common component and creates a ProgramComponent from a builder made with null arguments.
 * It then injects this watch face's members through that component's baseRenderer.
 */
package app.watchface;

import android.content.Context;

import engine.program.component.ProgramComponent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.dagger.DaggerCommonProgramComponent;
import com.solrerio.common.dagger.SharedCommonProgramComponent;

import app.watchface.util.AppComponent;

public abstract class WatchFaceBase extends GLWatchFace {


    @Override
    public void surfaceCreated(final Context context) {
        super.surfaceCreated(context);

        /**
         * Build shared dependencies for all programs
         */
        SharedCommonProgramComponent.commonProgramComponent = DaggerCommonProgramComponent
                .builder()
                .build();

        /**
         * Create the component for this watch face
         */
        ProgramComponent.Builder programComponentBuilder = new ProgramComponent.Builder(null);

        // Kept in the static AppComponent.database field; the cast below relies on this being a
        // ProgramComponent.
        AppComponent.database = new ProgramComponent(programComponentBuilder, null);

        /**
         * inject members into this watch face
         */
        ((ProgramComponent)AppComponent.database).baseRenderer.injectMembers(this);
    }
}
