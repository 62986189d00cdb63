/*
 * Delivers the UbermenschProgram from
 * EngineProgramModule.provideDifferenceBlendAndMultiplyBlendProgram via Dagger's Factory
 * interface. get calls the module method on each invocation and rejects null; create and INSTANCE
 * give one shared factory.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.UbermenschProgram;

public final class EngineProgramModule_ProvideDifferenceBlendAndMultiplyBlendProgramFactory implements Factory<UbermenschProgram> {
    public static final EngineProgramModule_ProvideDifferenceBlendAndMultiplyBlendProgramFactory INSTANCE = new EngineProgramModule_ProvideDifferenceBlendAndMultiplyBlendProgramFactory();

    @Override
    public UbermenschProgram get() {
        UbermenschProgram provided = EngineProgramModule.provideDifferenceBlendAndMultiplyBlendProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<UbermenschProgram> create() {
        return INSTANCE;
    }

    /**
     * Same module call as get but with no null check, so a null result reaches the caller.
     */
    public static UbermenschProgram proxyProvideDifferenceBlendAndMultiplyBlendProgram() {
        return EngineProgramModule.provideDifferenceBlendAndMultiplyBlendProgram();
    }
}
