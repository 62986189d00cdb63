/*
 * Dagger members injector for BaseRangedValueRenderer. It sets three program fields,
 * texturedTintProgram, progressBarTintProgram and rangedValueProgram, each from its own provider.
 * The constructor and the create factory take the providers in that same order. injectMembers
 * rejects a null target and then assigns the fields one after another, calling get() once per
 * provider. Each static inject method assigns a single field and can be used alone.
 */
package com.solrerio.common.complication.renderer;

import dagger.MembersInjector;

import com.solrerio.engine.programs.ProgressBarTintProgram;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class BaseRangedValueRenderer_MembersInjector
    implements MembersInjector<BaseRangedValueRenderer> {
  public final Provider<TexturedTintProgram> texturedTintProgramProvider;
  public final Provider<ProgressBarTintProgram> progressBarTintProgramProvider;
  public final Provider<RangedValueProgram> rangedValueProgramProvider;

  public BaseRangedValueRenderer_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<ProgressBarTintProgram> progressBarTintProgramProvider,
      Provider<RangedValueProgram> rangedValueProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.progressBarTintProgramProvider = progressBarTintProgramProvider;
    this.rangedValueProgramProvider = rangedValueProgramProvider;
  }

  public static MembersInjector<BaseRangedValueRenderer> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<ProgressBarTintProgram> progressBarTintProgramProvider,
      Provider<RangedValueProgram> rangedValueProgramProvider) {
    return new BaseRangedValueRenderer_MembersInjector(
        texturedTintProgramProvider, progressBarTintProgramProvider, rangedValueProgramProvider);
  }

  @Override
  public void injectMembers(BaseRangedValueRenderer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in constructor order; each provider's get() decides which instance is
    // handed over.
    injectTexturedTintProgram(instance, texturedTintProgramProvider);
    injectProgressBarTintProgram(instance, progressBarTintProgramProvider);
    injectRangedValueProgram(instance, rangedValueProgramProvider);
  }

  public static void injectTexturedTintProgram(
      BaseRangedValueRenderer instance,
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectProgressBarTintProgram(
      BaseRangedValueRenderer instance,
      Provider<ProgressBarTintProgram> progressBarTintProgramProvider) {
    instance.progressBarTintProgram = progressBarTintProgramProvider.get();
  }

  public static void injectRangedValueProgram(
      BaseRangedValueRenderer instance,
      Provider<RangedValueProgram> rangedValueProgramProvider) {
    instance.rangedValueProgram = rangedValueProgramProvider.get();
  }
}
