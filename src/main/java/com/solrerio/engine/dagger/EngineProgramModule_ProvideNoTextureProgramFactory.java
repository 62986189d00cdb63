/*
 * Creates NoTextureProgram instances through a shared, stateless Factory, one new object per get()
 * or proxy call.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.solrerio.engine.programs.NoTextureProgram;

public final class EngineProgramModule_ProvideNoTextureProgramFactory implements Factory<NoTextureProgram> {
    public static final EngineProgramModule_ProvideNoTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideNoTextureProgramFactory();

    @Override
    public NoTextureProgram get() {
        // No program is kept between calls; each get() allocates a new one.
        NoTextureProgram program = new NoTextureProgram();
        Preconditions.checkNotNull(program, "Cannot return null from a non-@Nullable @Provides method");
        return program;
    }

    public static Factory<NoTextureProgram> create() {
        return INSTANCE;
    }

    /**
     * Static shortcut that constructs a program without the factory.
     */
    public static NoTextureProgram proxyProvideNoTextureProgram() {
        return new NoTextureProgram();
    }
}
