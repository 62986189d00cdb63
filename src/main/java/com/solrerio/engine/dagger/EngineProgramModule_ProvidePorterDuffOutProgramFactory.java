/*
 * Creates PorterDuffOutProgram objects on request, through a single fieldless factory that
 * create() returns and whose get() calls the constructor each time.
 */
package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.PorterDuffOutProgram;

public final class EngineProgramModule_ProvidePorterDuffOutProgramFactory implements Factory<PorterDuffOutProgram> {

    public static final EngineProgramModule_ProvidePorterDuffOutProgramFactory INSTANCE = new EngineProgramModule_ProvidePorterDuffOutProgramFactory();

    public static Factory<PorterDuffOutProgram> create() {
        return INSTANCE;
    }

    /**
     * Static equivalent of get(), usable where no Factory object is at hand.
     */
    public static PorterDuffOutProgram proxyProvidePorterDuffOutProgram() {
        return new PorterDuffOutProgram();
    }

    @Override
    public PorterDuffOutProgram get() {
        PorterDuffOutProgram provided = new PorterDuffOutProgram();
        // A fresh object is never null, so this check has no effect here.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
