/*
 * Takes eight program providers and copies what they supply into a Digital6WatchFace: the tint
 * program goes through the base GLWatchFace injector, and the textured program and six
 * UbermenschProgram blend variants go into the face's own fields. surfaceCreated calls
 * injectMembers on the program component's colorBlendRendererK before it builds models and texts.
 * Injection has to happen before the first draw, because draw and drawDial use these fields
 * without null checks. Each injectMembers call asks every provider once.
 */
package app.watchface.digital6;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected program fields of Digital6WatchFace from the given providers.
 */
public final class Digital6WatchFace_MembersInjector implements MembersInjector<Digital6WatchFace> {
    /**
     * This class only passes this provider to the base injector and keeps no field of its own for
     * it.
     */
    public final Provider<TexturedTintProgram> tintProgramProvider;
    public final Provider<TexturedProgram> texturedProgramProvider;
    /**
     * All six of these have the same type UbermenschProgram, so the compiler cannot catch a
     * mix-up, and only the field names tie each provider to a blend variant.
     */
    public final Provider<UbermenschProgram> colorBlendProvider;
    public final Provider<UbermenschProgram> colorBlendAndMultiplyBlendProvider;
    public final Provider<UbermenschProgram> colorBlendAndOverlayBlendAndMultiplyBlendProvider;
    public final Provider<UbermenschProgram> normalBlendProvider;
    public final Provider<UbermenschProgram> normalBlendAndColorBlendAndMultiplyBlendProvider;
    public final Provider<UbermenschProgram> overlayBlendAndMultiplyBlendProvider;

    /**
     * The Ubermensch providers must come in this order, as the program component passes them;
     * swapping two of them silently swaps shaders.
     */
    public Digital6WatchFace_MembersInjector(
            Provider<TexturedTintProgram> tintProgramProvider,
            Provider<TexturedProgram> texturedProgramProvider,
            Provider<UbermenschProgram> colorBlendProvider,
            Provider<UbermenschProgram> colorBlendAndMultiplyBlendProvider,
            Provider<UbermenschProgram> colorBlendAndOverlayBlendAndMultiplyBlendProvider,
            Provider<UbermenschProgram> normalBlendProvider,
            Provider<UbermenschProgram> normalBlendAndColorBlendAndMultiplyBlendProvider,
            Provider<UbermenschProgram> overlayBlendAndMultiplyBlendProvider) {
        this.tintProgramProvider = tintProgramProvider;
        this.texturedProgramProvider = texturedProgramProvider;
        this.colorBlendProvider = colorBlendProvider;
        this.colorBlendAndMultiplyBlendProvider = colorBlendAndMultiplyBlendProvider;
        this.colorBlendAndOverlayBlendAndMultiplyBlendProvider = colorBlendAndOverlayBlendAndMultiplyBlendProvider;
        this.normalBlendProvider = normalBlendProvider;
        this.normalBlendAndColorBlendAndMultiplyBlendProvider = normalBlendAndColorBlendAndMultiplyBlendProvider;
        this.overlayBlendAndMultiplyBlendProvider = overlayBlendAndMultiplyBlendProvider;
    }

    @Override
    public void injectMembers(Digital6WatchFace instance) {
        // The check runs before any provider is asked, so a null face leaves no provider called
        // and no field set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The tint program goes through the base GLWatchFace injector; the others are this face's
        // own fields.
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, tintProgramProvider);
        instance.texturedProgram = texturedProgramProvider.get();
        instance.colorBlendProgram = colorBlendProvider.get();
        instance.colorBlendAndMultiplyBlendProgram = colorBlendAndMultiplyBlendProvider.get();
        instance.colorBlendAndOverlayBlendAndMultiplyBlendProgram = colorBlendAndOverlayBlendAndMultiplyBlendProvider.get();
        // draw uses this program for the NormalBlend dial colour and also for the accent lines and
        // the logo.
        instance.normalBlendProgram = normalBlendProvider.get();
        instance.normalBlendAndColorBlendAndMultiplyBlendProgram = normalBlendAndColorBlendAndMultiplyBlendProvider.get();
        instance.overlayBlendAndMultiplyBlendProgram = overlayBlendAndMultiplyBlendProvider.get();
    }
}
