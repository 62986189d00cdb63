/*
 * Builds DifferenceBlendTextureProgram objects for Dagger by direct construction, so each get and
 * each proxy call returns a distinct new instance; only the factory itself is shared via INSTANCE.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import com.solrerio.engine.programs.DifferenceBlendTextureProgram;

public final class EngineProgramModule_ProvideDifferenceBlendTextureProgramFactory implements Factory<DifferenceBlendTextureProgram> {
    public static final EngineProgramModule_ProvideDifferenceBlendTextureProgramFactory INSTANCE = new EngineProgramModule_ProvideDifferenceBlendTextureProgramFactory();

    @Override
    public DifferenceBlendTextureProgram get() {
        DifferenceBlendTextureProgram provided = new DifferenceBlendTextureProgram();
        // The object comes straight from new, which is never null, so this check cannot throw
        // here.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static Factory<DifferenceBlendTextureProgram> create() {
        return INSTANCE;
    }

    public static DifferenceBlendTextureProgram proxyProvideDifferenceBlendTextureProgram() {
        return new DifferenceBlendTextureProgram();
    }
}
