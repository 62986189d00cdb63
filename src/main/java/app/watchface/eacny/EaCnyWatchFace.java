/*
 * Renders a mechanical watch face with OpenGL as a singleton. surfaceCreated loads textures,
 * models and fixed transforms, and draw issues layered quads each frame. The dial and metal
 * StyleElements change through setters that only raise atomic flags. refreshStyleModels consumes
 * those flags and rebuilds the affected models; it runs at the end of surfaceCreated and at the
 * start of every draw. surfaceCreated restores the saved selection through EaCnyConfigs before any
 * model exists, so the first refresh loads the chosen art. Ambient mode draws only a flat
 * background and the hour and minute hands; interactive mode adds gravity-driven reflections, the
 * animated mechanism, logos, shadows and the second hand.
 */
package app.watchface.eacny;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import app.watchface.util.AppComponent;

import com.solrerio.common.util.StyleElementFactory;
import engine.program.component.ProgramComponent;
import app.style.StyleElementHolder;
import app.style.StylePresets;
import app.braveria.style.MechanicalWatchFace;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GravityDataHandler;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.AnimatedSprite;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.Texture;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.EnvironmentNormalAlphaMapProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.concurrent.atomic.AtomicBoolean;

public class EaCnyWatchFace extends MechanicalWatchFace implements Styleable.DialStyleable, StyleElementHolder {

    public static final String TAG = "d";

    /**
     * Static Singleton Instance Accessor
     */

    private static class SingletonHolder {
        /**
         * Created when getInstance first touches the holder class, so the face is not built until
         * it is requested.
         */
        public static final EaCnyWatchFace instance = new EaCnyWatchFace();
    }

    /**
     * Supplies the internal view matrix passed to every environment-mapped draw. It is refreshed
     * only on interactive frames and initialised in surfaceCreated.
     */
    public final GravityDataHandler gravityData;

    public static EaCnyWatchFace getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Constructor
     */
    public EaCnyWatchFace() {
        // Each transform is a 16-float matrix in the layout android.opengl.Matrix uses. They stay
        // zero until surfaceCreated fills them, and draw only reads them.
        gravityData = new GravityDataHandler();

        hourHandShadowTransform2 = new float[16];
        minuteHandShadowTransform2 = new float[16];
        secondHandShadowTransform2 = new float[16];
        dialBackgroundTransform2 = new float[16];
        movementFinishTransform = new float[16];
        dialRingTransform2 = new float[16];
        acetateTransform2 = new float[16];
        secondHandTransform2 = new float[16];
        pixelSizeTransform = new float[16];
        minuteHand1Transform = new float[16];
        hourHand1Transform = new float[16];
        trackingTransform = new float[16];
        topLogoShadowTransform = new float[16];
        bottomLogoShadowTransform = new float[16];
        topLogoTransform2 = new float[16];
        bottomLogoTransform2 = new float[16];
        indexMarkerTransform = new float[16];
        // Both flags start raised, so the first refreshStyleModels builds dial and metal models
        // from the default elements even if no setter was called.
        dorroVoChanged = new AtomicBoolean(true);
        metalStyleChanged = new AtomicBoolean(true);
    }

    /**
     * Program fields are null until the members injector in surfaceCreated assigns them, so draw
     * must not run before that.
     */
    public TexturedProgram texturedProgram2;
    public TexturedTintProgram texturedTintProgram;
    public UbermenschProgram ubermenschProgram2;
    public EnvironmentNormalAlphaMapProgram environmentProgram2;

    public Model tracking;
    public Model acetateCny;

    public Model dialRing2, dialPlate2, dialBackground2, movementFinish2;
    public Model indexMarker;

    public Model hourHand1;
    public Model hourHand2;
    public Model hourHandShadow2, hourHandInterior2;

    public Model minuteHand1;
    public Model minuteHand2;
    public Model minuteHandShadow2, minuteHandInterior2;

    public Model secondHand2;
    public Model secondHandShadow2;
    public Model handCap;

