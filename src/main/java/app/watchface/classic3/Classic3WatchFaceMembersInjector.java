/*
 * Fills a Classic3WatchFace's shader program fields from providers passed in at construction.
 * injectMembers first hands the textured tint provider to the base GLWatchFace injector for its
 * own field, then takes one object from each provider and assigns it to the matching public field.
 */
package app.watchface.classic3;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class Classic3WatchFaceMembersInjector implements MembersInjector<Classic3WatchFace> {

    public final Provider<TexturedTintProgram> texturedTintProgramProvider;
    /**
     * One provider per numbered program field; the numbers only pair a provider with the field of
     * the same name.
     */
    public final Provider<UbermenschProgram> ubermenschProgram18Provider;
    public final Provider<UbermenschProgram> ubermenschProgram6Provider;
    public final Provider<UbermenschProgram> ubermenschProgram21Provider;
    public final Provider<UbermenschProgram> ubermenschProgram29Provider;
    public final Provider<UbermenschProgram> ubermenschProgram1Provider;
    public final Provider<UbermenschProgram> ubermenschProgram7Provider;

    public Classic3WatchFaceMembersInjector(
            Provider<TexturedTintProgram> texturedTintProgramProvider,
            Provider<UbermenschProgram> ubermenschProgram18Provider,
            Provider<UbermenschProgram> ubermenschProgram6Provider,
            Provider<UbermenschProgram> ubermenschProgram21Provider,
            Provider<UbermenschProgram> ubermenschProgram29Provider,
            Provider<UbermenschProgram> ubermenschProgram1Provider,
            Provider<UbermenschProgram> ubermenschProgram7Provider
    ) {
        this.texturedTintProgramProvider = texturedTintProgramProvider;
        this.ubermenschProgram18Provider = ubermenschProgram18Provider;
        this.ubermenschProgram6Provider = ubermenschProgram6Provider;
        this.ubermenschProgram21Provider = ubermenschProgram21Provider;
        this.ubermenschProgram29Provider = ubermenschProgram29Provider;
        this.ubermenschProgram1Provider = ubermenschProgram1Provider;
        this.ubermenschProgram7Provider = ubermenschProgram7Provider;
    }

    @Override
    public void injectMembers(Classic3WatchFace instance) {
        // Rejects null with a NullPointerException before anything is assigned.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // The tint provider is used twice, here for the inherited field and below for this class's
        // field; whether both get the same object depends on the provider's scope.
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
        instance.texturedTintProgram = texturedTintProgramProvider.get();
        instance.ubermenschProgram18 = ubermenschProgram18Provider.get();
        instance.ubermenschProgram6 = ubermenschProgram6Provider.get();
        instance.ubermenschProgram21 = ubermenschProgram21Provider.get();
        instance.ubermenschProgram29 = ubermenschProgram29Provider.get();
        instance.ubermenschProgram1 = ubermenschProgram1Provider.get();
        instance.ubermenschProgram7 = ubermenschProgram7Provider.get();
    }
}
