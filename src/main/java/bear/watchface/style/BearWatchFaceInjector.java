/*
 * Dagger members injector for BearWatchFace. injectMembers casts its argument and rejects null. It
 * then hands the tint program to GLWatchFace_MembersInjector and sets texturedProgram and
 * radialProgram from their providers. draw uses both of these fields, so injection must happen
 * first.
 */
package bear.watchface.style;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.RadialProgressBarProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BearWatchFaceInjector implements MembersInjector
{
    public final Provider<TexturedTintProgram> tintProgramProvider;

    public final Provider<TexturedProgram> texturedProgramProvider;

    public final Provider<RadialProgressBarProgram> radialProgramProvider;

    @Override
    public void injectMembers(Object beanObi)
    {
        // A wrong type throws ClassCastException here, but null passes the cast, so it is checked
        // separately below.
        BearWatchFace bean = (BearWatchFace) beanObi;
        if (bean == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        GLWatchFace_MembersInjector.injectTexturedTintProgram(bean, tintProgramProvider);
        // get() is called on every injection, so each call sets the fields again from the
        // providers.
        bean.texturedProgram = texturedProgramProvider.get();
        bean.radialProgram = radialProgramProvider.get();
    }

    public BearWatchFaceInjector(Provider<TexturedTintProgram> tintProgramProvider, Provider<TexturedProgram> texturedProgramProvider, Provider<RadialProgressBarProgram> radialProgramProvider)
    {
        this.tintProgramProvider = tintProgramProvider;
        this.texturedProgramProvider = texturedProgramProvider;
        this.radialProgramProvider = radialProgramProvider;
    }
}
