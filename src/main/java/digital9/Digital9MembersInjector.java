/*
 * Fills a Digital9WatchFace's program fields from two providers: the tint program through the
 * shared GLWatchFace injector helper, and texturedProgram directly from its provider.
 */
package digital9;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Digital9MembersInjector implements MembersInjector<Digital9WatchFace> {
	public final Provider<TexturedTintProgram> tintProgramProvider;

	public final Provider<TexturedProgram> texturedProgramProvider;

	public Digital9MembersInjector(Provider<TexturedTintProgram> tintProgramProvider, Provider<TexturedProgram> texturedProgramProvider) {
		this.tintProgramProvider = tintProgramProvider;
		this.texturedProgramProvider = texturedProgramProvider;
	}

	@Override
	public void injectMembers(Digital9WatchFace instance) {
		// A null target is rejected before any provider is touched.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, tintProgramProvider);
		// get() is called on every injection, so the instance receives whatever the provider
		// yields at that moment.
		instance.texturedProgram = texturedProgramProvider.get();
	}
}
