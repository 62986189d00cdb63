/*
 * Supplies ColorOverlayBlendAndColorBlendTextureProgram instances as a Dagger Factory. get and the
 * proxy both call the constructor directly, so each call produces a new, separate program object
 * and nothing is cached here.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.ColorOverlayBlendAndColorBlendTextureProgram;

public final class EngineProgramModule_ProvideColorOverlayBlendAndColorBlendTextureProgramFactory implements Factory<ColorOverlayBlendAndColorBlendTextureProgram> {
    public static final EngineProgramModule_ProvideColorOverlayBlendAndColorBlendTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideColorOverlayBlendAndColorBlendTextureProgramFactory();

    @Override
    public ColorOverlayBlendAndColorBlendTextureProgram get() {
        ColorOverlayBlendAndColorBlendTextureProgram provided = new ColorOverlayBlendAndColorBlendTextureProgram();
        // A constructor call never yields null, so this check always passes for this factory.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    /**
     * Returns the one shared factory; the programs it makes are still new per get.
     */
    public static Factory<ColorOverlayBlendAndColorBlendTextureProgram> create() {
        return INSTANCE;
    }

    public static ColorOverlayBlendAndColorBlendTextureProgram proxyProvideColorOverlayBlendAndColorBlendTextureProgram() {
        return new ColorOverlayBlendAndColorBlendTextureProgram();
    }
}
