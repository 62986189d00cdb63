/*
 * Renders a styled digital watch dial with OpenGL, keeping its chosen style elements in fields
 * that the Styleable setters change and draw reads each frame. surfaceCreated must run before
 * draw: it injects the shader programs, restores the saved style selection from shared-preferences
 * JSON, and builds the render targets, models and textures that draw uses. Setters for dorroVo,
 * the dial color and the pop color raise atomic dirty flags. draw clears those flags while
 * rebuilding the dial model or recoloring complication 4. In interactive mode draw passes the
 * picture between two screen-sized render targets, layering dial, ticks, accents, complications
 * and hands, then draws the result with a top reflection.
 */
package app.watchface.dial2;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.style.BezelHolder;
import app.style.ElementProvider;
import app.style.HandHolder;
import app.style.WatchHandsRenderer;
import app.watchface.WatchFaceBase;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.RenderToTextureHelper;
import com.solrerio.engine.Texture;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.MultiplyBlendTextureAndNormalBlendTextureProgram;
import com.solrerio.engine.programs.MultiplyBlendTextureAndOverlayBlendTextureProgram;
import com.solrerio.engine.programs.NormalBlendTextureProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.concurrent.atomic.AtomicBoolean;

public class DigitalDialFace extends WatchFaceBase implements Styleable.DialStyleable, Styleable.DialColorable, Styleable.HandColorable, HandHolder, BezelHolder, Styleable.PopColorable, Styleable.AccentColorable, ElementProvider {
  public static final String TAG = "d";

  /**
   * These defaults hold until surfaceCreated restores a saved selection. An id that the catalog
   * does not match leaves the default in place.
   */
  public StyleElement dorroVo = Digital4StyleCatalog.matteStyle;
  public StyleElement dialColor = Digital4StyleCatalog.greyStyle;
  public StyleElement handColor = Digital4StyleCatalog.navyStyle;
  public StyleElement featureColor = Digital4StyleCatalog.whiteStyle;
  public StyleElement featureColor2 = Digital4StyleCatalog.navyStyle;
  public StyleElement popColor = Digital4StyleCatalog.navyStyle;
  public StyleElement accentColor = Digital4StyleCatalog.navyStyle;
  public StyleElement accentColor2 = Digital4StyleCatalog.whiteStyle;

  /**
   * A 4x4 matrix for one gauge tick, filled once in surfaceCreated and rotated for each tick in
   * draw.
   */
  public final float[] tickTransform = new float[16];

  public Model dialMatteModel;

  /**
   * An offscreen target at screen size. dialRenderModel is a unit quad over its texture, so
   * drawing that model samples whatever was last rendered into this target.
   */
  public RenderToTextureHelper dialRenderTarget;
  public Model dialRenderModel;

  /**
   * The second target. The passes in draw alternate between it and dialRenderTarget, each drawing
   * the other's quad.
   */
  public RenderToTextureHelper handRenderTarget;
  public Model handRenderModel;

  public DrawableModel logoModel;
  public DrawableModel logoShadowModel;
  public DrawableModel tracking1Model;
  public DrawableModel tracking2Model;
  public DrawableModel ambientModel;

  public Model tickModel;

  public Texture shadowTexture1;
  public Texture shadowTexture2;
  public Texture reflectionTexture1;
  public Texture reflectionTexture2;
  public Texture reflectionTopTexture;

  public WatchHandsRenderer handsRenderer;

  // flags to indicate which model to regenerate
  public final AtomicBoolean dialDirty = new AtomicBoolean(true);
  /**
   * Both flags start true, so the first draw rebuilds the dial model and pushes the pop color even
   * if no setter has run.
   */
  public final AtomicBoolean popDirty = new AtomicBoolean(true);


  // Program instances injected from component
  public TexturedProgram dialProgram;
  public TexturedTintProgram texturedTintProgram;
  public UbermenschProgram ubermenschPrimaryProgram;
  public UbermenschProgram ubermenschSecondaryProgram;
  public UbermenschProgram ubermenschSingleProgram;
  public UbermenschProgram ubermenschDualProgram;
  public UbermenschProgram ubermenschTripleProgram;
  public UbermenschProgram ubermenschOverlayProgram;
  public UbermenschProgram ubermenschGradientProgram;
  public MultiplyBlendTextureAndOverlayBlendTextureProgram multiplyOverlayProgram;
  public MultiplyBlendTextureAndNormalBlendTextureProgram multiplyNormalProgram;
  public NormalBlendTextureProgram normalBlendProgram;

