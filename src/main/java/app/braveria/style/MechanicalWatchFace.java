/*
 * Renders a mechanical-style watch face through OpenGL ES and keeps its style choices.
 * surfaceCreated restores the saved style selection, loads every model and texture, and fills the
 * fixed per-layer transforms. draw then paints the layers back to front. For each layer it
 * multiplies the inherited view-projection matrix by that layer's model matrix into the shared
 * mvpMatrix scratch array, and ambient mode paints only a reduced set of layers. Style setters
 * only store the chosen element and raise an AtomicBoolean dirty flag. refreshDirtyModels consumes
 * those flags and rebuilds the affected models, so a style change takes effect on the next draw.
 */
package app.braveria.style;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.common.util.StyleElementFactory;
import app.watchface.WatchFaceBase;
import engine.program.component.ProgramComponent;
import app.style.Selectable;
import app.style.StyleElementHolder;
import app.watchface.util.AppComponent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GravityDataHandler;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.AnimatedSprite;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.Texture;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.EnvironmentNormalAlphaMapProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.concurrent.atomic.AtomicBoolean;

public class MechanicalWatchFace
        extends WatchFaceBase
        implements
        Styleable.DialStyleable,
        Selectable,
        Styleable.DialColorable,
        Styleable.IndexColorable,
        Styleable.AccentColorable,
        StyleElementHolder {
    public static final String TAG;
    /**
     * Animated layer drawn between the dial background and the movement finish; it is advanced by
     * the inherited elapsedTime on every interactive frame.
     */
    public AnimatedSprite mechanismSprite;

    /**
     * Reuses the inherited scratch arrays rotMatrix, translateMatrix, mMatrix and mvpMatrix for
     * every layer, so each layer rebuilds them from identity or overwrites them before use.
     * Painting order is the stacking order, because later layers cover earlier ones.
     */
    @Override
    public void draw(boolean ambient) {
        super.draw(ambient);
        // Runs before the render-enable check, so pending style changes are applied even on frames
        // that draw nothing.
        refreshDirtyModels();

        if (!this.getRenderEnable()) {
            return;
        }

        if (!ambient) {
            // Gravity only moves the reflections in interactive mode; ambient frames keep the last
            // internal view matrix and do not draw any environment-mapped layer.
            gravityHandler.updateInternalViewMatrix(viewMatrix);
        }

        if (!ambient) {
            // Static layers use only their fixed transform from surfaceCreated, so mvp is simply
            // vpMatrix times that transform.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, dialBackgroundTransform, 0);
            texturedProgram.draw(dialBackground, mvpMatrix);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mechanismTransform, 0);
            mechanismSprite.update(elapsedTime);
            mechanismSprite.draw(mvpMatrix);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, movementFinishTransform, 0);
            texturedProgram.draw(movementFinish, mvpMatrix);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, dialRingTransform, 0);
            environmentProgram.draw(dialRing, mvpMatrix, mvMatrix, dialRingTransform, viewMatrix, gravityHandler.getInternalViewMatrix());

            // The acetate layer is skipped only for the id acetate_off. Every other id draws
            // acetateModel, which refreshDirtyModels rebuilds only for acetate_grey and
            // acetate_cny.
            if (!acetateStyle.getId().equals("acetate_off")) {
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, acetateTransform, 0);
                texturedProgram.draw(acetateModel, mvpMatrix);
            }

            // The dial plate and the ambient background use the inherited initModelMatrix rather
            // than a helper-built transform.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            texturedProgram.draw(dialPlate, mvpMatrix);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, indexTransform, 0);
            environmentProgram.draw(indexModel, mvpMatrix, mvMatrix, indexTransform, viewMatrix, gravityHandler.getInternalViewMatrix());

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, bottomLogoTransform, 0);
            texturedProgram.draw(bottomLogoShadow, mvpMatrix);
            // The top logo shadow appears only when the dorroVo id is full; the bottom one is
            // always drawn.
            if (dorroVo.getId().equals("full")) {
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, topLogoTransform, 0);
                texturedProgram.draw(topLogoShadow, mvpMatrix);
            }
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, markingsTransform, 0);
            // White and black accents go through the plain program, and every other accent goes
            // through the tint program. Both receive the accent RGBA as their single colour.
            if (accentColor.getId().equals("white") || accentColor.getId().equals("black")) {

                ubermenschProgram.draw(markings, mvpMatrix, new float[][]{accentColor.getColorRgba()});
            } else {
                ubermenschTintProgram.draw(markings, mvpMatrix, new float[][]{accentColor.getColorRgba()});
            }
        } else {
            // Ambient mode replaces all the dial layers with one background quad.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            texturedProgram.draw(ambientBackground, mvpMatrix);
        }

        // A hand shadow is rotated first and then shifted along y. Because the shift is applied
        // after the rotation, the shadow falls in the same screen direction at any hand angle. For
        // example, at 90 degrees the offset still points down, not sideways.
        if (!ambient) {
            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.rotateM(rotMatrix, 0, hoursAngle, 0, 0, 1);
            Matrix.setIdentityM(translateMatrix, 0);
            Matrix.translateM(translateMatrix, 0, 0.0f, -0.03524229f, 0.0f);
            Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, hourHandShadowTransform, 0);
            Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            texturedProgram.draw(hourHandShadow, mvpMatrix);
        }

        // The hand itself is rotated about z by hoursAngle, in degrees as Matrix.rotateM expects,
        // with no offset. Both reflective parts and the interior share this mvp.
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, hoursAngle, 0, 0, 1);
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, hourHandTransform, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        if (!ambient) {
            environmentProgram.draw(hourHandModel1, mvpMatrix, mvMatrix, mMatrix, viewMatrix, gravityHandler.getInternalViewMatrix());
            environmentProgram.draw(hourHandModel2, mvpMatrix, mvMatrix, mMatrix, viewMatrix, gravityHandler.getInternalViewMatrix());
            texturedProgram.draw(hourHandInterior, mvpMatrix);
        } else {
            texturedProgram.draw(ambientHourHand, mvpMatrix);
        }

        if (!ambient) {
            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.rotateM(rotMatrix, 0, minutesAngle, 0, 0, 1);
            Matrix.setIdentityM(translateMatrix, 0);
            Matrix.translateM(translateMatrix, 0, 0.0f, -0.03524229f, 0.0f);
            Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, minuteHandShadowTransform, 0);
            Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            texturedProgram.draw(minuteHandShadow, mvpMatrix);
        }

        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, minutesAngle, 0, 0, 1);
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, minuteHandTransform, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        if (!ambient) {
            environmentProgram.draw(minuteHandModel1, mvpMatrix, mvMatrix, mMatrix, viewMatrix, gravityHandler.getInternalViewMatrix());
            environmentProgram.draw(minuteHandModel2, mvpMatrix, mvMatrix, mMatrix, viewMatrix, gravityHandler.getInternalViewMatrix());
            texturedProgram.draw(minuteHandInterior, mvpMatrix);
        } else {
            texturedProgram.draw(ambientMinuteHand, mvpMatrix);
        }

        // The second hand, its shadow and its cap are drawn only in interactive mode; ambient
        // frames show just the hour and minute hands.
        if (!ambient) {
            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.rotateM(rotMatrix, 0, secondsAngle, 0, 0, 1);
            Matrix.setIdentityM(translateMatrix, 0);
            Matrix.translateM(translateMatrix, 0, 0.0f, -0.03524229f, 0.0f);
            Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, secondHandShadowTransform, 0);
            Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            texturedProgram.draw(secondHandShadow, mvpMatrix);

            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.rotateM(rotMatrix, 0, secondsAngle, 0, 0, 1);
            Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, secondHandTransform, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            environmentProgram.draw(secondHand, mvpMatrix, mvMatrix, mMatrix, viewMatrix, gravityHandler.getInternalViewMatrix());

            // The cap is built from identity, so it ignores secondsAngle. It is only scaled down
            // in x and y about the centre, where it covers the pivot of the hands.
            Matrix.setIdentityM(mMatrix, 0);
            Matrix.scaleM(mMatrix, 0, 0.03524229f, 0.03524229f, 1.0f);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            texturedProgram.draw(secondHandCap, mvpMatrix);
        }
    }

    @Override
    public void surfaceCreated(Context context) {
        // The base setup runs first. The programs used by draw are then injected into this object
        // before any model is created or drawn.
        super.surfaceCreated(context);
        ((ProgramComponent) AppComponent.database).environmentRendererU.injectMembers(this);
        Log.i(TAG, "surfaceCreated()");

        // Restore the saved style selection and apply it to the shared instance
        MecanicccoStyleConfig styleConfig = MecanicccoStyleConfig.getInstance(context);
        String jsonFromSharedPrefs = styleConfig.getJsonFromSharedPrefs();
        // A null or empty saved JSON falls back to a fresh, empty selection;
        // each field below is then applied only if non-null and found in the catalog, otherwise
        // the constructor defaults stay.
        styleConfig.config = jsonFromSharedPrefs != null && !jsonFromSharedPrefs.isEmpty()
                ? DataAcquirer.getInstance().gson.fromJson(jsonFromSharedPrefs, MecanicccoStyleConfig.StyleSelection.class)
                : styleConfig.new StyleSelection();
        // The serialized selection is built but not used
        StyleElementFactory.newBuilder("JSON: ").append(DataAcquirer.getInstance().gson.toJson(styleConfig.config)).toString();
        // Each saved id is looked up in the catalog. An id that is missing or not found leaves
        // that style at its constructor default.
        MecanicccoStyleCatalog styleCatalog = new MecanicccoStyleCatalog(styleConfig.applicationContext);
        String acetateId = styleConfig.config.acetateStyleId;
        if (acetateId != null) {
            // The acetate id is resolved through the generic style list. The other ids use
            // dedicated catalog lookups.
            StyleElement savedAcetate = styleCatalog.getStyleElementFromId(styleCatalog.getStyleList("acetate_styleable"), acetateId);
            if (savedAcetate != null) {
                getInstance().setAcetateStyle(savedAcetate);
            }
        }
        String dorroVoId = styleConfig.config.dorroVoId;
        if (dorroVoId != null) {
            StyleElement savedDorroVo = styleCatalog.getDorroVoFromId(dorroVoId);
            if (savedDorroVo != null) {
                getInstance().setDorroVo(savedDorroVo);
            }
        }
        String dialColorId = styleConfig.config.dialColorId;
        if (dialColorId != null) {
            StyleElement savedDialColor = styleCatalog.getDialColorFromId(dialColorId);
            if (savedDialColor != null) {
                getInstance().setDialColor(savedDialColor);
            }
        }
        String accentColorId = styleConfig.config.accentColorId;
        if (accentColorId != null) {
            StyleElement savedAccentColor = styleCatalog.getAccentColorFromId(accentColorId);
            if (savedAccentColor != null) {
                getInstance().setAccentColor(savedAccentColor);
            }
        }
        String movementFinishId = styleConfig.config.metalStyleId;
        if (movementFinishId != null) {
            StyleElement savedMovementFinish = styleCatalog.findMetalStyle(movementFinishId);
            if (savedMovementFinish != null) {
                getInstance().setStyleElement(savedMovementFinish);
            }
        }
        String indexColorId = styleConfig.config.indexColorId;
        if (indexColorId != null) {
            StyleElement savedIndexColor = styleCatalog.getIndexColorFromId(indexColorId);
            if (savedIndexColor != null) {
                getInstance().setIndexColor(savedIndexColor);
            }
        }
        // These setters only raise dirty flags and never touch models. That is why styles can be
        // restored here, before any model exists.
        setMovement(GLWatchFace.Movement.Mechanical);
        gravityHandler.initialize(context);

        TextureLoader textureLoader = TextureLoader.getInstance();
        // This default reflection map is shared by all seven normal-mapped models until an index
        // colour refresh replaces it.
        Texture environmentMap = textureLoader.createTexture("common/reflection_maps/silver_env.png");
        indexModel = AppComponent.createNormalMappedModel("ea_braveria/alpha/index_alpha.png", "ea_braveria/normal/index_normal.png", environmentMap);
        dialRing = AppComponent.createNormalMappedModel("ea_braveria/alpha/dial_ring_alpha.png", "ea_braveria/normal/dial_ring_normal.png", environmentMap);

        hourHandModel1 = AppComponent.createNormalMappedModel("ea_braveria/alpha/hour_hand_alpha1.png", "ea_braveria/normal/hour_hand_normal1.png", environmentMap);
        hourHandModel2 = AppComponent.createNormalMappedModel("ea_braveria/alpha/hour_hand_alpha2.png", "ea_braveria/normal/hour_hand_normal2.png", environmentMap);
        minuteHandModel1 = AppComponent.createNormalMappedModel("ea_braveria/alpha/minute_hand_alpha1.png", "ea_braveria/normal/minute_hand_normal1.png", environmentMap);
        minuteHandModel2 = AppComponent.createNormalMappedModel("ea_braveria/alpha/minute_hand_alpha2.png", "ea_braveria/normal/minute_hand_normal2.png", environmentMap);
        secondHand = AppComponent.createNormalMappedModel("ea_braveria/alpha/second_hand_alpha.png", "ea_braveria/normal/second_hand_normal.png", environmentMap);
        // The sprite's pixel size matches the one passed to createPixelSizeTransform for
        // mechanismTransform below, so the quad keeps the frame proportions.
        mechanismSprite = new AnimatedSprite(textureLoader.createTexture("ea_braveria/mechanism.png"), 338.0f, 336.0f, 3, 2, 6);
        mechanismSprite.setAnimating(true);
        mechanismSprite.setFrameDelay(100L);

        // These quads start with fixed textures. The styled ones (dial plate, movement finish,
        // acetate, ambient background) are replaced by the closing refreshDirtyModels.
        dialBackground = ModelLoader.createUnitQuadModel("ea_braveria/dial_background.png");
        dialPlate = ModelLoader.createUnitQuadModel("ea_braveria/dial_plate/full_white.png");
        movementFinish = ModelLoader.createUnitQuadModel("ea_braveria/movement_finish/perlage.png");
        markings = ModelLoader.createUnitQuadModel("ea_braveria/markings.png");
        acetateModel = ModelLoader.createUnitQuadModel("ea_braveria/acetate_grey.png");
        topLogoShadow = ModelLoader.createUnitQuadModel("ea_braveria/top_logo_shadow.png");
        bottomLogoShadow = ModelLoader.createUnitQuadModel("ea_braveria/bottom_logo_shadow.png");
        minuteHandInterior = ModelLoader.createUnitQuadModel("ea_braveria/hands/hand_minute_interior.png");
        hourHandInterior = ModelLoader.createUnitQuadModel("ea_braveria/hands/hand_hour_interior.png");
        secondHandCap = ModelLoader.createUnitQuadModel("ea_braveria/hands/hand_cap.png");
        hourHandShadow = ModelLoader.createUnitQuadModel("ea_braveria/hands/hand_hour_shadow.png");
        minuteHandShadow = ModelLoader.createUnitQuadModel("ea_braveria/hands/hand_minute_shadow.png");
        secondHandShadow = ModelLoader.createUnitQuadModel("ea_braveria/hands/hand_second_shadow.png");
        ambientBackground = ModelLoader.createUnitQuadModel("ea_braveria/ambient/background_black_full.png");
        ambientMinuteHand = ModelLoader.createUnitQuadModel("ea_braveria/ambient/minute_hand.png");
        ambientHourHand = ModelLoader.createUnitQuadModel("ea_braveria/ambient/hour_hand.png");

        // Every transform is computed by the same helper, so all layers share one scale.
        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper((float)454);
        transformHelper.createTransformForPixelSize(mechanismTransform, 338.0f, 336.0f);
        transformHelper.createTransformForTexture(hourHandTransform, hourHandModel1, 14.0f);
        transformHelper.createTransformForTexture(minuteHandTransform, minuteHandModel1, 11.0f);
        transformHelper.createTransformForTexture(secondHandTransform, secondHand, 65.0f);
        transformHelper.createTransformForTexture(hourHandShadowTransform, hourHandShadow, 20.0f);
        transformHelper.createTransformForTexture(minuteHandShadowTransform, minuteHandShadow, 17.0f);
        transformHelper.createTransformForTexture(secondHandShadowTransform, secondHandShadow, 71.0f);
        transformHelper.createTransformForTexture(indexTransform, indexModel, 5.0f, -3.0f);
        transformHelper.createTransformForTexture(dialBackgroundTransform, dialBackground);
        transformHelper.createTransformForTexture(movementFinishTransform, movementFinish);
        transformHelper.createTransformForTexture(dialRingTransform, dialRing);
        transformHelper.createTransformForTexture(acetateTransform, acetateModel);
        transformHelper.createTransformForTexture(markingsTransform, markings);
        transformHelper.createTransformForTexture(bottomLogoTransform, bottomLogoShadow, 5.5f, -91.0f);
        transformHelper.createTransformForTexture(topLogoTransform, topLogoShadow, 5.5f, 84.0f);

        // Must come after the loading above, because the index refresh writes into the hand, index
        // and ring models and would fail on null. All four flags start true, so this first call
        // builds every styled model from the restored or default styles.
        refreshDirtyModels();
    }

    /**
     * Lazy holder idiom: the instance is created once, on the first call, under the JVM's
     * class-initialization locking.
     */
    public static MechanicalWatchFace getInstance() {
        return InstanceHolder.instance;
    }

    static {
        // Log tag used by surfaceCreated.
        TAG = "d";
    }

    /**
     * Turns the gravity sensors on or off; the reflections stop following the device when they are
     * off.
     */
    public void setSensorsEnabled(boolean isEnabled) {
        gravityHandler.setEnabledSensors(isEnabled);
    }

    /**
     * Stores the movement finish style. It raises accentDirty because that flag guards the
     * movement finish rebuild, not the accent colour.
     */
    @Override
    public void setStyleElement(StyleElement styleElement) {
        this.movementFinishColor = styleElement;
        accentDirty.set(true);
    }

    @Override
    public StyleElement getAccentColor() {
        return accentColor;
    }

    @Override
    public StyleElement getDialColor() {
        return dialColor;
    }

    @Override
    public StyleElement getDorroVo() {
        return dorroVo;
    }

    @Override
    public StyleElement getIndexColor() {
        return indexColor;
    }

    @Override
    public StyleElement getStyleElement() {
        return movementFinishColor;
    }

    // Reloads the models and textures whose style changed since the last call
    public final void refreshDirtyModels() {
        // compareAndSet clears each flag in the same step that claims it. A setter that runs after
        // the check raises the flag again, and the change is handled on the next call rather than
        // lost.
        if (acetateDirty.compareAndSet(true, false)) {
            // Other acetate ids keep the current model and are not reloaded; acetate_off is hidden
            // by draw instead.
            if (acetateStyle.getId().equals("acetate_grey") || acetateStyle.getId().equals("acetate_cny")) {
                StringBuilder buildPath = StyleElementFactory.releaseAndNewBuilder(acetateModel, "ea_braveria/");
                acetateModel = StyleElementFactory.createStyledModel(acetateStyle, buildPath, ".png");
            }
        }

        // The dial plate path starts with the dorroVo id, for example ea_braveria/dial_plate/full_
        // when the id is full. That is why both setDorroVo and setDialColor raise this flag. The
        // ambient background is rebuilt here too because its path also depends on dorroVo.
        if (dialPlateDirty.compareAndSet(true, false)) {
            dialPlate.deleteMaterials();
            StringBuilder buildPath = StyleElementFactory.releaseAndNewBuilder(ambientBackground, "ea_braveria/dial_plate/").append(dorroVo.getId()).append("_");
            dialPlate = StyleElementFactory.createStyledModel(dialColor, buildPath, ".png");

            buildPath = StyleElementFactory.newBuilder("ea_braveria/ambient/background_black_");
            ambientBackground = StyleElementFactory.createStyledModel(dorroVo, buildPath, ".png");
        }

        // The finish path prefix is ea_braveria/movement_finish/, and createStyledModel builds the
        // rest from movementFinishColor.
        if (accentDirty.compareAndSet(true, false)) {
            StringBuilder buildPath = StyleElementFactory.releaseAndNewBuilder(movementFinish, "ea_braveria/movement_finish/");
            movementFinish = StyleElementFactory.createStyledModel(movementFinishColor, buildPath, ".png");
        }

        // The map path is built from the index colour id. For example, the id silver gives
        // common/reflection_maps/silver_env.png, the default map loaded in surfaceCreated.
        if (indexDirty.compareAndSet(true, false)) {
            String path = StyleElementFactory.newBuilder("common/reflection_maps/").append(indexColor.getId()).append("_env.png").toString();
            Texture texture = TextureLoader.getInstance().createTexture(path);

            // If loading fails, every model keeps its previous map. The flag is already cleared,
            // so nothing retries until setIndexColor is called again. Only the first material of
            // the first mesh of each model is changed.
            if (texture != null) {
                secondHand.getObject(0).getMesh(0).getMaterial().setEnvironmentMap(texture);
                minuteHandModel1.getObject(0).getMesh(0).getMaterial().setEnvironmentMap(texture);
                minuteHandModel2.getObject(0).getMesh(0).getMaterial().setEnvironmentMap(texture);
                hourHandModel1.getObject(0).getMesh(0).getMaterial().setEnvironmentMap(texture);
                hourHandModel2.getObject(0).getMesh(0).getMaterial().setEnvironmentMap(texture);
                indexModel.getObject(0).getMesh(0).getMaterial().setEnvironmentMap(texture);
                dialRing.getObject(0).getMesh(0).getMaterial().setEnvironmentMap(texture);
            }
        }
    }

    /**
     * Takes effect at the next refreshDirtyModels.
     */
    public void setAcetateStyle(StyleElement styleId) {
        acetateStyle = styleId;
        acetateDirty.set(true);
    }

    /**
     * Needs no dirty flag, because draw reads accentColor on every frame.
     */
    @Override
    public void setAccentColor(StyleElement styleId) {
        accentColor = styleId;
    }

    /**
     * Shares dialPlateDirty with setDorroVo, since both feed the dial plate path.
     */
    @Override
    public void setDialColor(StyleElement styleId) {
        dialColor = styleId;
        dialPlateDirty.set(true);
    }

    @Override
    public void setDorroVo(StyleElement styleId) {
        dorroVo = styleId;
        dialPlateDirty.set(true);
    }

    /**
     * Swaps the reflection map on the hands, index and dial ring at the next refresh.
     */
    @Override
    public void setIndexColor(StyleElement styleId) {
        indexColor = styleId;
        indexDirty.set(true);
    }

    /**
     * Current style choices. The constructor fills them with catalog defaults, and the setters
     * replace them.
     */
    public StyleElement acetateStyle;
    public StyleElement dorroVo;
    public StyleElement dialColor;
    public StyleElement indexColor;
    public StyleElement accentColor;
    public StyleElement movementFinishColor;

    /**
     * Index and dial ring models carry alpha, normal and environment maps, and are drawn with
     * environmentProgram.
     */
    public Model indexModel;
    public Model dialRing;

    public Model ambientBackground;
    public Model ambientHourHand;
    public Model ambientMinuteHand;

    public Model hourHandModel1;
    public Model hourHandModel2;
    public Model hourHandInterior;

    public Model minuteHandModel1;
    public Model minuteHandModel2;
    public Model minuteHandInterior;

    public Model secondHand;
    public Model secondHandCap;
    public Model dialPlate;

    public Model dialBackground;
    public Model movementFinish;

    public Model markings;
    public Model acetateModel;

    public Model topLogoShadow;
    public Model bottomLogoShadow;

    public Model hourHandShadow;
    public Model minuteHandShadow;
    public Model secondHandShadow;

    /**
     * Filled by the injector in surfaceCreated, and null until then.
     */
    public TexturedProgram texturedProgram;
    public UbermenschProgram ubermenschProgram;
    public UbermenschProgram ubermenschTintProgram;
    public EnvironmentNormalAlphaMapProgram environmentProgram;

    /**
     * 4x4 column-major matrices in the android.opengl.Matrix layout. They are written once in
     * surfaceCreated and then only read.
     */
    public final float[] mechanismTransform = new float[16];
    public final float[] hourHandTransform = new float[16];
    public final float[] minuteHandTransform = new float[16];
    public final float[] secondHandTransform = new float[16];

    public final float[] hourHandShadowTransform = new float[16];
    public final float[] minuteHandShadowTransform = new float[16];
    public final float[] secondHandShadowTransform = new float[16];

    public final float[] indexTransform = new float[16];
    public final float[] dialBackgroundTransform = new float[16];
    public final float[] movementFinishTransform = new float[16];
    public final float[] dialRingTransform = new float[16];
    public final float[] acetateTransform = new float[16];
    public final float[] markingsTransform = new float[16];
    public final float[] bottomLogoTransform = new float[16];
    public final float[] topLogoTransform = new float[16];

    /**
     * All four flags start true, so the first refresh builds every styled model.
     */
    public final AtomicBoolean dialPlateDirty = new AtomicBoolean(true);
    public final AtomicBoolean acetateDirty = new AtomicBoolean(true);
    public final AtomicBoolean indexDirty = new AtomicBoolean(true);
    public final AtomicBoolean accentDirty = new AtomicBoolean(true);
    /**
     * Supplies the internal view matrix that shifts reflections with device tilt.
     */
    public final GravityDataHandler gravityHandler = new GravityDataHandler();

    /**
     * These defaults stay in place for any style that the saved selection lacks or the catalog
     * cannot resolve.
     */
    public MechanicalWatchFace() {
        this.acetateStyle = MecanicccoStyleCatalog.acetateOffStyle;
        this.dorroVo = MecanicccoStyleCatalog.fullStyle;
        this.dialColor = MecanicccoStyleCatalog.defaultStyle;
        this.indexColor = MecanicccoStyleCatalog.opaqueColor;
        this.accentColor = MecanicccoStyleCatalog.defaultColor;
        this.movementFinishColor = MecanicccoStyleCatalog.perlageStyle;
    }

    /**
     * Holds the singleton, which is created when this class is first initialized.
     */
    private static class InstanceHolder {
         public static final MechanicalWatchFace instance = new MechanicalWatchFace();
    }
}
