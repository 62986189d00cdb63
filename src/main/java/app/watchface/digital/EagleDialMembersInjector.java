/*
 * Fills the shader-program fields of an EagleDigitalDial from five Dagger providers. The
 * constructor only stores the providers. Each injectMembers call casts its argument, rejects null,
 * and passes the tint-program provider to the shared GLWatchFace injector helper. It then pulls
 * one value from each remaining provider into the dial's public fields.
 */
package app.watchface.digital;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EagleDialMembersInjector implements MembersInjector {
    public final Provider<TexturedTintProgram> dialProgramProvider;
    public final Provider<TexturedProgram> texturedProgramProvider;
    public final Provider<UbermenschProgram> handProgramProvider;
    public final Provider<UbermenschProgram> secondHandProgramProvider;
    public final Provider<UbermenschProgram> backgroundProgramProvider;

    public EagleDialMembersInjector(
            Provider<TexturedTintProgram> dialProgramProvider,
            Provider<TexturedProgram> texturedProgramProvider,
            Provider<UbermenschProgram> handProgramProvider,
            Provider<UbermenschProgram> secondHandProgramProvider,
            Provider<UbermenschProgram> backgroundProgramProvider) {
        this.dialProgramProvider = dialProgramProvider;
        this.texturedProgramProvider = texturedProgramProvider;
        this.handProgramProvider = handProgramProvider;
        this.secondHandProgramProvider = secondHandProgramProvider;
        this.backgroundProgramProvider = backgroundProgramProvider;
    }

    @Override
    public void injectMembers(Object object) {
        // The cast comes before the null check. A null argument passes the cast and reaches the
        // explicit NullPointerException, while an object of another type fails with
        // ClassCastException.
        EagleDigitalDial instance = (EagleDigitalDial) object;
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, dialProgramProvider);

        instance.texturedProgram = texturedProgramProvider.get();
        // Fields are filled in provider order, not by name: the provider held as
        // handProgramProvider fills dialProgram, which tints the eagle emblem, and
        // secondHandProgramProvider fills handProgram, which draws the preview second hand.
        instance.dialProgram = handProgramProvider.get();
        instance.handProgram = secondHandProgramProvider.get();
        instance.backgroundProgram = backgroundProgramProvider.get();
    }
}
