/*
 * Fills the injected program fields of an EaDigitalDialFace from eight providers. The constructor
 * only stores the providers, and each injectMembers call asks them for values, so the providers'
 * own scoping decides whether faces share program instances. The six UbermenschProgram providers
 * are mapped in declaration order to the face's default, triple, dual, single-tint, single and
 * dual-alt fields.
 */
package app.dorrovo;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DialFaceMembersInjector implements MembersInjector<EaDigitalDialFace> {

    /**
     * Supplies the TexturedTintProgram twice: once to the superclass injection step and once to
     * the face's own texturedTintProgram field.
     */
    public final Provider<TexturedTintProgram> tintProgramProvider;
    public final Provider<TexturedProgram> texturedProgramProvider;
    /**
     * Providers A to F feed, in order, ubermenschDefault, ubermenschTriple, ubermenschDual,
     * ubermenschSingleTint, ubermenschSingle and ubermenschDualAlt. Swapping two constructor
     * arguments would swap shaders without any error.
     */
    public final Provider<UbermenschProgram> ubermenschProviderA;
    public final Provider<UbermenschProgram> ubermenschProviderB;
    public final Provider<UbermenschProgram> ubermenschProviderC;
    public final Provider<UbermenschProgram> ubermenschProviderD;
    public final Provider<UbermenschProgram> ubermenschProviderE;
    public final Provider<UbermenschProgram> ubermenschProviderF;

    public DialFaceMembersInjector(
            Provider<TexturedTintProgram> tintProgramProvider,
            Provider<TexturedProgram> texturedProgramProvider,
            Provider<UbermenschProgram> ubermenschProviderA,
            Provider<UbermenschProgram> ubermenschProviderB,
            Provider<UbermenschProgram> ubermenschProviderC,
            Provider<UbermenschProgram> ubermenschProviderD,
            Provider<UbermenschProgram> ubermenschProviderE,
            Provider<UbermenschProgram> ubermenschProviderF) {
        this.tintProgramProvider = tintProgramProvider;
        this.texturedProgramProvider = texturedProgramProvider;
        this.ubermenschProviderA = ubermenschProviderA;
        this.ubermenschProviderB = ubermenschProviderB;
        this.ubermenschProviderC = ubermenschProviderC;
        this.ubermenschProviderD = ubermenschProviderD;
        this.ubermenschProviderE = ubermenschProviderE;
        this.ubermenschProviderF = ubermenschProviderF;
    }

    @Override
    public void injectMembers(EaDigitalDialFace instance) {
        // A null face stops the injection before any provider's get() is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass's injected member is handled first through GLWatchFace_MembersInjector,
        // and the face's own fields are set after it.
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, tintProgramProvider);
        instance.texturedProgram = texturedProgramProvider.get();
        instance.texturedTintProgram = tintProgramProvider.get();
        instance.ubermenschDefault = ubermenschProviderA.get();
        instance.ubermenschTriple = ubermenschProviderB.get();
        instance.ubermenschDual = ubermenschProviderC.get();
        instance.ubermenschSingleTint = ubermenschProviderD.get();
        instance.ubermenschSingle = ubermenschProviderE.get();
        instance.ubermenschDualAlt = ubermenschProviderF.get();
    }

}