  public DigitalDialFace() {
  }

  public static DigitalDialFace getInstance() {
    return DigitalDialFace.InstanceHolder.instance;
  }

  @Override
  public void surfaceCreated(Context applicationContext) {
    super.surfaceCreated(applicationContext);
    // Dagger member injection
    ((ProgramComponent) app.watchface.util.AppComponent.database).blendRendererH2.injectMembers(this);

    Log.i(TAG, "surfaceCreated()");

    // A null or empty stored string falls back to a new StyleSelection created through
    // styleConfigs, and the checks below then read that object's ids.
    Digital4StyleConfigs styleConfigs = Digital4StyleConfigs.getOrCreate(applicationContext);
    String json = styleConfigs.getJsonFromSharedPrefs();
    styleConfigs.selection = json != null && !json.isEmpty() ? DataAcquirer.getInstance().gson.fromJson(json, Digital4StyleConfigs.StyleSelection.class) : styleConfigs.new StyleSelection();

    new StringBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(styleConfigs.selection)).toString();

    Digital4StyleCatalog styleCatalog = new Digital4StyleCatalog(styleConfigs.applicationContext);
    // Restored styles are written to the shared instance from getInstance(). That is this face
    // only when this object is that instance.
    DigitalDialFace digitalDialFace = getInstance();