    public Model topLogoShadow2;
    public Model bottomLogoShadow2;
    public Model topLogo;
    public Model bottomLogo;

    public Model ambientBackground2;
    public Model ambientMinuteHand2;
    public Model ambientHourHand2;

    /**
     * Default choices. setDorroVo and setStyleElement replace them and raise the matching flag.
     */
    public StyleElement dorroVoElement = EaCnyStyleLists.FULL_DIAL_STYLE;
    public StyleElement metalStyleElement = EaCnyStyleLists.PERLAGE_METAL_STYLE;

    /**
     * Frame-animated mechanism layer, advanced by elapsedTime on interactive frames only.
     */
    public AnimatedSprite mechanism;

    /**
     *  Style transformation matrices
     */

    public final float[] hourHand1Transform;
    public final float[] hourHandShadowTransform2;
    public final float[] secondHandShadowTransform2;
    public final float[] trackingTransform;
    public final float[] topLogoShadowTransform;
    public final float[] bottomLogoShadowTransform;
    public final float[] indexMarkerTransform;
    public final float[] secondHandTransform2;
    public final float[] topLogoTransform2;
    public final float[] bottomLogoTransform2;
    public final float[] minuteHandShadowTransform2;
    public final float[] minuteHand1Transform;
    public final float[] acetateTransform2;
    /**
     * Built from the 338 by 336 size that the mechanism sprite is also constructed with, so the
     * sprite and this transform describe the same area.
     */
    public final float[] pixelSizeTransform;
    public final float[] dialBackgroundTransform2;
    public final float[] movementFinishTransform;
    public final float[] dialRingTransform2;

    /**
     * style changed flags
     */

