/*
 * Dagger members injector that fills OctogemWatchFace's injected fields from two providers.
 * injectMembers first sets the inherited tint program through the superclass injector, then sets
 * texturedProgram, taking each value from its provider's get() at injection time.
 */
package com.solrerio.common.octogem;

import dagger.MembersInjector;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class OctogemWatchFace_MembersInjector implements MembersInjector<OctogemWatchFace> {
    public final Provider<TexturedProgram> texturedProgramProvider;
    public final Provider<TexturedTintProgram> texturedTintProgramProvider;

    /**
     * The tint provider comes before the textured provider, and create keeps that same order.
     */
    public OctogemWatchFace_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<TexturedProgram> texturedProgramProvider) {
        this.texturedTintProgramProvider = texturedTintProgramProvider;
        this.texturedProgramProvider = texturedProgramProvider;
    }

    public static MembersInjector<OctogemWatchFace> create(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<TexturedProgram> texturedProgramProvider) {
        return new OctogemWatchFace_MembersInjector(texturedTintProgramProvider, texturedProgramProvider);
    }

    /**
     * Static helper that sets only texturedProgram and leaves the inherited field untouched.
     */
    public static void injectTexturedProgram(OctogemWatchFace instance, Provider<TexturedProgram> texturedProgramProvider) {
        instance.texturedProgram = texturedProgramProvider.get();
    }

    @Override
    public void injectMembers(OctogemWatchFace instance) {
        // A null instance is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The inherited field is filled through the superclass injector, so OctogemWatchFace has
        // no copy of that logic.
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, this.texturedTintProgramProvider);
        instance.texturedProgram = this.texturedProgramProvider.get();
    }
}
