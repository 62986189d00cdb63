/*
 * Creates HardLightBlendTextureProgram instances for Dagger through the no-argument constructor, a
 * new one per get or proxy call, from one shared stateless factory.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.HardLightBlendTextureProgram;

public final class EngineProgramModule_ProvideHardLightBlendTextureProgramFactory implements Factory<HardLightBlendTextureProgram> {
    public static final EngineProgramModule_ProvideHardLightBlendTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideHardLightBlendTextureProgramFactory();

    @Override
    public HardLightBlendTextureProgram get() {
        // Because this comes from new rather than a module method, the following null check never
        // throws.
        HardLightBlendTextureProgram provided = new HardLightBlendTextureProgram();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<HardLightBlendTextureProgram> create() {
        return INSTANCE;
    }

    public static HardLightBlendTextureProgram proxyProvideHardLightBlendTextureProgram() {
        return new HardLightBlendTextureProgram();
    }
}
