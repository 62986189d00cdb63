/*
 * Fills a Classic5WatchFace's public drawing-program fields from five Dagger providers given to
 * the constructor. injectMembers rejects a null target, passes the tint provider to the base-class
 * injector, then calls get() on each provider and stores each result in its matching field. Two
 * providers have the same type, UbermenschProgram, and feed separate fields, so the face can hold
 * two programs of that type.
 */
package app.watchface.classic5;

import dagger.MembersInjector;
import javax.inject.Provider;
import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.HardLightBlendTextureProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Members injector for the watch face; it only assigns fields and leaves construction to the
 * caller.
 */
public final class Classic5Injector implements MembersInjector<Classic5WatchFace>
{
    public final Provider<TexturedTintProgram> texturedTintProvider;
    public final Provider<TexturedProgram> texturedProvider;
    public final Provider<HardLightBlendTextureProgram> hardLightProvider;
    /**
     * Both Ubermensch providers have the same type, so only the constructor argument order decides
     * which one becomes the primary field and which the secondary.
     */
    public final Provider<UbermenschProgram> ubermenschProviderPrimary;
    public final Provider<UbermenschProgram> ubermenschProviderSecondary;

    public Classic5Injector(Provider<TexturedTintProgram> texturedTintProvider,
                             Provider<TexturedProgram> texturedProvider,
                             Provider<HardLightBlendTextureProgram> hardLightProvider,
                             Provider<UbermenschProgram> ubermenschProviderPrimary,
                             Provider<UbermenschProgram> ubermenschProviderSecondary)
    {
        this.texturedTintProvider = texturedTintProvider;
        this.texturedProvider = texturedProvider;
        this.hardLightProvider = hardLightProvider;
        this.ubermenschProviderPrimary = ubermenschProviderPrimary;
        this.ubermenschProviderSecondary = ubermenschProviderSecondary;
    }

    @Override
    public void injectMembers(Classic5WatchFace instance)
    {
        // Fails before any provider is touched, so a null target never triggers program creation.
        if (instance == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base-class injector receives the provider itself; the next lines call get()
        // separately for each field, so whether fields share an instance depends on the provider's
        // scoping.
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProvider);
        instance.texturedProgram = texturedProvider.get();
        instance.texturedTintProgram = texturedTintProvider.get();
        instance.hardLightProgram = hardLightProvider.get();
        instance.ubermenschProgramPrimary = ubermenschProviderPrimary.get();
        instance.ubermenschProgramSecondary = ubermenschProviderSecondary.get();
    }
}
