/*
 * Draws a classic analog watch face with OpenGL ES and holds its current style choices.
 * surfaceCreated injects the shader programs, loads every model and texture, computes fixed
 * transforms and restores saved style ids through the catalog lists. Each setter stores a style
 * element, and where the change needs new textures or pushed colors it raises one of four atomic
 * dirty flags. Each draw first consumes those flags to retexture the dial, reload the hands, swap
 * the cap or recolor the complications. It then paints the dial, markings, complications, sub-dial
 * hand, shadow, light, hour and minute hands and cap in that order, and ambient mode skips most
 * layers.
 */
package app.watchface.classic;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.style.LogoHolder;
import app.style.PopHolder;
import app.style.Renderable;
import app.style.WatchHandsRenderer;
import app.watchface.WatchFaceBase;

import app.watchface.util.AppComponent;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class ClassicWatchFace extends WatchFaceBase implements
        Styleable.DialStyleable ,
        Styleable.DialColorable ,
        PopHolder ,
        Styleable.HandColorable ,
        LogoHolder ,
        Styleable.PopColorable ,
        Styleable.AccentColorable,
        Renderable
{

    public static final String  TAG = "f";

    /**
     * Holds the single shared instance, which the JVM creates once, when getInstance first touches
     * this class.
     */
    private static class InstanceHolder {
        public static final ClassicWatchFace instance = new ClassicWatchFace();
    }

    public static ClassicWatchFace getInstance()
    {
        return InstanceHolder.instance;
    }


    /**
     * These are filled by injectMembers in surfaceCreated, so they are null until the surface
     * exists.
     */
    @Inject
    public UbermenschProgram ubermenschMultiplyProgram;
    @Inject
    public UbermenschProgram ubermenschColorProgram;
    @Inject
    public UbermenschProgram ubermenschBlendProgram;
    @Inject
    public TexturedProgram texturedProgram;
    @Inject
    public TexturedTintProgram texturedTintProgram;

    /**
     * Created in surfaceCreated, it draws the hour, minute, pop and central second hands.
     */
    public WatchHandsRenderer handRenderer;

    public DrawableModel minuteCapModel;
    public DrawableModel dialModel;
    public DrawableModel markingsModel;
    public DrawableModel secondsMarkingsModel;
    public DrawableModel dateMarkingsModel;
    public DrawableModel bottomCapModel;
    public Model lightModel;
    public Model handModel;
    public Model bottomShadowModel;
    public Model handShadowModel;

    /**
     * The current choices start at the catalog defaults and are replaced by setters or by restored
     * ids.
     */
    public StyleElement dorroVo = ClassicStyleCatalog.MATTE_STYLE;
    public StyleElement dialColor = ClassicStyleCatalog.WHITE_DIAL_COLOR;
    public StyleElement handStyle = ClassicStyleCatalog.HANDS_1_STYLE;
    public StyleElement handColor =  ClassicStyleCatalog.MULTIPLY_WHITE_HAND_COLOR;
    /**
     * Starts as the same element as handColor, but setLogo replaces it on its own. It tints the
     * sub-dial hand and the hands of the complications.
     */
    public StyleElement handColor2 = handColor;
    public StyleElement popColor = ClassicStyleCatalog.WHITE_POP_COLOR;
    public StyleElement accentColor = ClassicStyleCatalog.BLACK_POP_COLOR;

    public StyleElement bottomStyle = ClassicStyleCatalog.SECONDS_STYLE;
    /**
     * Column-major 4x4 matrices for android.opengl.Matrix, filled once in surfaceCreated.
     * minuteTransform comes from handModel and hourTransform from handShadowModel, and
     * drawSecondHand uses them for the sub-dial hand and its shadow.
     */
    public final float[] minuteTransform = new float[16];
    public final float[] hourTransform = new float[16];
    public final float[] lightTransform = new float[16];
    public final float[] shadowTransform = new float[16];

    /**
     * All flags start true, so the first draw applies textures and colors even when no setter has
     * run.
     */
    public final AtomicBoolean dialDirty = new AtomicBoolean(true);
    public final AtomicBoolean handDirty = new AtomicBoolean(true);
    public final AtomicBoolean capDirty = new AtomicBoolean(true);
    public final AtomicBoolean colorDirty = new AtomicBoolean(true);

    /**
     * True only for hand style "3", which also draws the pop overlays on the hour and minute
     * hands.
     */
    public boolean hasWideHand = false;
    /**
     * Holds 0.5 for a dial color flagged light and 1.0 otherwise. It serves as the complication
     * light alpha and as the tint of the sub-dial light.
     */
    public float rangeScale = 0.5f;
    /**
     * The dial color with alpha forced to 1, refreshed when dialDirty is consumed; it tints the
     * sub-dial shadow and the complication shadows.
     */
    public float[] dialColorRgba = colorWithAlpha(dialColor,1.0f);



    /**
     * Draws the sub-dial hand's shadow, then the hand, then its cap. Each pass builds mMatrix as
     * translate times rotate times base transform, so the quad is sized at the origin, turned
     * about its own pivot by the angle in degrees, then moved down to the sub-dial centre.
     * Reversing that order would swing the hand around the face centre instead. The shadow is
     * moved about 0.035 units further down than the hand, so it sits offset from it.
     */
    public final void drawSecondHand(float secondsAngle){

        // bottom hand shadow
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, secondsAngle, 0f, 0f, 1f);
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, hourTransform, 0);
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, 0f, -1.0396476f, 0f);
        Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
        // mvp = vp * model, the final matrix the program reads.
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        texturedProgram.draw(handShadowModel, mvpMatrix);

        // The same steps for the hand itself, reusing the shared scratch matrices.
        Matrix.setIdentityM(rotMatrix, 0);
        Matrix.rotateM(rotMatrix, 0, secondsAngle, 0f, 0f, 1f);
        Matrix.multiplyMM(mMatrix, 0, rotMatrix, 0, minuteTransform, 0);
        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, 0f, -1.0044053f, 0f);
        Matrix.multiplyMM(mMatrix, 0, translateMatrix, 0, mMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        Model seconds_hand_model = handModel;
        float[] seconds_hand_mvp_matrix = mvpMatrix;
       float[][] seconds_hand_parameters = { handColor2.getColorRgba() };

        // the program is chosen by the shader type
        switch ( handColor2.getShaderType())
        {

            case ColorBlend: ubermenschMultiplyProgram.draw(seconds_hand_model, seconds_hand_mvp_matrix,seconds_hand_parameters);
                break;
            case MultiplyBlend: ubermenschBlendProgram.draw(seconds_hand_model, seconds_hand_mvp_matrix,seconds_hand_parameters);
                break;
            case NormalBlend: ubermenschColorProgram.draw(seconds_hand_model, seconds_hand_mvp_matrix,seconds_hand_parameters);
                break;
            // Any other shader type draws the texture without a tint.
            default: texturedProgram.draw(seconds_hand_model, seconds_hand_mvp_matrix);
                break;

        }

        // Drawn after the hand so the cap covers its pivot.
        bottomCapModel.draw();



    }




    /**
     * Backs handColor2, and setting it raises colorDirty because the complications' hand color is
     * pushed only when that flag is consumed. The sub-dial hand reads handColor2 every frame.
     */
    @Override
    public StyleElement getLogo() {
        return handColor2;
    }

    @Override
    public void setLogo(StyleElement logo) {
        handColor2 = logo;
        colorDirty.set(true);
    }

    /**
     * Backs handStyle, and setPop raises handDirty so the next draw reloads the hand textures and
     * extras.
     */
    @Override
    public StyleElement getPop() {
        return handStyle;
    }

    @Override
    public void setPop(StyleElement style) {
        handStyle = style;
        handDirty.set(true);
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
    public StyleElement getHandColor() {
        return handColor;
    }

    @Override
    public StyleElement getPopColor() {
        return popColor;
    }

    /**
     * colorDirty pushes the accent to the complication markings and text, while the face's own
     * markings read accentColor every frame.
     */
    @Override
    public void setAccentColor(StyleElement color) {
        accentColor = color;
        colorDirty.set(true);
    }

    /**
     * capDirty swaps the cap texture, while the markings and the hand choice read bottomStyle
     * every frame.
     */
    public void setBottomStyle(StyleElement style) {
        bottomStyle = style;
        capDirty.set(true);
    }

    /**
     * dialDirty rebuilds the dial texture path from both ids and refreshes rangeScale and
     * dialColorRgba.
     */
    @Override
    public void setDialColor(StyleElement color) {
        dialColor = color;
        dialDirty.set(true);
    }

    /**
     * Uses the same flag as the dial color, because the texture path joins the style id and the
     * color id.
     */
    @Override
    public void setDorroVo(StyleElement style) {
        dorroVo = style;
        dialDirty.set(true);
    }

    /**
     * No flag is needed, because draw passes handColor to the hand renderer on every frame.
     */
    @Override
    public void setHandColor(StyleElement color) {
        handColor = color;
    }

    /**
     * No flag is needed, because popColor is read on every frame that draws pop overlays.
     */
    @Override
    public void setPopColor(StyleElement color) {
        popColor = color;
    }



    @Override
    public void draw( boolean ambient )
    {
        super.draw(ambient);
        // compareAndSet(true,false) runs each block once per raised flag, even when setters run on
        // another thread. A setter that fires during the block raises the flag again, so the next
        // frame reapplies it.
        if ( dialDirty.compareAndSet(true,false))
        {
            // Example: dorroVo "matte" and dialColor "white" give
            // ea_classic4/dial_matte_white.png.
            dialModel.setTexture(StyleElementFactory.newBuilder("ea_classic4/dial_").append(dorroVo.getId()).append("_").append(dialColor.getId()).append(".png").toString());
            // Example: white carries flag true, which gives 0.5, and black carries false, which
            // gives 1.0.
            this.rangeScale = dialColor.getFlag() ? 0.5f : 1.0f;
            // Complications 0 and 1 both get this light alpha and this shadow color below.
            dialColorRgba = colorWithAlpha( dialColor, 1.0f);

            ((ClassicComplicationRenderer)getComplicationList().getComplication(1).getRangedValueRenderer()).setLightAlpha(rangeScale);
            ((ClassicComplicationRenderer)getComplicationList().getComplication(0).getRangedValueRenderer()).setLightAlpha(rangeScale);
            ((ClassicComplicationRenderer)getComplicationList().getComplication(1).getRangedValueRenderer()).setShadowColor(dialColorRgba);
            ((ClassicComplicationRenderer)getComplicationList().getComplication(0).getRangedValueRenderer()).setShadowColor(dialColorRgba);

        }
        // Each style has extra values for its hand models. Style "1" uses minute 14 and hour 17,
        // the same values surfaceCreated loads. An id other than "1" to "3" leaves every extra at
        // 0 and leaves hasWideHand unchanged.
        if ( handDirty.compareAndSet(true,false) ) {

            float hourExtra = 0;
            float hourShadowExtra = 0;
            float minuteExtra = 0;
            float minuteShadowExtra = 0;
            switch ( handStyle.getId()) {
                case "1":
                    hasWideHand = false;
                    hourExtra = 17;
                    hourShadowExtra = 17;
                    minuteExtra = 14;
                    minuteShadowExtra = 14;
                    break;
                case "2":
                    hasWideHand = false;
                    hourExtra = 18;
                    hourShadowExtra = 18;
                    minuteExtra = 15;
                    minuteShadowExtra = 15;
                    break;
                case "3":
                    hasWideHand = true;
                    hourExtra = 17;
                    hourShadowExtra = 17;
                    minuteExtra = 15;
                    // Style "3" gives the minute shadow 13 against 15 for the minute hand, the
                    // only style where the two differ.
                    minuteShadowExtra = 13;
                    break;

            }

            // Passes the minute, minute shadow, hour and hour shadow textures in that order, each
            // with its extra value, then the two ambient textures, all built from the style id.
            handRenderer.setHandModels(
                    StyleElementFactory.buildPath(handStyle, StyleElementFactory.newBuilder("ea_classic4/hand_minute_"), ".png"),
                    minuteExtra,
                    StyleElementFactory.buildPath(handStyle, StyleElementFactory.newBuilder("ea_classic4/hand_minute_"), "_shadow.png"),
                    minuteShadowExtra,
                    StyleElementFactory.buildPath(handStyle, StyleElementFactory.newBuilder("ea_classic4/hand_hour_"), ".png"),
                    hourExtra,
                    StyleElementFactory.buildPath(handStyle, StyleElementFactory.newBuilder("ea_classic4/hand_hour_"), "_shadow.png"),
                    hourShadowExtra,
                    StyleElementFactory.buildPath(handStyle, StyleElementFactory.newBuilder("ea_classic4/ambient_hand_"), "_minute.png"),
                    StyleElementFactory.buildPath(handStyle, StyleElementFactory.newBuilder("ea_classic4/ambient_hand_"), "_hour.png")
            );
        }
        if ( capDirty.compareAndSet(true,false))
        {
            // A date sub-dial puts the hand_cap_second texture on the centre cap, which is the
            // mode where the central second hand is also drawn; any other id uses hand_cap_minute.
            if ( bottomStyle.getId().equals( "date") ) {
                minuteCapModel.setTexture("ea_classic4/hand_cap_second.png");
            }
            else
              {
                  minuteCapModel.setTexture("ea_classic4/hand_cap_minute.png");
              }
        }
        // Pushes the accent color to the markings and text, and handColor2 to the hands, of
        // complications 0 and 1.
        if ( colorDirty.compareAndSet(true,false))
        {
            ((ClassicComplicationRenderer)getComplicationList().getComplication(1).getRangedValueRenderer()).setMarkingsColor(accentColor.getColorRgba());
            ((ClassicComplicationRenderer)getComplicationList().getComplication(0).getRangedValueRenderer()).setMarkingsColor(accentColor.getColorRgba());
            ((ClassicComplicationRenderer)getComplicationList().getComplication(1).getRangedValueRenderer()).setHandColor(handColor2.getColorRgba());
            ((ClassicComplicationRenderer)getComplicationList().getComplication(0).getRangedValueRenderer()).setHandColor(handColor2.getColorRgba());

            getComplicationList().setComplicationsTextAndTitleColor(accentColor.getColorRgba());
        }
        // The dirty flags are consumed above even while rendering is off, so the state is current
        // once rendering resumes.
        if ( !getRenderEnable() )
        {
            return;
        }

        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);
        // Interactive mode draws the textured dial and the accent-tinted markings. Ambient mode
        // clears color, depth and stencil to black and draws the markings without a tint.
        if (!ambient ) {

            dialModel.draw();

            markingsModel.draw(accentColor.getColorRgba());


        } else {
            // clear the ambient screen to black
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
            markingsModel.draw();
        }


        // Complication data is drawn only in interactive mode, and the tap highlight also needs a
        // non-negative tapped id.
        if ( !ambient && shouldDrawComplicationData )
        {
          getComplicationList().drawComplicationData();
            if ( hasTapped && tappedComplicationId >=0)
            {
                getComplicationList().getComplication(tappedComplicationId).drawTap();
            }
        }

        if ( !ambient ) {

            float bottomHandAngle;
            // Date mode draws the date markings and maps dateAngle from 0..-360 onto -20..-330, a
            // 310-degree sweep. Seconds mode uses the seconds angle unchanged.
            if ( bottomStyle.getId().equals( "date") )
            {
               dateMarkingsModel.draw(accentColor.getColorRgba());
                bottomHandAngle = MathUtilities.scaleValueToOtherRange(this.dateAngle,0,-360,-20,-330);
            }
            else
             {
                 secondsMarkingsModel.draw(accentColor.getColorRgba());
                 bottomHandAngle = this.secondsAngle;
             }
            // Draws the shadow, hand and cap of the sub-dial.
            drawSecondHand(bottomHandAngle);

            Matrix.setIdentityM(mMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, this.shadowTransform, 0);
            // The sub-dial shadow is blended with the dial color, so it takes the dial's hue.
            ubermenschBlendProgram.draw(bottomShadowModel, mvpMatrix, new float[][]{dialColorRgba});



            Matrix.setIdentityM(mMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, lightTransform, 0);
            // The sub-dial light is tinted by rangeScale, so it shows at half strength on light
            // dials.
            texturedTintProgram.draw(lightModel, mvpMatrix, rangeScale);
        }

        float hoursAngle = this.hoursAngle;
        float minutesAngle = this.minutesAngle;


        // The hour hand goes first so the minute hand draws over it. Each pop overlay follows its
        // hand only for the wide style, in both modes.
        handRenderer.drawHourHand( hoursAngle,ambient,handColor.getColorRgba(), handColor.getShaderType() );
        if ( hasWideHand ) { handRenderer.drawHourPop( hoursAngle, ambient, popColor); }



        handRenderer.drawMinuteHand( minutesAngle,ambient,handColor.getColorRgba(), handColor.getShaderType());
        if ( hasWideHand ) { handRenderer.drawMinutePop( minutesAngle,ambient,popColor); }

        // With a date sub-dial the seconds move to a central hand; with a seconds sub-dial no
        // central second hand is drawn.
        if ( bottomStyle.getId().equals( "date") ) {
            handRenderer.drawSecondHand(secondsAngle, ambient, handColor.getColorRgba(), handColor.getShaderType());
        }



        if (!ambient)
        {
           // The cap goes last so it covers the hand pivots, and it is skipped in ambient mode.
           minuteCapModel.draw();
        }

    }

    /**
     * Builds a new array each call. Example: white {1,1,1,1} with alpha 0.5 gives {1,1,1,0.5}.
     */
    public final float[] colorWithAlpha(StyleElement s, float alpha)
    {
        return new float[] {s.getColorRgba()[0],s.getColorRgba()[1],s.getColorRgba()[2],alpha };
    }

    // Tell the renderer that it's time to create the scene.
    @Override
    public void surfaceCreated(Context context)
    {
        // The base setup runs first, and the programs are injected next, before any draw uses
        // them.
        super.surfaceCreated(context);


        ((ProgramComponent) AppComponent.database).blendRendererO.injectMembers(this);


        Log.i(TAG, "surfaceCreated()");
        this.setMovement(GLWatchFace.Movement.Sweeping);

        // transform helper
        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454);

        handRenderer = new WatchHandsRenderer();

        // These lum overlays belong to wide style "3" and are drawn only when hasWideHand is true.
        handRenderer.setMinutePopModel("ea_classic4/hand_minute_3_lum.png",-9);
        handRenderer.setHourPopModel("ea_classic4/hand_hour_3_lum.png",-11);


        // The initial textures match hand style "1", the default handStyle, and handDirty reloads
        // them on the first draw anyway.
        handRenderer.setHandModels(
                "ea_classic4/hand_minute_1.png",14,
                 "ea_classic4/hand_minute_1_shadow.png",14,
        "ea_classic4/hand_hour_1.png",17,
                 "ea_classic4/hand_hour_1_shadow.png",17,
        "ea_classic4/ambient_hand_1_minute.png","ea_classic4/ambient_hand_1_hour.png");

        // The central second hand, drawn only when the sub-dial shows the date.
        handRenderer.setSecondHandModels("ea_classic4/hand_second.png", 72,"ea_classic4/hand_second_shadow.png",72 );

        handRenderer.hiddenAngle = -7f;

        minuteCapModel  = new DrawableModel(transformHelper, "ea_classic4/hand_cap_minute.png");
        // This enamel texture is only a starting point: dialDirty is set, so the first draw
        // replaces it with the path for the current style and color.
        dialModel = new DrawableModel(transformHelper, "ea_classic4/dial_enamel_white.png");
        markingsModel = new DrawableModel(transformHelper, "ea_classic4/dial_markings.png");


        // These unit quads are placed by the transforms computed below. createTransformForTexture
        // reads each model, so the models must exist first.
        handModel = ModelLoader.createUnitQuadModel("ea_classic4/bottom_hand.png");
        handShadowModel = ModelLoader.createUnitQuadModel("ea_classic4/bottom_hand_shadow.png");

        bottomCapModel = new DrawableModel ( transformHelper, "ea_classic4/bottom_hand_cap.png", 0, -114 ) ;
        dateMarkingsModel = new DrawableModel(transformHelper, "ea_classic4/bottom_markings_date.png",0,-116.5f);
        secondsMarkingsModel = new DrawableModel(transformHelper, "ea_classic4/bottom_markings_seconds.png",0,-113.5f);
        bottomShadowModel = ModelLoader.createUnitQuadModel("ea_classic4/bottom_shadow.png");
        lightModel = ModelLoader.createUnitQuadModel("ea_classic4/bottom_light.png");


        // These transforms are fixed for the life of the face, and drawSecondHand and the shadow
        // and light draws reuse them every frame.
        transformHelper.createTransformForTexture(minuteTransform,handModel,58 );
        transformHelper.createTransformForTexture(hourTransform, handShadowModel,58);
        transformHelper.createTransformForTexture(lightTransform, lightModel,9.5f, -123.0f);
        transformHelper.createTransformForTexture(shadowTransform, bottomShadowModel,-8.5f, -105.0f);


        Classic4StyleConfigs settingsStore = Classic4StyleConfigs.getInstance(context);

        // restore the saved configuration, or start from defaults
        String jsonFromSharedPrefs = settingsStore.getJsonFromSharedPrefs();
        // A null or empty string gives a fresh StyleIds; otherwise Gson parses the saved ids, and
        // malformed JSON would throw from fromJson.
        settingsStore.styleIds = jsonFromSharedPrefs != null && !jsonFromSharedPrefs.isEmpty()
                ? DataAcquirer.getInstance().gson.fromJson(jsonFromSharedPrefs, Classic4StyleConfigs.StyleIds.class)
                : settingsStore.new StyleIds();

        StringBuilder sb = StyleElementFactory.newBuilder("JSON: ");

        sb.append( DataAcquirer.getInstance().gson.toJson(settingsStore.styleIds)  );

        String jsonString = sb.toString();

        // Building the catalog refills every list, so the lookups below see the current options.
        ClassicStyleCatalog catalog  = new ClassicStyleCatalog(settingsStore.applicationContext);

        // Each saved id is applied only when it is non-null and found in its list; otherwise the
        // default stays. The setters raise dirty flags, so the next draw applies the restored
        // values. hand_colorable_2 and accent_colorable resolve to the hand and pop color lists.
        if ( settingsStore.styleIds.dorroVoId != null ) { StyleElement s = catalog.getStyleElementFromId(catalog.getStyleList("dial_styleable"),settingsStore.styleIds.dorroVoId); if ( s != null ) { ClassicWatchFace.getInstance().setDorroVo(s);} }
        if ( settingsStore.styleIds.dialColorId != null ) { StyleElement s = catalog.getStyleElementFromId(catalog.getStyleList("dial_colorable"),settingsStore.styleIds.dialColorId); if ( s != null ) { ClassicWatchFace.getInstance().setDialColor(s);} }
        if ( settingsStore.styleIds.handStyleId != null ) { StyleElement s = catalog.getStyleElementFromId(catalog.getStyleList("hand_styleable"),settingsStore.styleIds.handStyleId); if ( s != null ) { ClassicWatchFace.getInstance().setPop(s);} }
        if ( settingsStore.styleIds.handColorId != null ) { StyleElement s = catalog.getStyleElementFromId(catalog.getStyleList("hand_colorable"),settingsStore.styleIds.handColorId); if ( s != null ) { ClassicWatchFace.getInstance().setHandColor(s);} }
        if ( settingsStore.styleIds.handColor2Id != null ) { StyleElement s = catalog.getStyleElementFromId(catalog.getStyleList("hand_colorable_2"),settingsStore.styleIds.handColor2Id); if ( s != null ) { ClassicWatchFace.getInstance().setLogo(s);} }
        if ( settingsStore.styleIds.popColorId != null ) { StyleElement s = catalog.getStyleElementFromId(catalog.getStyleList("pop_colorable"),settingsStore.styleIds.popColorId); if ( s != null ) { ClassicWatchFace.getInstance().setPopColor(s);} }
        if ( settingsStore.styleIds.accentColorId != null ) { StyleElement s = catalog.getStyleElementFromId(catalog.getStyleList("accent_colorable"),settingsStore.styleIds.accentColorId); if ( s != null ) { ClassicWatchFace.getInstance().setAccentColor(s);} }
        if ( settingsStore.styleIds.bottomStyleId != null ) { StyleElement s = catalog.getStyleElementFromId(catalog.getStyleList("bottom_styleable"),settingsStore.styleIds.bottomStyleId); if ( s != null ) { ClassicWatchFace.getInstance().setBottomStyle(s);} }



    }

}