    // Each block below looks up the saved id in its named style list and replaces the field only
    // when a match is found. dorroVo and dialColor also raise dialDirty, and popColor raises
    // popDirty, because only those feed state cached in draw.
    if (styleConfigs.selection.dorroVoId != null) {
      StyleElement styleElement = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("dial_styleable"), styleConfigs.selection.dorroVoId);
      if (styleElement != null) {
        digitalDialFace.dorroVo = styleElement;
        digitalDialFace.dialDirty.set(true);
      }
    }
    if (styleConfigs.selection.dialColorId != null) {
      StyleElement styleElement = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("dial_colorable"), styleConfigs.selection.dialColorId);
      if (styleElement != null) {
        digitalDialFace.dialColor = styleElement;
        digitalDialFace.dialDirty.set(true);
      }
    }
    if (styleConfigs.selection.handColorId != null) {
      StyleElement styleElement = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("hand_colorable"), styleConfigs.selection.handColorId);
      if (styleElement != null) {
        digitalDialFace.handColor = styleElement;
      }
    }
    if (styleConfigs.selection.featureColorId != null) {
      StyleElement styleElement = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("feature_colorable"), styleConfigs.selection.featureColorId);
      if (styleElement != null) {
        digitalDialFace.featureColor = styleElement;
      }
    }
    if (styleConfigs.selection.featureColorId2 != null) {
      StyleElement styleElement = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("feature_colorable_2"), styleConfigs.selection.featureColorId2);
      if (styleElement != null) {
        digitalDialFace.featureColor2 = styleElement;
      }
    }
    if (styleConfigs.selection.popColorId != null) {
      StyleElement styleElement = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("pop_colorable"), styleConfigs.selection.popColorId);
      if (styleElement != null) {
        digitalDialFace.popColor = styleElement;
        digitalDialFace.popDirty.set(true);
      }
    }
    if (styleConfigs.selection.accentColorId != null) {
      StyleElement styleElement = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("accent_colorable"), styleConfigs.selection.accentColorId);
      if (styleElement != null) {
        digitalDialFace.accentColor = styleElement;
      }
    }
    if (styleConfigs.selection.accentColorId2 != null) {
      StyleElement styleElement = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("accent_colorable_2"), styleConfigs.selection.accentColorId2);
      if (styleElement != null) {
        digitalDialFace.accentColor2 = styleElement;
      }
    }

    setMovement(GLWatchFace.Movement.Quartz);
    // Both targets match the screen size in pixels. Each is wrapped in a unit quad over its
    // texture, so later passes can draw one target's content into the other.
    dialRenderTarget = new RenderToTextureHelper(GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx);
    dialRenderModel = ModelLoader.createUnitQuadModel(dialRenderTarget.getTexture());
    handRenderTarget = new RenderToTextureHelper(GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx);
    handRenderModel = ModelLoader.createUnitQuadModel(handRenderTarget.getTexture());

    handsRenderer = new WatchHandsRenderer();
    // Hand angle
    handsRenderer.setHourAngle(-16.0f);
    handsRenderer.setMinuteAngle(-10.0f);
    handsRenderer.setHandModels("ea_digital4/hand_minute.png", -129, "ea_digital4/hand_minute_shadow.png", -129, "ea_digital4/hand_hour.png", -137, "ea_digital4/hand_hour_shadow.png", -137, "ea_digital4/hand_minute.png", "ea_digital4/hand_hour.png");

    WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454);
    dialMatteModel = ModelLoader.createUnitQuadModel("ea_digital4/dial_texture_matte_30.png");
    tickModel = ModelLoader.createUnitQuadModel("ea_digital4/gauge_tick.png");

    float tickDist = -100.5f;
    // Writes the tick's placement at distance -100.5 into tickTransform once. draw then rotates
    // that fixed matrix for each of the twelve ticks.
    transformHelper.createTransformForTexture(tickTransform, tickModel, tickDist);
    reflectionTexture1 = TextureLoader.getInstance().createTexture("ea_digital4/dial_reflection_1.png");
    reflectionTexture2 = TextureLoader.getInstance().createTexture("ea_digital4/dial_reflection_2.png");
    reflectionTopTexture = TextureLoader.getInstance().createTexture("ea_digital4/dial_reflection_top.png");
    shadowTexture1 = TextureLoader.getInstance().createTexture("ea_digital4/dial_shadow_1.png");
    shadowTexture2 = TextureLoader.getInstance().createTexture("ea_digital4/dial_shadow_2.png");

    logoModel = new DrawableModel(transformHelper, "ea_digital4/logo.png");
    logoShadowModel = new DrawableModel(transformHelper, "ea_digital4/logo_shadow.png", 2 * 2, 2 * -2);
    tracking1Model = new DrawableModel(transformHelper, "ea_digital4/tracking_1.png");
    tracking2Model = new DrawableModel(transformHelper, "ea_digital4/tracking_2.png");
    ambientModel = new DrawableModel(transformHelper, "ea_digital4/dial_ambient.png");
  }

  @Override
  public void draw(boolean _ambient) {
    super.draw(_ambient);

    // Check the flag if any color has changed after the dial is created/recreated, if so update
    if (dialDirty.compareAndSet(true, false)) {
      // delete current models
      dialMatteModel.deleteMaterials();

      // generate new models
      String dialTexture;
      // Flagged styles use a fixed matte texture (20 when the color's int is 1, else 30); others
      // build the file name from the style id, which must match an existing asset.
      if (dorroVo.getFlag() && dialColor.getInt() == 1) {
        dialTexture = "ea_digital4/dial_texture_matte_20.png";
      } else if (dorroVo.getFlag()) dialTexture = "ea_digital4/dial_texture_matte_30.png";
      else dialTexture = "ea_digital4/dial_texture_" + dorroVo.getId() + ".png";
      dialMatteModel = ModelLoader.createUnitQuadModel(dialTexture);
    }

    // Pushes the pop color into complication 4 once per change rather than every frame.
    if (popDirty.compareAndSet(true, false)) {
      getComplicationList().getComplication(4).setComplicationColors(popColor.getColorRgba());
    }

    // The dirty flags above are consumed before this return, so pending style changes are applied
    // even while rendering is disabled.
    if (!getRenderEnable()) return;

    // Draw everything
    if (_ambient) {
      // Ambient mode skips both render targets: the ambient model and then the hands draw straight
      // to whatever target is current.
      ambientModel.draw();
    } else {
      // Render dial components
      dialRenderTarget.beginRenderingToTexture();
      // Dial plate
      Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
      Model model = dialMatteModel;
      float[] matrix = mvpMatrix;
      StyleElement style = dialColor;
      // Pick the dial program by shader type
      switch (style.getShaderType()) {
        case ColorBlend:
          ubermenschSingleProgram.draw(model, matrix, new float[][]{colorWithIndexedAlpha(style, 0)});
          break;
        case SoftLightBlendAndMultiplyBlend:
          ubermenschGradientProgram.draw(model, matrix, new float[][]{colorWithIndexedAlpha(style, 0), colorWithIndexedAlpha(style, 1)});
          break;
        case OverlayBlendAndMultiplyBlend:
          ubermenschDualProgram.draw(model, matrix, new float[][]{colorWithIndexedAlpha(style, 0), colorWithIndexedAlpha(style, 1)});
          break;
        case ColorBlendAndOverlayBlendAndMultiplyBlend:
          ubermenschTripleProgram.draw(model, matrix, new float[][]{colorWithIndexedAlpha(style, 0), colorWithIndexedAlpha(style, 1), colorWithIndexedAlpha(style, 2)});
          break;
        case MultiplyBlend:
          ubermenschPrimaryProgram.draw(model, matrix, new float[][]{colorWithIndexedAlpha(style, 0)});
          break;
        case ColorBlendAndMultiplyBlend:
          ubermenschOverlayProgram.draw(model, matrix, new float[][]{colorWithIndexedAlpha(style, 0), colorWithIndexedAlpha(style, 1)});
          break;
        case NormalBlend:
          ubermenschSecondaryProgram.draw(model, matrix, new float[][]{colorWithIndexedAlpha(style, 0)});
          break;
        default:
          dialProgram.draw(model, matrix);
      }

      dialRenderTarget.endRenderingToTexture();

      // The dial texture just rendered is drawn into the hand target with shadowTexture2 and
      // reflectionTexture2, passing 0.8 and 1.0. The ticks are then drawn over it.
      handRenderTarget.beginRenderingToTexture();
      // Shadow
      Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
      multiplyOverlayProgram.draw(dialRenderModel, shadowTexture2, reflectionTexture2, mvpMatrix, 0.8f, 1.0f);

      // Gauge ticks
      float rotAngle = -15.0f;
      for (int i = 1; i <= 12; i++) {
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, rotAngle, 0, 0, 1);
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, tickTransform, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        int secondsAsTicks;
        // If complication 4 is enabled and holds type code 5, its ranged value sets the lit count:
        // 0.5 gives 50 / 8.33 = 6.00, truncated to 6, plus 1 = 7. Otherwise secondsAngle is
        // divided by -30 and truncated, so -95 gives 3.
        if (getComplicationList().isComplicationEnabled(4) && getComplicationList().getComplication(4).getComplicationData().getType() == 5) {
          secondsAsTicks = ((int) ((getComplicationList().getComplication(4).getRangedValueRenderer().getValue() * 100f) / 8.33f)) + 1;
        } else secondsAsTicks = (int) (secondsAngle / -30f);
        StyleElement tickColor;
        // Ticks numbered up to the lit count use featureColor, and the rest use featureColor2.
        if (secondsAsTicks >= i) {
          tickColor = featureColor;
        } else tickColor = featureColor2;
        texturedTintProgram.draw(tickModel, mvpMatrix, tickColor.getColorRgba());
        rotAngle -= 30;
      }

      handRenderTarget.endRenderingToTexture();
      // Back in the dial target, the hand target's content (dial plus ticks) is drawn with
      // shadowTexture1 and reflectionTexture1. Accents, logo and complications are then layered on
      // top.
      dialRenderTarget.beginRenderingToTexture();

      // Accent
      Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
      multiplyNormalProgram.draw(handRenderModel, shadowTexture1, reflectionTexture1, mvpMatrix, 1, 1);
      tracking1Model.draw(accentColor.getColorRgba());
      tracking2Model.draw(accentColor2.getColorRgba());

      // Logo and shadow (only when complication 4 is disabled)
      if (!getComplicationList().isComplicationEnabled(4)) {
        // Shadow alpha is 0.6 for a flagged dial color and 0.3 otherwise, the same choice the
        // hands make below.
        logoShadowModel.multiplyDraw(dialColor.getFlag() ? colorWithAlpha(dialColor, 0.6f) : colorWithAlpha(dialColor, 0.3f));
        logoModel.draw(popColor.getColorRgba());
      }

      // Complications
      if (shouldDrawComplicationData) {
        getComplicationList().drawComplicationData();
      }

      // A tap is drawn only when one occurred and its id is non-negative, so a negative id never
      // reaches getComplication.
      if (hasTapped && tappedComplicationId >= 0) {
        getComplicationList().getComplication(tappedComplicationId).drawTap();
      }
    }

    // Hands
    handsRenderer.drawHourHand(hoursAngle, _ambient, handColor.getColorRgba(), dialColor.getFlag() ? 0.6f : 0.3f, StyleElement.ShaderType.MultiplyBlend);
    handsRenderer.drawMinuteHand(minutesAngle, _ambient, handColor.getColorRgba(), dialColor.getFlag() ? 0.6f : 0.3f, StyleElement.ShaderType.MultiplyBlend);
    if (!_ambient) {
      // Closing the dial target and drawing its quad with reflectionTopTexture at 0.5 puts the
      // composed frame on the current target.
      dialRenderTarget.endRenderingToTexture();
      Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
      normalBlendProgram.draw(dialRenderModel, reflectionTopTexture, mvpMatrix, 0.5f);
    }
  }

  // Colors
  public final float[] colorWithAlpha(StyleElement style, float value) {
    // Keeps the red, green and blue of the style's first color and replaces alpha with the given
    // value, for example 0.3 for an unflagged logo shadow.
    return new float[]{style.getColorRgba(0)[0], style.getColorRgba(0)[1], style.getColorRgba(0)[2], value};
  }

  /**
   * Alpha is taken from the style's second color at the given component, so index 1 uses that
   * color's second slot as alpha.
   */
  public final float[] colorWithIndexedAlpha(StyleElement style, int index) {
    return new float[]{style.getColorRgba(0)[0], style.getColorRgba(0)[1], style.getColorRgba(0)[2], style.getColorRgba(1)[index]};
  }

  @Override
  public void setHand(StyleElement style) {
    this.featureColor = style;
  }

  @Override
  public StyleElement getHand() {
    return this.featureColor;
  }

  /**
   * The bezel slot maps to featureColor2, the unlit tick color.
   */
  @Override
  public StyleElement getBezel() {
    return this.featureColor2;
  }

  @Override
  public StyleElement getAccentColor() {
    return this.accentColor;
  }

  @Override
  public StyleElement getDialColor() {
    return this.dialColor;
  }

  @Override
  public StyleElement getDorroVo() {
    return this.dorroVo;
  }

  @Override
  public StyleElement getHandColor() {
    return this.handColor;
  }

  @Override
  public StyleElement getPopColor() {
    return this.popColor;
  }

  /**
   * The element slot maps to accentColor2, which is drawn on tracking2Model.
   */
  @Override
  public StyleElement getElement() {
    return this.accentColor2;
  }

  @Override
  public void setElement(StyleElement style) {
    this.accentColor2 = style;
  }

  @Override
  public void setBezel(StyleElement style) {
    this.featureColor2 = style;
  }

  @Override
  public void setAccentColor(StyleElement style) {
    this.accentColor = style;
  }

  /**
   * Raising dialDirty makes the next draw rebuild dialMatteModel, because the dial texture choice
   * reads this color's int.
   */
  @Override
  public void setDialColor(StyleElement style) {
    this.dialColor = style;
    dialDirty.set(true);
  }

  @Override
  public void setDorroVo(StyleElement style) {
    this.dorroVo = style;
    dialDirty.set(true);
  }

  /**
   * No dirty flag is needed because the hand draws read handColor every frame.
   */
  @Override
  public void setHandColor(StyleElement style) {
    this.handColor = style;
  }

  /**
   * popDirty makes the next draw push this color into complication 4, while the logo reads it
   * directly every frame.
   */
  @Override
  public void setPopColor(StyleElement style) {
    this.popColor = style;
    popDirty.set(true);
  }

  /**
   * JVM class initialization creates this instance once, the first time getInstance reads it.
   */
  private static class InstanceHolder {
    public static final DigitalDialFace instance = new DigitalDialFace();
  }
}
