/*
 * Fills the injected members of engine objects with shader program instances. initialize builds
 * one caching provider per program type from each factory's INSTANCE, then passes those providers
 * to one members injector per engine type, so every object injected through the same component
 * sees the same program object of a given type. Each inject method only forwards its argument to
 * the matching injector. A component comes from create() or Builder.build(), and both run
 * initialize in the constructor before any inject call can happen.
 */
package com.solrerio.engine.dagger;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import com.solrerio.engine.AnimatedSprite;
import com.solrerio.engine.AnimatedSprite_MembersInjector;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.DrawableModel_MembersInjector;
import com.solrerio.engine.GLRadialText;
import com.solrerio.engine.GLRadialText_MembersInjector;
import com.solrerio.engine.GLString;
import com.solrerio.engine.GLStringWithMask;
import com.solrerio.engine.GLStringWithMask_MembersInjector;
import com.solrerio.engine.GLString_MembersInjector;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeString_MembersInjector;
import com.solrerio.engine.Sprite;
import com.solrerio.engine.Sprite_MembersInjector;
import com.solrerio.engine.particles.ParticleSystem;
import com.solrerio.engine.particles.ParticleSystem_MembersInjector;
import com.solrerio.engine.programs.TextEnvironmentalProgram;
import com.solrerio.engine.programs.TexturedMaskProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import javax.inject.Provider;

public final class DaggerEngineProgramComponent implements EngineProgramComponent {
  /**
   * Passed to every injector except the GLRadialText one, so the tinted program is created at most
   * once per component however many engine types use it.
   */
  public Provider<TexturedTintProgram> provideTexturedTintProgramProvider;

  public MembersInjector<AnimatedSprite> animatedSpriteMembersInjector;

  /**
   * Typed as UbermenschProgram but filled from the multiply-blend factory; the DrawableModel and
   * GLString injectors receive it.
   */
  public Provider<UbermenschProgram> provideMultiplyBlendProgramProvider;

  public MembersInjector<DrawableModel> drawableModelMembersInjector;

  public MembersInjector<ParticleSystem> particleSystemMembersInjector;

  public MembersInjector<Sprite> spriteMembersInjector;

  public Provider<TexturedProgram> provideTexturedProgramProvider;

  public MembersInjector<GLRadialText> gLRadialTextMembersInjector;

  public MembersInjector<GLString> gLStringMembersInjector;

  public Provider<TexturedMaskProgram> provideTexturedMaskProgramProvider;

  public MembersInjector<GLStringWithMask> gLStringWithMaskMembersInjector;

  public Provider<TextEnvironmentalProgram> provideTextEnvironmentalProgramProvider;

  public MembersInjector<GLUnicodeString> gLUnicodeStringMembersInjector;

  public DaggerEngineProgramComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same result as builder().build(), since the Builder holds no state.
   */
  public static EngineProgramComponent create() {
    return new Builder().build();
  }

  /**
   * Each provider is assigned before the first injector that takes it; moving an injector line
   * above its provider's assignment would pass that injector a null field value.
   */
  private void initialize(final Builder builder) {
      // DoubleCheck.provider caches the first program the factory returns and hands back that same
      // object on later get() calls; a second component builds its own cache and its own programs.
      this.provideTexturedTintProgramProvider = DoubleCheck.provider(EngineProgramModule_ProvideTexturedTintProgramFactory.INSTANCE);
      this.animatedSpriteMembersInjector = new AnimatedSprite_MembersInjector(provideTexturedTintProgramProvider);
      this.provideMultiplyBlendProgramProvider = DoubleCheck.provider(EngineProgramModule_ProvideMultiplyBlendProgramFactory.INSTANCE);
      this.drawableModelMembersInjector = new DrawableModel_MembersInjector(provideTexturedTintProgramProvider, provideMultiplyBlendProgramProvider);
      this.particleSystemMembersInjector = new ParticleSystem_MembersInjector(provideTexturedTintProgramProvider);
      this.spriteMembersInjector = new Sprite_MembersInjector(provideTexturedTintProgramProvider);
      this.provideTexturedProgramProvider = DoubleCheck.provider(EngineProgramModule_ProvideTexturedProgramFactory.INSTANCE);
      this.gLRadialTextMembersInjector = new GLRadialText_MembersInjector(provideTexturedProgramProvider);
      this.gLStringMembersInjector = new GLString_MembersInjector(provideTexturedTintProgramProvider, provideMultiplyBlendProgramProvider);
      this.provideTexturedMaskProgramProvider = DoubleCheck.provider(EngineProgramModule_ProvideTexturedMaskProgramFactory.INSTANCE);
      this.gLStringWithMaskMembersInjector = new GLStringWithMask_MembersInjector(provideTexturedTintProgramProvider, provideTexturedMaskProgramProvider);
      this.provideTextEnvironmentalProgramProvider = DoubleCheck.provider(EngineProgramModule_ProvideTextEnvironmentalProgramFactory.INSTANCE);
      this.gLUnicodeStringMembersInjector = new GLUnicodeString_MembersInjector(provideTexturedTintProgramProvider, provideTextEnvironmentalProgramProvider);
    }

  @Override
  public void inject(AnimatedSprite animatedSprite) {
    animatedSpriteMembersInjector.injectMembers(animatedSprite);
  }

  @Override
  public void inject(DrawableModel drawableModel) {
    drawableModelMembersInjector.injectMembers(drawableModel);
  }

  @Override
  public void inject(ParticleSystem particleSystem) {
    particleSystemMembersInjector.injectMembers(particleSystem);
  }

  @Override
  public void inject(Sprite sprite) {
    spriteMembersInjector.injectMembers(sprite);
  }

  @Override
  public void inject(GLRadialText glRadialText) {
    gLRadialTextMembersInjector.injectMembers(glRadialText);
  }

  @Override
  public void inject(GLString glString) {
    gLStringMembersInjector.injectMembers(glString);
  }

  @Override
  public void inject(GLStringWithMask glStringWithMask) {
    gLStringWithMaskMembersInjector.injectMembers(glStringWithMask);
  }

  @Override
  public void inject(GLUnicodeString glUnicodeString) {
    gLUnicodeStringMembersInjector.injectMembers(glUnicodeString);
  }

  public static final class Builder {
    public Builder() {}

    /**
     * Each call makes a new component with its own cached programs.
     */
    public EngineProgramComponent build() {
      return new DaggerEngineProgramComponent(this);
    }

    /** @deprecated This method does nothing. */
    @Deprecated
    public Builder engineProgramModule(EngineProgramModule engineProgramModule) {
      // Rejects a null module with a NullPointerException but otherwise ignores the argument,
      // because initialize uses only the static factory INSTANCEs.
      if (engineProgramModule == null) {
        throw new NullPointerException();
      }
      return this;
    }
  }
}
