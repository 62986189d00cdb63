/*
 * Supplies a fresh HueAdjustProgram per get call to Dagger via direct construction; the factory
 * has no fields and is shared through INSTANCE.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.HueAdjustProgram;

public final class EngineProgramModule_ProvideHueAdjustProgramFactory implements Factory<HueAdjustProgram> {
    public static final EngineProgramModule_ProvideHueAdjustProgramFactory INSTANCE = new EngineProgramModule_ProvideHueAdjustProgramFactory();

    @Override
    public HueAdjustProgram get() {
        HueAdjustProgram provided = new HueAdjustProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<HueAdjustProgram> create() {
        return INSTANCE;
    }

    /**
     * Returns a new HueAdjustProgram without the null check done in get.
     */
    public static HueAdjustProgram proxyProvideHueAdjustProgram() {
        return new HueAdjustProgram();
    }
}
