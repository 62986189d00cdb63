/*
 * Hands PerPixelLitProgram objects to Dagger: the shared INSTANCE from create() builds a new one
 * with the no-argument constructor on each get().
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.PerPixelLitProgram;

public final class EngineProgramModule_ProvidePerPixelLitProgramFactory implements Factory<PerPixelLitProgram> {

    public static final EngineProgramModule_ProvidePerPixelLitProgramFactory INSTANCE = new EngineProgramModule_ProvidePerPixelLitProgramFactory();

    public static Factory<PerPixelLitProgram> create() {
        return INSTANCE;
    }

    public static PerPixelLitProgram proxyProvidePerPixelLitProgram() {
        return new PerPixelLitProgram();
    }

    @Override
    public PerPixelLitProgram get() {
        // Repeated get() calls never share an object; each returns its own freshly constructed
        // program.
        PerPixelLitProgram provided = new PerPixelLitProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
