/*
 * Builds a new KaleidoscopeProgram on each get or proxy call and exposes it to Dagger as a
 * Factory, reusing one stateless factory instance.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.KaleidoscopeProgram;

public final class EngineProgramModule_ProvideKaleidoscopeProgramFactory implements Factory<KaleidoscopeProgram> {
    public static final EngineProgramModule_ProvideKaleidoscopeProgramFactory INSTANCE = new EngineProgramModule_ProvideKaleidoscopeProgramFactory();

    @Override
    public KaleidoscopeProgram get() {
        KaleidoscopeProgram provided = new KaleidoscopeProgram();
        // new never returns null, so this check always passes; callers of get therefore always
        // receive a newly built program.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<KaleidoscopeProgram> create() {
        return INSTANCE;
    }

    public static KaleidoscopeProgram proxyProvideKaleidoscopeProgram() {
        return new KaleidoscopeProgram();
    }
}
