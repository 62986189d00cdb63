/*
 * Renders an analog sports watch face with four optional complication slots, hour labels, minute
 * and hour hands, and an accent colour. surfaceCreated loads the saved style and the quad textures
 * and builds the hour labels, and it must run before draw. In interactive mode, draw renders
 * complications, their data and the labels into an offscreen texture. The seconds-hand highlight
 * pass then samples that texture along with complicationMap, which drawComplicationLabels fills.
 * Ambient mode skips complications and the highlight and draws everything in gray and white. The
 * rotMatrix, mvpMatrix and mMatrix scratch matrices are shared by every draw helper, so each
 * helper rebuilds them before use.
 */
package app.watchface.tacticalsport2;

import android.content.Context;
import android.opengl.Matrix;
import android.text.TextUtils;

import engine.program.component.ProgramComponent;
import app.style.StylePresets;
import app.style.StyleValues;
import app.watchface.WatchFaceBase;

import app.watchface.util.AppComponent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.RenderToTextureHelper;
import com.solrerio.engine.Texture;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedTintProgram;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

/**
 * One shared instance is reachable through getInstance, but the constructor is public, so other
 * instances can exist alongside it.
 */
public final class TacticalSportFace extends WatchFaceBase implements Styleable.AccentColorable {
    public Model indexesModel;
    public Model logoModel;
    public Model logoGlowModel;
    public Model minHandModel;
    public Model secHandModel;
    public Model hourHandModel;
    public Model dialBaseModel;
    public Model ambientDialBaseModel;
    public Model counterModel;
    public Model counterBackgroundModel;
    public Model bufferModel;
    public WatchFaceTransformHelper transformerHelper;
    public float[] transformMatrix = new float[16];
    public float[] minuteHandMatrix = new float[16];
    public float[] hourHandMatrix = new float[16];
    /**
     * Holds one flag per hour label, clockwise from the top: 12, 3, 6, 9. Each flag is 1 when that
     * label is visible and 0 when a complication occupies its slot. It starts as all zeros until
     * drawComplicationLabels runs.
     */
    public int[] complicationMap = new int[4];
    public GLUnicodeStringDynamicResize twelveHourString;
    public GLUnicodeStringDynamicResize threeHourString;
    public GLUnicodeStringDynamicResize sixHourString;
    public GLUnicodeStringDynamicResize nineHourString;
    /**
     * Offscreen target the size of the screen, created in surfaceCreated; draw renders
     * complications into it each interactive frame.
     */
    public RenderToTextureHelper buffer;
    public TexturedTintProgram texturedTintProgram;
    public TintOverlayProgram highlightTexturedProgram;
    /**
     * Starts as the green preset and is replaced only when a stored style id resolves or
     * setAccentColor is called.
     */
    public StyleElement accentColor = AccentColorStyles.Companion.getGreenStyle();
    
    public TacticalSportFace() {
        
    }

    @Override
	public StyleElement getAccentColor() {
        return accentColor;
    }

