package com.solrerio.engine.dagger;

/**
 * Holds the engine component for the whole process; the watch-face service sets it when its
 * engine is created, and the engine's drawables inject their programs from it.
 */
public abstract class SharedEngineProgramComponent {

    /**
     * Null until the service sets it. The one value is shared by every engine in the process.
     */
    public static EngineProgramComponent engineProgramComponent;
}
