/*
 * Dagger members injector that sets BaseSmallImageRenderer's multiplyBlendProgram from one
 * provider. injectMembers rejects a null target, then calls get() once. The static method sets the
 * field on its own.
 */
package com.solrerio.common.complication.renderer;

import dagger.MembersInjector;

import com.solrerio.engine.programs.UbermenschProgram;

import javax.inject.Provider;

public final class BaseSmallImageRenderer_MembersInjector
    implements MembersInjector<BaseSmallImageRenderer> {
  public final Provider<UbermenschProgram> multiplyBlendProgramProvider;

  public BaseSmallImageRenderer_MembersInjector(
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    this.multiplyBlendProgramProvider = multiplyBlendProgramProvider;
  }

  public static MembersInjector<BaseSmallImageRenderer> create(
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    return new BaseSmallImageRenderer_MembersInjector(multiplyBlendProgramProvider);
  }

  @Override
  public void injectMembers(BaseSmallImageRenderer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider alone decides whether instances share one program.
    injectMultiplyBlendProgram(instance, multiplyBlendProgramProvider);
  }

  public static void injectMultiplyBlendProgram(
      BaseSmallImageRenderer instance,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }
}
