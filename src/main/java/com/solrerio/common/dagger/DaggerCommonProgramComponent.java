/*
 * Implements CommonProgramComponent. initialize builds one DoubleCheck-wrapped provider per shader
 * program from the EngineProgramModule factories, then builds members injectors that hold those
 * providers. Each inject method hands its target to the matching injector, and the engine, icon
 * and short-text renderers go to NoOpMembersInjector instead. Because every provider is a
 * DoubleCheck, a program is created on its first get and then shared by every injector of the same
 * component instance. The Builder carries no state, so builder().build() and create() produce the
 * same result.
 */
package com.solrerio.common.dagger;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import inject.impl.NoOpMembersInjector;

import com.solrerio.common.GLShape;
import com.solrerio.common.GLShape_MembersInjector;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.renderer.BaseIconRenderer;
import com.solrerio.common.complication.renderer.BaseLargeImageRenderer;
import com.solrerio.common.complication.renderer.BaseLargeImageRenderer_MembersInjector;
import com.solrerio.common.complication.renderer.BaseLongTextRenderer;
import com.solrerio.common.complication.renderer.BaseLongTextRenderer_MembersInjector;
import com.solrerio.common.complication.renderer.BaseRangedValueRenderer;
import com.solrerio.common.complication.renderer.BaseRangedValueRenderer_MembersInjector;
import com.solrerio.common.complication.renderer.BaseShortTextRenderer;
import com.solrerio.common.complication.renderer.BaseSmallImageRenderer;
import com.solrerio.common.complication.renderer.BaseSmallImageRenderer_MembersInjector;
import com.solrerio.common.complication.renderer.ComplicationIcon;
import com.solrerio.common.complication.renderer.ComplicationIcon_MembersInjector;
import com.solrerio.common.octogem.OctogemWatchFace;
import com.solrerio.common.octogem.OctogemWatchFace_MembersInjector;
import com.solrerio.common.statusbar.StatusBarRenderer;
import com.solrerio.common.statusbar.StatusBarRenderer_MembersInjector;
import com.solrerio.engine.dagger.EngineProgramModule;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideColorBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideMultiplyBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideProgressBarTintProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideRangedValueProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideTexturedProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideTexturedTintProgramFactory;
import com.solrerio.engine.programs.ProgressBarTintProgram;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import javax.inject.Provider;

public final class DaggerCommonProgramComponent implements CommonProgramComponent {
  /**
   * Provider fields are filled once in initialize and are shared by every injector that needs the
   * same program type.
   */
  public Provider<TexturedTintProgram> provideTexturedTintProgramProvider;

  public Provider<TexturedProgram> provideTexturedProgramProvider;

  public MembersInjector<OctogemWatchFace> octogemWatchFaceMembersInjector;

  public MembersInjector<GLShape> gLShapeMembersInjector;

  public MembersInjector<ComplicationIcon> complicationIconMembersInjector;

  public MembersInjector<StatusBarRenderer> statusBarRendererMembersInjector;

  public MembersInjector<BaseLongTextRenderer> baseLongTextRendererMembersInjector;

  public Provider<UbermenschProgram> provideColorBlendProgramProvider;

  public MembersInjector<BaseLargeImageRenderer> baseLargeImageRendererMembersInjector;

  public Provider<ProgressBarTintProgram> provideProgressBarTintProgramProvider;

  public Provider<RangedValueProgram> provideRangedValueProgramProvider;

  public MembersInjector<BaseRangedValueRenderer> baseRangedValueRendererMembersInjector;

  public Provider<UbermenschProgram> provideMultiplyBlendProgramProvider;

  public MembersInjector<BaseSmallImageRenderer> baseSmallImageRendererMembersInjector;

  /**
   * The builder holds nothing that initialize reads, so construction depends only on the module
   * factories.
   */
  public DaggerCommonProgramComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static CommonProgramComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck.provider caches the first value the factory returns and hands back that same
    // instance on every later get, even across threads.
    this.provideTexturedTintProgramProvider =
        DoubleCheck.provider(
            EngineProgramModule_ProvideTexturedTintProgramFactory.INSTANCE);

    this.provideTexturedProgramProvider =
        DoubleCheck.provider(
            EngineProgramModule_ProvideTexturedProgramFactory.INSTANCE);