    /**
     * Positions the quads around the point (x, y) given in view units. The background pass is
     * optional, so the offscreen pass can render rings without the black fill.
     */
    public final void drawCounter(float x, float y, boolean draw_bg) {
        if (draw_bg) {
            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.translateM(rotMatrix, 0, x, y, 0.0f);
            float scale = 1.3039646f;
            Matrix.scaleM(rotMatrix, 0, scale, scale, 1f);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, rotMatrix, 0);
            texturedTintProgram.draw(counterBackgroundModel, mvpMatrix, GLColor.BLACK_RGBA);
        }

        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.translateM(rotMatrix, 0, x, y, 0.0f);
        // The ring is about 2.7% larger than the black background (1.3392069 / 1.3039646 ≈ 1.027),
        // so its edge covers the rim of the fill.
        float scale = 1.3392069f;
        Matrix.scaleM(rotMatrix, 0, scale, scale, 1f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, rotMatrix, 0);
        texturedTintProgram.draw(counterModel, mvpMatrix, accentColor.getColorRgba());
    }

    /**
     * Writes translate-then-scale into the caller's own matrix, then premultiplies a rotation of
     * angle degrees about the z axis. The hand is therefore shifted out by y first and then swung
     * around the dial centre. For the minute hand, y = 0.925 places its quad above the centre
     * before the minutes angle turns it.
     */
    public final void drawHand(Model model, float[] matrix, float[] color, float x, float y, float sx, float sy, float angle) {
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, x, y, 0.0f);
        Matrix.scaleM(matrix, 0, sx, sy, 1.0f);
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, angle, 0.0f, 0.0f, 1.0f);
        // Rotation is on the left, so it is applied after the offset. Reversing the product would
        // spin the hand around its own middle.
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, matrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        texturedTintProgram.draw(model, mvpMatrix, color);
    }

    /**
     * draw passes its ambient flag as the argument, so the highlight pass runs only in interactive
     * mode.
     */
    public final void drawHands(boolean drawSecond) {
        if (!drawSecond) {
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);

            Texture secHandTex = secHandModel.getObject(0).getMeshes().get(0).getMaterial().getDiffuseTexture();
            // There is no separate seconds-hand model draw. The highlight program receives the
            // offscreen buffer quad, the seconds-hand texture, secondsAngle and complicationMap.
            // complicationMap must already be refreshed by drawComplicationLabels in the same
            // frame.
            highlightTexturedProgram.draw(bufferModel, mvpMatrix, accentColor.getColorRgba(), secHandTex, secondsAngle, complicationMap);
        }

        // The minute and hour hands are drawn after the highlight, so they sit on top of it. Both
        // are always white, whatever the accent.
        drawHand(minHandModel, minuteHandMatrix, AccentColorStyles.Companion.getWhiteColorRgba(), 0.0f, 0.9251101f, 0.46696034f, 0.7929515f, minutesAngle);
        drawHand(hourHandModel, hourHandMatrix, AccentColorStyles.Companion.getWhiteColorRgba(), 0.0f, 0.7048458f, 0.30837002f, 0.3436123f, hoursAngle);
    }

    /**
     * Slot ids map to fixed positions 1.0749 units from centre: 0 left, 1 right, 2 top, 3 bottom.
     * Disabled slots draw nothing.
     */
    public final void drawComplications(boolean drawBG) {
        if (getComplicationList().isComplicationEnabled(0)) {
            drawCounter(-1.07488980f, 0.0f, drawBG);
        }
        if (getComplicationList().isComplicationEnabled(1)) {
            drawCounter(1.07488980f, 0.0f, drawBG);
        }
        if (getComplicationList().isComplicationEnabled(2)) {
            drawCounter(0.0f, 1.07488980f, drawBG);
        }
        if (getComplicationList().isComplicationEnabled(3)) {
            drawCounter(0.0f, -1.07488980f, drawBG);
        }
    } 

    // Hour labels are drawn only where the complication in the same position is disabled
    public final void drawComplicationLabels() {
        // Label and slot ids are matched by position, not by index. The 12 label pairs with slot 2
        // (top), 3 with slot 1 (right), 6 with slot 3 (bottom) and 9 with slot 0 (left).
        if (!getComplicationList().isComplicationEnabled(2)) {
            complicationMap[0] = 1;
            twelveHourString.draw(accentColor.getColorRgba());
        } else {
            complicationMap[0] = 0;
        }

        if (!getComplicationList().isComplicationEnabled(1)) {
            complicationMap[1] = 1;
            threeHourString.draw(accentColor.getColorRgba());
        } else {
            complicationMap[1] = 0;
        }
        
        if (!getComplicationList().isComplicationEnabled(3)) {
            complicationMap[2] = 1;
            sixHourString.draw(accentColor.getColorRgba());
        } else {
            complicationMap[2] = 0;
        }

        if (!getComplicationList().isComplicationEnabled(0)) {
            complicationMap[3] = 1;
            nineHourString.draw(accentColor.getColorRgba());
        } else {
            complicationMap[3] = 0;
        }
    }
    
    @Override
	public void surfaceCreated(Context context) {
		super.surfaceCreated(context);
		new WeakReference<>(context);
		((ProgramComponent) AppComponent.database).tintRendererMa.injectMembers(this);
        String json_string;
    	TacticalSport2Config watchface_config = TacticalSport2Config.getInstance(context);
    	json_string = watchface_config.getJsonFromSharedPrefs();

    	// A missing or empty saved string falls back to default StyleValues; otherwise the JSON is
    	// parsed with the shared Gson.
    	if (TextUtils.isEmpty(json_string)){
    		watchface_config.styleData = new StyleValues();
    	}
    	else {
    		Gson gson = DataAcquirer.getInstance().gson;
    		watchface_config.styleData = gson.fromJson(json_string, StyleValues.class);
    	} 
    	
		final StringBuilder builder = new StringBuilder();
        builder.append("JSON: ");
        Gson gson = DataAcquirer.getInstance().gson;
        builder.append(gson.toJson(watchface_config.styleData));
        builder.toString();
        // An unknown colour id yields null from the preset lookup, and the green default is then
        // kept.
        if (watchface_config.styleData.accentColor != null) {
        	StylePresets stylePresets = new AccentColorStyles();
        	StyleElement accentColorFromId = stylePresets.getAccentColorFromId(watchface_config.styleData.accentColor);
        	if (accentColorFromId != null) {
        		// The resolved colour goes to the instance from getInstance, together with the
        		// complication text and icon colour.
        		TacticalSportFace instance = TacticalSportFace.getInstance();
        		instance.accentColor = accentColorFromId;
        		instance.getComplicationList().setComplicationsTextAndTitleIconColor(accentColorFromId.getColorRgba());
        	}
        }
        setMovement(GLWatchFace.Movement.Sweeping);

        highlightTexturedProgram = new TintOverlayProgram();
        // The buffer matches the screen in pixels, so the texture maps one-to-one when drawn as a
        // full-screen quad.
        buffer = new RenderToTextureHelper(GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx);

        Model dialBase = ModelLoader.createUnitQuadModel(DIAL + "dial_base.webp");
        dialBaseModel = dialBase;
        Model ambientDialBase = ModelLoader.createUnitQuadModel(DIAL + "ambient_dial_base.webp");
        ambientDialBaseModel = ambientDialBase;
        Model indexes = ModelLoader.createUnitQuadModel(HANDS + "time_index.webp");
        indexesModel = indexes;

        Model logo = ModelLoader.createUnitQuadModel(DIAL + "logo.webp");
        logoModel = logo;
    
        Model logoGlow = ModelLoader.createUnitQuadModel(DIAL + "logo_glow.webp");
        logoGlowModel = logoGlow;

        Model counter = ModelLoader.createUnitQuadModel(DIAL + "counter_ring.png");
        counterModel = counter;

        Model counterBackground = ModelLoader.createUnitQuadModel(DIAL + "counter_black.webp");
        counterBackgroundModel = counterBackground;

        Model minHand = ModelLoader.createUnitQuadModel(HANDS + "min.webp");
        minHandModel = minHand;

        Model hourHand = ModelLoader.createUnitQuadModel(HANDS + "hour.webp");
        hourHandModel = hourHand;

        Model secHand = ModelLoader.createUnitQuadModel(HANDS + "second_hand.webp");
        secHandModel = secHand;
        
        transformerHelper = new WatchFaceTransformHelper();
        transformerHelper.createTransformForTexture(transformMatrix, indexesModel);

        twelveHourString = new GLUnicodeStringDynamicResize(context, "ea_tactical_sport_2/font/Anton-Regular.ttf");
        twelveHourString.setPositionType(GLUnicodeString.PositionType.CenterXY);
        twelveHourString.setText("12");
        // Bounds are centred at the origin and the label is then moved into place. The two-digit
        // "12" gets a wider box (0.143) than the single digits (about 0.08).
        twelveHourString.setBounds(ComplicationUtil.createRectFWithCenterPoint(0f,0f,0.1431718f, 0.15418503f));
        // Each label sits further out than the counter in the same slot. For example, the top
        // counter is at y = 1.0749 and the 12 label is at y = 1.2423.
        twelveHourString.setPositionWorldUnits(0.017621145f, 1.2422907f);

        threeHourString = new GLUnicodeStringDynamicResize(context, "ea_tactical_sport_2/font/Anton-Regular.ttf");
        threeHourString.setPositionType(GLUnicodeString.PositionType.CenterXY);
        threeHourString.setText("3");
        threeHourString.setBounds(ComplicationUtil.createRectFWithCenterPoint(0f,0f,0.07929515f, 0.15418503f));
        threeHourString.setPositionWorldUnits(1.4185021f, -0.004405286f);

        sixHourString = new GLUnicodeStringDynamicResize(context, "ea_tactical_sport_2/font/Anton-Regular.ttf");
        sixHourString.setPositionType(GLUnicodeString.PositionType.CenterXY);
        sixHourString.setText("6");
        sixHourString.setBounds(ComplicationUtil.createRectFWithCenterPoint(0f,0f,0.07929515f, 0.15418503f));
        sixHourString.setPositionWorldUnits(0.0f, -1.2511013f);

        nineHourString = new GLUnicodeStringDynamicResize(context, "ea_tactical_sport_2/font/Anton-Regular.ttf");
        nineHourString.setPositionType(GLUnicodeString.PositionType.CenterXY);
        nineHourString.setText("9");
        nineHourString.setBounds(ComplicationUtil.createRectFWithCenterPoint(0f,0f,0.08370044f, 0.1585903f));
        nineHourString.setPositionWorldUnits(-1.3832599f, 0.0f);
	} 

    /**
     * Runs only while the base class allows complication data. A negative tappedComplicationId
     * means no slot is tapped, so no tap feedback is drawn.
     */
    public final void drawComplicationData() {
        if (shouldDrawComplicationData) {
            getComplicationList().drawComplicationData();
            if (hasTapped && tappedComplicationId >= 0) {
                getComplicationList().getComplication(tappedComplicationId).drawTap();
            }
        }
    } 
    
    @Override
	public void draw(boolean ambient) {
		super.draw(ambient);
		// super.draw always runs first, even when rendering is disabled and nothing else is drawn.
		if (!getRenderEnable()) return;

		if (!ambient) {
            // Complications and labels are rendered offscreen first; the seconds-hand highlight samples this buffer
            bufferModel = ModelLoader.createUnitQuadModel(buffer.getTexture());
            // The offscreen pass draws the complications without black backgrounds.
            // drawComplicationLabels here also sets complicationMap before drawHands reads it.
            buffer.beginRenderingToTexture();
            drawComplications(false);
            drawComplicationData();
            drawComplicationLabels();
            buffer.endRenderingToTexture();

            // The buffer quad is scaled by 4, the same factor as the dial base, so both cover the
            // same area. The dial base is drawn over it.
            Matrix.setIdentityM(mMatrix, 0);
            Matrix.scaleM(mMatrix, 0, 4, 4, 1);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            texturedTintProgram.draw(bufferModel, mvpMatrix, accentColor.getColorRgba());

            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.scaleM(rotMatrix, 0, 4.0f, 4.0f, 1f);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, rotMatrix, 0);
            texturedTintProgram.draw(dialBaseModel, mvpMatrix, accentColor.getColorRgba());

            // The on-screen pass repeats the complications, this time with black backgrounds, then
            // their data and labels.
            drawComplications(true);
            drawComplicationData();
            drawComplicationLabels();

		    drawHands(ambient);

            float dim_x = 1.2422907f;
            float dim_y = 0.96035236f;

            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.scaleM(rotMatrix, 0, dim_x, dim_y, 1f);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, rotMatrix, 0);
            // The logo glow is drawn last and untinted, so it overlays the hands.
            texturedTintProgram.draw(logoGlowModel, mvpMatrix);
        } 
        else {
            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.scaleM(rotMatrix, 0, 4.0f, 4.0f, 1f);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, rotMatrix, 0);
            // In ambient mode the complications are not drawn, so all four labels are shown in
            // gray regardless of which slots are enabled.
            texturedTintProgram.draw(ambientDialBaseModel, mvpMatrix, AccentColorStyles.Companion.getGrayColorRgba());

            twelveHourString.draw(AccentColorStyles.Companion.getGrayColorRgba());
            threeHourString.draw(AccentColorStyles.Companion.getGrayColorRgba());
            sixHourString.draw(AccentColorStyles.Companion.getGrayColorRgba());
            nineHourString.draw(AccentColorStyles.Companion.getGrayColorRgba());

            drawHands(ambient);

            Matrix.setIdentityM(rotMatrix, 0);
            Matrix.scaleM(rotMatrix, 0, 0.6872246f, 0.33480173f, 1f);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, rotMatrix, 0);
            // The plain logo is drawn last, over the ambient hands.
            texturedTintProgram.draw(logoModel, mvpMatrix);
        }
	} 

    @Override
    public void setAccentColor(StyleElement color) {
        this.accentColor = color;
        // A null colour is passed through as a null tint to the complications.
        getComplicationList().setComplicationsTextAndTitleIconColor(color != null ? color.getColorRgba() : null);
    } 

	/**
	 * The holder class is initialised on the first getInstance call, so the shared instance is
	 * created lazily. JVM class initialisation makes that creation happen once, even across
	 * threads.
	 */
	private static final class InstanceHolder {
        public static final InstanceHolder placeholder = null;

        public static final TacticalSportFace getInstance2()
        {
            return instance;
        }

        public static final TacticalSportFace instance = new TacticalSportFace();
    } 
    private static final String DIAL = "ea_tactical_sport_2/dial/";
    private static final String HANDS = "ea_tactical_sport_2/hands/";
	
	/**
	 * Always returns the same object, held in the holder's static final field.
	 */
	public static final TacticalSportFace getInstance() {
        return InstanceHolder.getInstance2();
    } 
}