    public final AtomicBoolean dorroVoChanged;
    /**
     * Raised by setStyleElement, cleared by refreshStyleModels.
     */
    public final AtomicBoolean metalStyleChanged;

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(boolean isAmbient) {
        super.draw(isAmbient);

        // Refresh runs before the render-enable check, so pending style changes are applied even
        // on frames that draw nothing.
        refreshStyleModels();

        if (!getRenderEnable()) {
            return;
        }

        if (!isAmbient) {
            // Ambient frames skip the gravity update, so the reflections keep their last
            // orientation until interactive drawing resumes.
            this.gravityData.updateInternalViewMatrix(this.viewMatrix);
        }

        if (!isAmbient) {
            // Layers are issued in a fixed sequence starting with the background. mvpMatrix is a
            // shared scratch buffer overwritten before each draw, so each draw call must directly
            // follow its own multiply.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, dialBackgroundTransform2, 0);
            texturedProgram2.draw(dialBackground2, mvpMatrix);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, pixelSizeTransform, 0);
            // The sprite advances only here, so its animation pauses while the face is ambient.
            mechanism.update(elapsedTime);
            mechanism.draw(mvpMatrix);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, movementFinishTransform, 0);
            texturedProgram2.draw(movementFinish2, mvpMatrix);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, dialRingTransform2, 0);
            environmentProgram2.draw(dialRing2, mvpMatrix, mvMatrix, dialRingTransform2, viewMatrix, this.gravityData.getInternalViewMatrix());

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, acetateTransform2, 0);
            texturedProgram2.draw(acetateCny, mvpMatrix);

            // The dial plate uses the inherited initModelMatrix instead of a transform computed in
            // surfaceCreated.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
            texturedProgram2.draw(dialPlate2, mvpMatrix);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, indexMarkerTransform, 0);
            environmentProgram2.draw(indexMarker, mvpMatrix, mvMatrix, indexMarkerTransform, viewMatrix, this.gravityData.getInternalViewMatrix());

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, bottomLogoShadowTransform, 0);
            texturedProgram2.draw(bottomLogoShadow2, mvpMatrix);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, bottomLogoTransform2, 0);
            texturedTintProgram.draw(bottomLogo, mvpMatrix, GLColor.BLACK_RGBA);

            // Only the "full" dial gets the top logo shadow. With "half" or any other id the logo
            // is drawn without it.
            if (dorroVoElement.getId().equals("full")) {
                Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, topLogoShadowTransform, 0);
                texturedProgram2.draw(topLogoShadow2, mvpMatrix);
            }

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, topLogoTransform2, 0);
            texturedTintProgram.draw(topLogo, mvpMatrix, GLColor.BLACK_RGBA);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, trackingTransform, 0);
            // A new one-element colour array is allocated on every interactive frame.
            ubermenschProgram2.draw(tracking, mvpMatrix, new float[][] { StylePresets.defRgba });

        } else {
            // Ambient mode replaces every layer above with one background quad, whose art
            // refreshStyleModels picks from the dial element.
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);

            texturedProgram2.draw(ambientBackground2, mvpMatrix);
        }

        if (!isAmbient) {
            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.rotateM(rotMatrix, 0, hoursAngle, 0f, 0f, 1f);

            Matrix.setIdentityM(translateMatrix, 0);
            // The shadow offset is applied after the rotation. mMatrix becomes translate × rot ×
            // shadowTransform, so the shadow always sits 0.03524229 units lower on screen whatever
            // the hand angle. At 90° the shadow still drops straight down instead of turning
            // sideways with the hand.
            Matrix.translateM(translateMatrix, 0, 0.0f, -0.03524229f, 0.0f );

            Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, hourHandShadowTransform2, 0);
            Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            texturedProgram2.draw(hourHandShadow2, mvpMatrix);
        }

        // The hour hand is drawn in both modes with the same rotation; only the models differ.
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, hoursAngle, 0f, 0f, 1f);

        // mMatrix = rot × hourHand1Transform places the hand first and then spins it about the
        // dial centre by hoursAngle. hourHand2, the interior and the ambient hand reuse this
        // result.
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, hourHand1Transform, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        if (!isAmbient) {
            // Both metal layers are lit with mMatrix as their model matrix so reflections follow
            // the hand's rotation. The flat interior is drawn over them with plain texturing.
            environmentProgram2.draw(hourHand1, mvpMatrix, mvMatrix, mMatrix, viewMatrix, this.gravityData.getInternalViewMatrix());
            environmentProgram2.draw(hourHand2, mvpMatrix, mvMatrix, mMatrix, viewMatrix, this.gravityData.getInternalViewMatrix());
            texturedProgram2.draw(hourHandInterior2, mvpMatrix);
        } else {
            texturedProgram2.draw(ambientHourHand2, mvpMatrix);
        }

        if (!isAmbient) {
            Matrix.setIdentityM(rotMatrix, 0);
            // Same shadow scheme as the hour hand: rotate by minutesAngle, then shift down by a
            // fixed screen-space amount.
            Matrix.rotateM(rotMatrix, 0, minutesAngle, 0f, 0f, 1f);

            Matrix.setIdentityM(translateMatrix, 0);
            Matrix.translateM(translateMatrix, 0, 0.0f, -0.03524229f, 0.0f );


            Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, minuteHandShadowTransform2, 0);
            Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            texturedProgram2.draw(minuteHandShadow2, mvpMatrix);
        }

        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, minutesAngle, 0f, 0f, 1f);

        // Shares one placement and rotation across both lit layers, the interior and the ambient
        // hand.
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, minuteHand1Transform, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        if (!isAmbient) {
            environmentProgram2.draw(minuteHand1, mvpMatrix, mvMatrix, mMatrix, viewMatrix, this.gravityData.getInternalViewMatrix());
            environmentProgram2.draw(minuteHand2, mvpMatrix, mvMatrix, mMatrix, viewMatrix, this.gravityData.getInternalViewMatrix());
            texturedProgram2.draw(minuteHandInterior2, mvpMatrix);
        } else {
            texturedProgram2.draw(ambientMinuteHand2, mvpMatrix);
        }

        // The second hand, its shadow and the cap exist only in interactive mode. Ambient frames
        // show hours and minutes only.
        if (!isAmbient) {

            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.rotateM(rotMatrix, 0, secondsAngle, 0f, 0f, 1f);

            Matrix.setIdentityM(translateMatrix, 0);
            Matrix.translateM(translateMatrix, 0, 0.0f, -0.03524229f, 0.0f );

            Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, secondHandShadowTransform2, 0);
            Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

            texturedProgram2.draw(secondHandShadow2, mvpMatrix);

            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.rotateM(rotMatrix, 0, secondsAngle, 0f, 0f, 1f);

            // The second hand's own transform, not the shadow's, so hand and shadow can be sized
            // and placed differently.
            Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, secondHandTransform2, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

            environmentProgram2.draw(secondHand2, mvpMatrix, mvMatrix, mMatrix, viewMatrix, this.gravityData.getInternalViewMatrix());

            Matrix.setIdentityM(mMatrix, 0);
            // The cap gets a uniform x/y scale and no rotation, and it is drawn last so it covers
            // the pivot of all three hands.
            Matrix.scaleM(mMatrix, 0, 0.03524229f, 0.03524229f, 1.0f);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            texturedProgram2.draw(handCap, mvpMatrix);
        }
    }
    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);

        ((ProgramComponent) AppComponent.database).environmentRenderer.injectMembers(this);

        Texture roseGoldTexture;
        Texture redEnvTexture;

        Log.i(TAG, "surfaceCreated()");

        // Throws IllegalStateException if this is the first config request and context is null.
        EaCnyConfigs eaCnyConfigs = EaCnyConfigs.getOrCreate(context);

        final String watchAppJson = eaCnyConfigs.getJsonFromSharedPrefs();

        final DataAcquirer dataAcquirer = DataAcquirer.getInstance();

        // Parsing follows the same rule as EaCnyConfigs: missing or empty JSON gives an empty
        // selection.
        if (watchAppJson != null && !watchAppJson.isEmpty()) {
            eaCnyConfigs.selection = dataAcquirer.gson.fromJson(watchAppJson, EaCnyConfigs.StyleSelection.class);
        } else {
            eaCnyConfigs.selection = eaCnyConfigs.new StyleSelection(null);
        }

        final String json = DataAcquirer.getInstance().gson.toJson(eaCnyConfigs.selection);

        StyleElementFactory.newBuilder("JSON: ").append(json).toString();

        String dorroVoId;
        String metalStyleId;

        StylePresets styleOptions = new EaCnyStyleLists(eaCnyConfigs.applicationContext);

        dorroVoId = eaCnyConfigs.selection.dorroVoId;

        if (dorroVoId != null) {
            // Resolution here goes through the StylePresets lookup helpers instead of searching
            // the named lists. Setting the dial only raises the flag, since the models do not
            // exist yet.
            StyleElement element = styleOptions.getDorroVoFromId(dorroVoId);
            if (element != null) {
                EaCnyWatchFace watchFace = getInstance();

                watchFace.setDorroVo(element);
            }
        }

        metalStyleId = eaCnyConfigs.selection.metalStyleId;

        if (metalStyleId != null) {
            StyleElement element = styleOptions.findMetalStyle(metalStyleId);
            if (element != null) {

                EaCnyWatchFace watchFace = getInstance();

                watchFace.setStyleElement(element);
            }
        }
        // Selects mechanical movement for the inherited hand-angle logic.
        setMovement(GLWatchFace.Movement.Mechanical);

        gravityData.initialize(context);

        // Rose gold reflects on the index markers, dial ring, hour and minute hands; red reflects
        // only on the second hand.
        roseGoldTexture = TextureLoader.getInstance().createTexture("common/reflection_maps/rose_gold_env.png");
        redEnvTexture = TextureLoader.getInstance().createTexture("common/reflection_maps/red_env.png");

        indexMarker = AppComponent.createNormalMappedModel(
                "ea_braveria/alpha/index_alpha.png",
                "ea_braveria/normal/index_normal.png",
                roseGoldTexture
        );

        dialRing2 = AppComponent.createNormalMappedModel(
                "ea_braveria/alpha/dial_ring_alpha.png",
                "ea_braveria/normal/dial_ring_normal.png",
                roseGoldTexture
        );

        hourHand1 = AppComponent.createNormalMappedModel(
                "ea_braveria/alpha/hour_hand_alpha1.png",
                "ea_braveria/normal/hour_hand_normal1.png",
                roseGoldTexture
        );

        hourHand2 = AppComponent.createNormalMappedModel(
                "ea_braveria/alpha/hour_hand_alpha2.png",
                "ea_braveria/normal/hour_hand_normal2.png",
                roseGoldTexture
        );

        minuteHand1 = AppComponent.createNormalMappedModel(
                "ea_braveria/alpha/minute_hand_alpha1.png",
                "ea_braveria/normal/minute_hand_normal1.png",
                roseGoldTexture
        );

        minuteHand2 = AppComponent.createNormalMappedModel(
                "ea_braveria/alpha/minute_hand_alpha2.png",
                "ea_braveria/normal/minute_hand_normal2.png",
                roseGoldTexture
        );

        secondHand2 = AppComponent.createNormalMappedModel(
                "ea_braveria/alpha/second_hand_alpha.png",
                "ea_braveria/normal/second_hand_normal.png",
                redEnvTexture
        );

        Texture mechanismTexture = TextureLoader.getInstance().createTexture(
                "ea_braveria/mechanism.png");

        mechanism = new AnimatedSprite(
                    mechanismTexture,
                    338f,
                    336f,
                    3,
                    2,
                    6
            );
        // The sprite starts animating immediately; draw supplies elapsedTime to advance it.
        mechanism.setAnimating(true);
        mechanism.setFrameDelay(100);

        // dialPlate2, ambientBackground2 and movementFinish2 get fixed starting art here.
        // refreshStyleModels at the end replaces whichever ones have a raised flag.
        dialBackground2 = ModelLoader.createUnitQuadModel("ea_braveria/dial_background.png");
        dialPlate2 = ModelLoader.createUnitQuadModel("ea_braveria/dial_plate/full_white.png");
        movementFinish2 = ModelLoader.createUnitQuadModel("ea_braveria/movement_finish/perlage.png");

        tracking = ModelLoader.createUnitQuadModel("ea_braveria/tracking.png");
        acetateCny = ModelLoader.createUnitQuadModel("ea_braveria/acetate_cny.png");

        topLogoShadow2 = ModelLoader.createUnitQuadModel("ea_braveria/top_logo_shadow.png");
        bottomLogoShadow2 = ModelLoader.createUnitQuadModel("ea_braveria/bottom_logo_shadow.png");

        topLogo = ModelLoader.createUnitQuadModel("ea_braveria/top_logo.png");
        bottomLogo = ModelLoader.createUnitQuadModel("ea_braveria/bottom_logo.png");

        minuteHandInterior2 = ModelLoader.createUnitQuadModel("ea_braveria/hands/hand_minute_interior.png");
        hourHandInterior2 = ModelLoader.createUnitQuadModel("ea_braveria/hands/hand_hour_interior.png");
        handCap = ModelLoader.createUnitQuadModel("ea_braveria/hands/hand_cap.png");

        hourHandShadow2 = ModelLoader.createUnitQuadModel("ea_braveria/hands/hand_hour_shadow.png");
        minuteHandShadow2 = ModelLoader.createUnitQuadModel("ea_braveria/hands/hand_minute_shadow.png");
        secondHandShadow2 = ModelLoader.createUnitQuadModel("ea_braveria/hands/hand_second_shadow.png");

        ambientBackground2 = ModelLoader.createUnitQuadModel("ea_braveria/ambient/background_black_full.png");
        ambientMinuteHand2 = ModelLoader.createUnitQuadModel("ea_braveria/ambient/minute_hand.png");
        ambientHourHand2 = ModelLoader.createUnitQuadModel("ea_braveria/ambient/hour_hand.png");

        // Every transform below is computed once per surface from its model and the given numbers.
        // draw never recomputes them, so changed art needs a new surface to be re-placed.
        final WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454.0f);

        transformHelper.createTransformForPixelSize(pixelSizeTransform, 338.0f, 336.0f);

        transformHelper.createTransformForTexture(hourHand1Transform, hourHand1, 14);

        transformHelper.createTransformForTexture(minuteHand1Transform, minuteHand1, 11);

        transformHelper.createTransformForTexture(secondHandTransform2, secondHand2, 65);

        transformHelper.createTransformForTexture(hourHandShadowTransform2, hourHandShadow2, 20);

        transformHelper.createTransformForTexture(minuteHandShadowTransform2, minuteHandShadow2, 17);

        transformHelper.createTransformForTexture(secondHandShadowTransform2, secondHandShadow2, 71);

        transformHelper.createTransformForTexture(indexMarkerTransform, indexMarker, 5, -3);

        transformHelper.createTransformForTexture(dialBackgroundTransform2, dialBackground2);

        transformHelper.createTransformForTexture(movementFinishTransform, movementFinish2);

        transformHelper.createTransformForTexture(dialRingTransform2, dialRing2);

        transformHelper.createTransformForTexture(acetateTransform2, acetateCny);

        transformHelper.createTransformForTexture(trackingTransform, tracking);

        transformHelper.createTransformForTexture(bottomLogoShadowTransform, bottomLogoShadow2, 5.5f, -91);

        transformHelper.createTransformForTexture(topLogoShadowTransform, topLogoShadow2, 5.5f, 84);

        transformHelper.createTransformForTexture(bottomLogoTransform2, bottomLogo, 0, -87);

        transformHelper.createTransformForTexture(topLogoTransform2, topLogo, 0, 90.5f);

        // Must run after all models exist, because it deletes dialPlate2's materials and hands the
        // old ambient and movement models to the builder helper.
        refreshStyleModels();
    }

    private void refreshStyleModels() {

        // compareAndSet consumes each raised flag exactly once. A setter call during the rebuild
        // raises the flag again, and the change is picked up on the next draw.
        if (dorroVoChanged.compareAndSet(true, false)) {

            dialPlate2.deleteMaterials();

            // The dial plate and ambient background both depend on the dial element, so one flag
            // rebuilds both. The new path is formed from the prefix, the element and the suffix.
            StringBuilder stringBuilder = StyleElementFactory.releaseAndNewBuilder(ambientBackground2, "ea_braveria/dial_plate/");

            dialPlate2 = StyleElementFactory.createStyledModel(dorroVoElement, stringBuilder, "_white.png");

            stringBuilder = StyleElementFactory.newBuilder("ea_braveria/ambient/background_black_");

            ambientBackground2 = StyleElementFactory.createStyledModel(dorroVoElement, stringBuilder, ".png");
        }

        if (metalStyleChanged.compareAndSet(true, false)) {

            // Only the movement finish depends on the metal element. The dial plate and ring are
            // left as they are.
            StringBuilder stringBuilder = StyleElementFactory.releaseAndNewBuilder(movementFinish2, "ea_braveria/movement_finish/");

            movementFinish2 = StyleElementFactory.createStyledModel(metalStyleElement, stringBuilder, ".png");

        }
    }

    @Override
    public void setSensorsEnabled(boolean activeInteraction) {
        // Turns the gravity sensors on or off; the view matrix stops changing while they are off.
        this.gravityData.setEnabledSensors(activeInteraction);
    }

    @Override
    public void setStyleElement(StyleElement styleElement) {
        // The rebuild is deferred to the next refreshStyleModels; this only records the element
        // and raises the flag.
        this.metalStyleElement = styleElement;
        this.metalStyleChanged.set(true);
    }

    @Override
    public StyleElement getDorroVo() {
        return dorroVoElement;
    }

    @Override
    public StyleElement getStyleElement() {
        return metalStyleElement;
    }

    @Override
    public void setDorroVo(StyleElement dorroVoElement) {
        // As with the metal setter, the new dial art appears only after the next draw runs
        // refreshStyleModels.
        this.dorroVoElement = dorroVoElement;
        this.dorroVoChanged.set(true);
    }
}