    // Providers must be assigned before the injectors that take them, because each injector
    // receives the field's value at construction, and a still-unassigned field would pass null.
    this.octogemWatchFaceMembersInjector =
        new OctogemWatchFace_MembersInjector(
            provideTexturedTintProgramProvider, provideTexturedProgramProvider);
    // The same tinted-program provider goes to GLShape, ComplicationIcon, BaseLongTextRenderer,
    // BaseRangedValueRenderer and OctogemWatchFace, so all of them get one shared
    // TexturedTintProgram.
    this.gLShapeMembersInjector =
        new GLShape_MembersInjector(provideTexturedTintProgramProvider);
    this.complicationIconMembersInjector =
        new ComplicationIcon_MembersInjector(provideTexturedTintProgramProvider);
    this.statusBarRendererMembersInjector =
        new StatusBarRenderer_MembersInjector(provideTexturedProgramProvider);
    this.baseLongTextRendererMembersInjector =
        new BaseLongTextRenderer_MembersInjector(provideTexturedTintProgramProvider);
    // The colour-blend and multiply-blend bindings both yield UbermenschProgram, but they have
    // separate providers and so produce separate instances.
    this.provideColorBlendProgramProvider =
        DoubleCheck.provider(
            EngineProgramModule_ProvideColorBlendProgramFactory.INSTANCE);

    this.baseLargeImageRendererMembersInjector =
        new BaseLargeImageRenderer_MembersInjector(
            provideTexturedProgramProvider, provideColorBlendProgramProvider);
    this.provideProgressBarTintProgramProvider =
        DoubleCheck.provider(
            EngineProgramModule_ProvideProgressBarTintProgramFactory.INSTANCE);

    this.provideRangedValueProgramProvider =
        DoubleCheck.provider(
            EngineProgramModule_ProvideRangedValueProgramFactory.INSTANCE);

    // The arguments follow the injector constructor's parameter order: tinted, progress-bar tint,
    // then ranged value.
    this.baseRangedValueRendererMembersInjector =
        new BaseRangedValueRenderer_MembersInjector(
            provideTexturedTintProgramProvider,
            provideProgressBarTintProgramProvider,
            provideRangedValueProgramProvider);
    this.provideMultiplyBlendProgramProvider =
        DoubleCheck.provider(
            EngineProgramModule_ProvideMultiplyBlendProgramFactory.INSTANCE);

    this.baseSmallImageRendererMembersInjector =
        new BaseSmallImageRenderer_MembersInjector(provideMultiplyBlendProgramProvider);
  }

  /**
   * injectMembers pulls each program from its provider and assigns it to the target's injected
   * fields.
   */
  @Override
  public void inject(ComplicationIcon icon) {
    complicationIconMembersInjector.injectMembers(icon);
  }

  @Override
  public void inject(StatusBarRenderer renderer) {
    statusBarRendererMembersInjector.injectMembers(renderer);
  }

  @Override
  public void inject(BaseLongTextRenderer renderer) {
    baseLongTextRendererMembersInjector.injectMembers(renderer);
  }

  @Override
  public void inject(GLShape shape) {
    gLShapeMembersInjector.injectMembers(shape);
  }

  @Override
  public void inject(OctogemWatchFace face) {
    octogemWatchFaceMembersInjector.injectMembers(face);
  }

  @Override
  public void inject(BaseLargeImageRenderer renderer) {
    baseLargeImageRendererMembersInjector.injectMembers(renderer);
  }

  @Override
  public void inject(BaseRangedValueRenderer renderer) {
    baseRangedValueRendererMembersInjector.injectMembers(renderer);
  }

  @Override
  public void inject(BaseSmallImageRenderer renderer) {
    baseSmallImageRendererMembersInjector.injectMembers(renderer);
  }

  @Override
  public void inject(GLWatchFaceService.Engine engine) {
    // A no-op injector, so the engine receives nothing from this component.
    NoOpMembersInjector.INSTANCE
        .injectMembers(engine);
  }

  @Override
  public void inject(BaseIconRenderer renderer) {
    NoOpMembersInjector.INSTANCE
        .injectMembers(renderer);
  }

  @Override
  public void inject(BaseShortTextRenderer renderer) {
    NoOpMembersInjector.INSTANCE
        .injectMembers(renderer);
  }

  public static final class Builder {
    public Builder() {}

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder engineProgramModule(EngineProgramModule engineProgramModule) {
      // A null module is rejected even though the module instance is never used.
      if (engineProgramModule == null) {
        throw new NullPointerException();
      }
      return this;
    }

    /**
     * Each build call returns a new component with its own cached programs.
     */
    public CommonProgramComponent build() {
      return new DaggerCommonProgramComponent(this);
    }
  }
}
