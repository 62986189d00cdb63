/*
 * Dagger members injector for GLRadialText: it stores a TexturedProgram provider and, on
 * injection, assigns the provider's instance to the texturedProgram field.
 */
package com.solrerio.engine;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedProgram;

import javax.inject.Provider;

public final class GLRadialText_MembersInjector implements MembersInjector<GLRadialText>
{
	public final Provider<TexturedProgram> texturedProgramProvider;
	
	public GLRadialText_MembersInjector(Provider<TexturedProgram> texturedProgramProvider)
	{
		this.texturedProgramProvider = texturedProgramProvider;
	}
	
	public static MembersInjector<GLRadialText> create(Provider<TexturedProgram> texturedProgramProvider)
	{
		return new GLRadialText_MembersInjector(texturedProgramProvider);
	}
	
	@Override
	public void injectMembers(GLRadialText instance)
	{
		// A null target fails with a NullPointerException before the provider is asked.
		if (instance == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.texturedProgram = texturedProgramProvider.get();
	}
	
	/**
	 * Same assignment without the null check, for use without an injector instance.
	 */
	public static void injectTexturedProgram(GLRadialText instance, Provider<TexturedProgram> texturedProgramProvider)
	{
		instance.texturedProgram = texturedProgramProvider.get();
	}
}
