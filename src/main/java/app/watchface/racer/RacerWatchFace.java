/*
 * Renders a watch face held as one lazily created instance: surfaceCreated reads saved style
 * choices from JSON, injects the GL programs and builds textures, quad models, transforms and the
 * hands renderer, and draw then paints each frame from that state. Style setters only store a
 * StyleElement; the dial pattern, accent and pop setters also raise an AtomicBoolean that the next
 * draw consumes once with compareAndSet to rebuild the dial model or recolour complication 3. In
 * interactive mode the dial layers and then the index are each drawn into one off-screen texture
 * and composited onto a screen quad with reflection and shadow textures. The index overlays, the
 * 24-hour counter hand and complications follow. Ambient mode draws a single dial image, and both
 * modes end with the hour, minute and second hands.
 */
package app.watchface.racer;

import android.content.Context;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.style.DialHolder;
import app.style.HandHolder;
import app.style.SecondHandHolder;
import app.style.StyleValues;
import app.style.WatchHandsRenderer;
import app.watchface.WatchFaceBase;
import app.watchface.util.AppComponent;
import com.solrerio.common.util.StyleElementFactory;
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
import com.solrerio.engine.programs.NormalBlendTextureAndMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import java.util.concurrent.atomic.AtomicBoolean;

public class RacerWatchFace extends WatchFaceBase
    implements Styleable.DialStyleable, Styleable.DialColorable, DialHolder, SecondHandHolder, Styleable.AccentColorable, HandHolder, Styleable.PopColorable
{

    public static final String TAG = RacerWatchFace.class.getSimpleName();
    /**
     * The JVM initialises this holder's static field on the first getInstance call, so exactly one
     * instance is created lazily without explicit locking.
     */
    private static class InstanceHolder
    {
        public static final RacerWatchFace instance = new RacerWatchFace();
    }

    /**
     * Applies pending style changes, then paints one frame. The flags are consumed before the
     * render-enable check, so a change made while rendering is disabled is still applied.
     * compareAndSet clears each flag in the same step that reads it, so a setter that runs after
     * this read leaves the flag set for the next frame instead of losing it.
     */
    @Override
    public void draw(boolean ambient)
    {
        super.draw(ambient);

        // The flag starts true, so the first draw always replaces the plain brushed quad loaded in
        // surfaceCreated with one built for the current dorroVo; later rebuilds pass the old model
        // to releaseAndNewBuilder.
        if( dorroVoDirty.compareAndSet( true, false ) )
        {
            brushedDialModel = StyleElementFactory.createStyledModel( dorroVo, StyleElementFactory.releaseAndNewBuilder( brushedDialModel, "ea_racer2/dial_" ), ".png" );
        }

        // The accent colour goes to the complication list and to the lit colour of complication
        // 3's progress renderer; the pop block below sets that renderer's unlit colour.
        if( accentColorDirty.compareAndSet( true, false ) )
        {
            // Complication 3's ranged-value renderer is cast to RacerProgressRenderer. This throws
            // ClassCastException if that complication uses a different renderer type.
            getComplicationList().setComplicationsColor( accentColor.getColorRgba() );
            ((RacerProgressRenderer) getComplicationList().getComplication( 3 ).getRangedValueRenderer()).litColor = accentColor;
        }

        if( popColorDirty.compareAndSet( true, false ) )
        {
            ((RacerProgressRenderer) getComplicationList().getComplication( 3 ).getRangedValueRenderer()).unlitColor = popColor;
        }

        // Returning here skips all drawing, hands included, but the style updates above have
        // already run.
        if( !super.getRenderEnable())
        {
            return;
        }

        if( !ambient )
        {
            // First off-screen pass: dial layers go into the render target and reach the screen
            // only through the dialQuad composite after endRenderingToTexture.
            renderToTexture.beginRenderingToTexture();

            Matrix.multiplyMM( mvpMatrix, 0, vpMatrix, 0, brushedDialTransform, 0 );
            // The brushed dial is drawn twice: first at its texture-derived transform tinted with
            // dialColorable2, then below with a uniform x and y scale of 2.643171823 tinted with
            // dialColor.
            drawElement( brushedDialModel, mvpMatrix, dialColorable2 );

            // mMatrix is shared scratch that the counter-hand steps also overwrite, so it is reset
            // to identity before scaling.
            Matrix.setIdentityM( mMatrix, 0 );

            Matrix.scaleM( mMatrix, 0, 2.643171823f, 2.643171823f, 1.f );
            Matrix.multiplyMM( mvpMatrix, 0, vpMatrix, 0, mMatrix, 0 );
            drawElement( brushedDialModel, mvpMatrix, dialColor );

            Matrix.multiplyMM( mvpMatrix, 0, vpMatrix, 0, outerRingTransform, 0 );
            drawElement( outerRingModel, mvpMatrix, dialColor );

            renderToTexture.endRenderingToTexture();

            Matrix.multiplyMM( mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0 );
            // Each style's flag swaps its two weights. With dialColor flagged and dialColorable2
            // not, the four values are 0.6, 1, 1, 0.6; with neither flagged they are 1, 1, 0.6,
            // 0.6.
            twoTextureBlendProgram.draw( dialQuad, reflection1Texture, reflection2Texture, shadow1Texture, shadow2Texture, mvpMatrix, (dialColor.getFlag() ? 0.6f : 1f), (dialColorable2.getFlag() ? 0.6f : 1f), (dialColor.getFlag() ? 1f : 0.6f), (dialColorable2.getFlag() ? 1f : 0.6f) );

            // Second pass reuses the same render target, so the dial composite must already be
            // drawn to the screen before the index is rendered into it.
            renderToTexture.beginRenderingToTexture();

            Matrix.multiplyMM( mvpMatrix, 0, vpMatrix, 0, indexTransform, 0 );
            Model indexModel = this.indexModel;
            float[] indexMvpMatrix = mvpMatrix;
            StyleElement indexColorable = metalColor;

            switch( indexColorable.getShaderType() )
            {
                // Only ColorBlend and MultiplyBlend are tinted here. Any other shader type draws the
                // index with its plain texture, unlike drawElement, which handles more cases.
                case ColorBlend:
                    colorProgram.draw(indexModel, indexMvpMatrix, new float[][]{ indexColorable.getColorRgba() });
                    break;

                case MultiplyBlend:
                    singleColorProgram.draw(indexModel, indexMvpMatrix, new float[][]{ indexColorable.getColorRgba() });
                    break;

                default:
                    texturedProgram.draw(indexModel, indexMvpMatrix);
                    break;
            }

            renderToTexture.endRenderingToTexture();

            // Composites the index pass with the index reflection and shadow textures, both at
            // weight 1.
            Matrix.multiplyMM( mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0 );
            blendProgram.draw( dialQuad, indexReflectionTexture, indexShadowTexture, mvpMatrix, 1f, 1f );

            // These overlays are drawn straight to the screen, not into the render target: accent,
            // luminous and pop tints, then the shadow layer untinted.
            accentIndex.draw(accentColor.getColorRgba());

            lumIndex.draw(featureColor.getColorRgba());

            popIndex.draw(popColor.getColorRgba());

            lumShadowIndex.draw();

            // The shadow matrix is translate × rotate × texture transform, so each vertex is
            // placed by its texture transform, rotated by hours24Angle about the z axis, then
            // moved up 0.845814944 units.
            Matrix.setIdentityM( rotMatrix, 0 );
            Matrix.rotateM( rotMatrix, 0, hours24Angle, 0, 0, 1 );

            Matrix.multiplyMM( mMatrix, 0, rotMatrix, 0, counterHandShadowTransform, 0 );
            Matrix.setIdentityM( translateMatrix, 0 );
            Matrix.translateM( translateMatrix, 0, 0f, 0.845814944f, 0 );

            Matrix.multiplyMM( mMatrix, 0, translateMatrix, 0, mMatrix, 0 );
            Matrix.multiplyMM( mvpMatrix, 0, vpMatrix, 0, mMatrix, 0 );

            texturedProgram.draw( counterHandShadowModel, mvpMatrix );

            // The hand repeats the same rotation but moves up 0.881057263, so its shadow sits
            // about 0.035 units lower than the hand.
            Matrix.setIdentityM( rotMatrix, 0 );
            Matrix.rotateM( rotMatrix, 0, hours24Angle, 0, 0, 1 );
            Matrix.multiplyMM( mMatrix, 0, rotMatrix, 0, counterHandTransform, 0 );
            Matrix.setIdentityM( translateMatrix, 0 );
            Matrix.translateM( translateMatrix, 0, 0f, 0.881057263f, 0f );

            Matrix.multiplyMM( mMatrix, 0, translateMatrix, 0, mMatrix, 0 );
            Matrix.multiplyMM( mvpMatrix, 0, vpMatrix, 0, mMatrix, 0 );

            // Counter hand takes the accent tint, like the accent index.
            texturedTintProgram.draw( counterHandModel, mvpMatrix, accentColor.getColorRgba() );

            if( super.shouldDrawComplicationData )
            {
                getComplicationList().drawComplicationData();
            }

            // The id check keeps negative ids away from getComplication even while hasTapped is
            // set.
            if( super.hasTapped && super.tappedComplicationId >= 0 )
            {
                getComplicationList().getComplication( super.tappedComplicationId ).drawTap();
            }
        }
        else
        {
            // Ambient mode draws only this dial image; indices, counter hand, blend passes and
            // complications are skipped.
            ambientModel.draw();
        }

        /* HOURS */
        hands.drawHourHand(hoursAngle, ambient, metalColor.getColorRgba(), metalColor.getShaderType());
        // Hands are drawn in both modes after the dial; each hand uses metalColor's colour and
        // shader type, and each pop layer after it uses featureColor.
        hands.drawHourPop(hoursAngle, ambient, featureColor);

        /* MINUTES */
        hands.drawMinuteHand(minutesAngle, ambient, metalColor.getColorRgba(), metalColor.getShaderType());
        hands.drawMinutePop(minutesAngle, ambient, featureColor);

        /* SECONDS */
        hands.drawSecondHand(secondsAngle, ambient, metalColor.getColorRgba(), metalColor.getShaderType());
        hands.drawSecondPop(secondsAngle, ambient, featureColor);
    }

    /**
     * Reflection and shadow overlays for the dial composite; loaded once in surfaceCreated.
     */
    public Texture reflection1Texture;
    public Texture reflection2Texture;
    public Texture shadow1Texture;
    public Texture shadow2Texture;

    /**
     * Reflection and shadow overlays for the index composite.
     */
    public Texture indexReflectionTexture;
    public Texture indexShadowTexture;

    /**
     * Unit quads for the dial layers and counter hand; brushedDialModel is replaced in draw
     * whenever dorroVoDirty is consumed.
     */
    public Model brushedDialModel;
    public Model outerRingModel;
    public Model indexModel;
    public Model counterHandModel;
    public Model counterHandShadowModel;

    public DrawableModel ambientModel;

    /**
     * Pre-positioned overlays drawn with at most one colour; their placement is fixed when
     * surfaceCreated constructs them.
     */
    public DrawableModel accentIndex;
    public DrawableModel lumIndex;
    public DrawableModel popIndex;
    public DrawableModel lumShadowIndex;

    public WatchHandsRenderer hands;

    /**
     * Model matrices filled once in surfaceCreated from each quad's texture; draw only reads them
     * and combines them with vpMatrix each frame.
     */
    public final float[] indexTransform = new float[16];
    public final float[] brushedDialTransform = new float[16];
    public final float[] outerRingTransform = new float[16];
    public final float[] counterHandShadowTransform = new float[16];
    public final float[] counterHandTransform = new float[16];

    /**
     * Sets up everything draw reads, so it must run before the first draw. Programs are injected
     * first because drawElement and the index pass call them, then saved styles are applied, then
     * GL resources are created.
     */
    @Override
    public void surfaceCreated( Context context )
    {
        super.surfaceCreated(context);
        ((ProgramComponent) AppComponent.database).twoTextureRenderer.injectMembers( this );

        Log.i( TAG, "surfaceCreated()" );
        SportRacer2Config config = SportRacer2Config.getInstance(context );
        String jString = config.getJsonFromSharedPrefs();
        // Null or empty saved text yields a fresh StyleValues instead of a parse.
        config.config = (jString != null && !jString.isEmpty() ? DataAcquirer.getInstance().gson.fromJson( jString, StyleValues.class ) : new StyleValues());

        StyleElementFactory.newBuilder( "JSON: " ).append( DataAcquirer.getInstance().gson.toJson( config.config ) ).toString();

        RacerStyleProvider styleProvider = new RacerStyleProvider( config.applicationContext );

        // Each id below is checked for null; a null id or one the provider cannot resolve keeps
        // the field's initial default. Only dial pattern, accent and pop raise a flag, because
        // draw must rebuild a model or recolour complications for them; the other styles are read
        // directly every frame.
        String dialId = config.config.dorroVo;
        if( dialId != null )
        {
            StyleElement dorroVo = styleProvider.getDorroVoFromId( dialId );
            if( dorroVo != null )
            {
                RacerWatchFace.getInstance().dorroVo = dorroVo;
                RacerWatchFace.getInstance().dorroVoDirty.set(true);
            }
        }

        dialId = config.config.dialColor;
        if( dialId != null )
        {
            StyleElement dialColor = styleProvider.getDialColorFromId( dialId );
            if( dialColor != null )
            {
                RacerWatchFace.getInstance().dialColor = dialColor;
            }
        }

        dialId = config.config.dialColor2;
        if( dialId != null )
        {
            StyleElement dial = styleProvider.getStyleElementFromId( styleProvider.getStyleList( "dial_colorable_2" ), dialId );
            if( dial != null )
            {
                RacerWatchFace.getInstance().dialColorable2 = dial;
            }
        }

        dialId = config.config.metalColor;
        if( dialId != null )
        {
            StyleElement metal = styleProvider.getStyleElementFromId( styleProvider.getStyleList( "metal_colorable" ), dialId );
            if( metal != null )
            {
                RacerWatchFace.getInstance().metalColor = metal;
            }
        }

        dialId = config.config.featureColor;
        if( dialId != null )
        {
            StyleElement hand = styleProvider.getStyleElementFromId( styleProvider.getStyleList( "feature_colorable" ), dialId );
            if( hand != null )
            {
                RacerWatchFace.getInstance().featureColor = hand;
            }
        }

        dialId = config.config.accentColor;
        if( dialId != null )
        {
            StyleElement accentColor = styleProvider.getAccentColorFromId( dialId );
            if( accentColor != null )
            {
                RacerWatchFace.getInstance().accentColor = accentColor;
                RacerWatchFace.getInstance().accentColorDirty.set(true);
            }
        }

        dialId = config.config.popColor;
        if( dialId != null )
        {
            StyleElement popColor = styleProvider.getPopColorFromId( dialId );
            if( popColor != null )
            {
                RacerWatchFace.getInstance().popColor = popColor;
                RacerWatchFace.getInstance().popColorDirty.set(true);
            }
        }

        setMovement( GLWatchFace.Movement.Quartz );

        // Passed as the dial size to the helper that positions every texture below.
        float dial = 454.f;

        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper( dial );

        // The render target matches the screen size and dialQuad samples its texture, so both
        // off-screen passes in draw land on this one texture.
        renderToTexture = new RenderToTextureHelper( GLSystemProperties.screenWidthPx, GLSystemProperties.screenHeightPx );

        dialQuad = ModelLoader.createUnitQuadModel( renderToTexture.getTexture() );

        ambientModel = new DrawableModel( transformHelper, "ea_racer2/dial_ambient.png");

        accentIndex = new DrawableModel( transformHelper, "ea_racer2/index_accent.png", 0, 0.5f );
        lumIndex = new DrawableModel( transformHelper, "ea_racer2/index_lum.png", 0, -16.5f );
        popIndex = new DrawableModel( transformHelper, "ea_racer2/index_pop.png", 0, 0.5f );
        lumShadowIndex = new DrawableModel( transformHelper, "ea_racer2/index_lum_shadow.png");

        reflection1Texture = TextureLoader.getInstance().createTexture( "ea_racer2/dial_reflection_1.png" );
        reflection2Texture = TextureLoader.getInstance().createTexture( "ea_racer2/dial_reflection_2.png" );
        shadow1Texture = TextureLoader.getInstance().createTexture( "ea_racer2/dial_shadow_1.png" );
        shadow2Texture = TextureLoader.getInstance().createTexture( "ea_racer2/dial_shadow_2.png" );
        indexReflectionTexture = TextureLoader.getInstance().createTexture( "ea_racer2/index_reflection.png" );
        indexShadowTexture = TextureLoader.getInstance().createTexture( "ea_racer2/index_shadow.png" );

        brushedDialModel = ModelLoader.createUnitQuadModel( "ea_racer2/dial_circular_brushed.png" );
        outerRingModel = ModelLoader.createUnitQuadModel( "ea_racer2/dial_outer_ring.png" );

        indexModel = ModelLoader.createUnitQuadModel( "ea_racer2/index.png" );
        counterHandModel = ModelLoader.createUnitQuadModel( "ea_racer2/counter_hand.png" );
        counterHandShadowModel = ModelLoader.createUnitQuadModel( "ea_racer2/counter_hand_shadow.png" );

        // Transforms are derived from the loaded models, so they must follow model creation; the
        // counter hand and its shadow take an extra -49 argument, as do the hour and minute pop
        // models.
        transformHelper.createTransformForTexture( indexTransform, indexModel );
        transformHelper.createTransformForTexture( brushedDialTransform, brushedDialModel );
        transformHelper.createTransformForTexture( outerRingTransform, outerRingModel );
        transformHelper.createTransformForTexture( counterHandTransform, counterHandModel, -49.f );
        transformHelper.createTransformForTexture( counterHandShadowTransform, counterHandShadowModel, -49.f );

        hands = new WatchHandsRenderer();
        hands.setSecondHandModels("ea_racer2/hand_second.png", 59f, "ea_racer2/hand_second_shadow.png", 62f );
        hands.setHandModels("ea_racer2/hand_minute.png", 43f, "ea_racer2/hand_minute_shadow.png", 46f,
                "ea_racer2/hand_hour.png", 40f, "ea_racer2/hand_hour_shadow.png", 42f,
                "ea_racer2/hand_minute_ambient.png", "ea_racer2/hand_hour_ambient.png");
        hands.setHourPopModel("ea_racer2/hand_hour_tip.png", -49f );
        hands.setMinutePopModel("ea_racer2/hand_minute_tip.png", -49f );
        hands.setSecondPopModel("ea_racer2/hand_second_tip.png", -148f );
    }

    /**
     * Returns the shared instance that surfaceCreated writes saved styles into.
     */
    public static RacerWatchFace getInstance()
    {
        return InstanceHolder.instance;
    }

    /**
     * Defaults until a saved or user choice replaces them. metalColor tints all three hands and
     * the index.
     */
    public StyleElement metalColor = RacerStyleProvider.silverStyle;

    /**
     * Tints the luminous index and the pop layers of the hands.
     */
    public StyleElement featureColor = RacerStyleProvider.whiteAltStyle;

    /**
     * Selects the brushed dial pattern; changes take effect through dorroVoDirty.
     */
    public StyleElement dorroVo = RacerStyleProvider.circularBrushedStyle;

    /**
     * Tints the scaled dial draw and the outer ring, and picks the first and third composite
     * weights.
     */
    public StyleElement dialColor = RacerStyleProvider.blackStyle;

    /**
     * Tints the first brushed-dial draw and picks the second and fourth composite weights.
     */
    public StyleElement dialColorable2 = RacerStyleProvider.greyStyle;

    /**
     * Used for the complications, counter hand, accent index and lit progress colour.
     */
    public StyleElement accentColor = RacerStyleProvider.whiteStyle;

    /**
     * Used for the pop index and the unlit progress colour.
     */
    public StyleElement popColor = RacerStyleProvider.redStyle;

    /**
     * Starts true so the first draw applies the default style; setters and surfaceCreated set it,
     * and draw clears it.
     */
    public final AtomicBoolean dorroVoDirty = new AtomicBoolean( true );

    public final AtomicBoolean accentColorDirty = new AtomicBoolean( true );

    public final AtomicBoolean popColorDirty = new AtomicBoolean( true );

    /**
     * The second-hand accessors read and write metalColor, which tints all three hands and the
     * index, not only the second hand.
     */
    @Override
    public void setSecondHand(StyleElement value)
    {
        metalColor = value;
    }

    @Override
    public StyleElement getSecondHand()
    {
        return metalColor;
    }

    /**
     * The hand accessors map to featureColor.
     */
    @Override
    public void setHand(StyleElement value)
    {
        featureColor = value;
    }

    @Override
    public StyleElement getHand()
    {
        return featureColor;
    }

    @Override
    public StyleElement getDorroVo() {
        return dorroVo;
    }

    /**
     * The field is written before the flag, so a draw that sees the flag set also sees the new
     * style.
     */
    @Override
    public void setDorroVo(StyleElement style) {
        dorroVo = style;
        dorroVoDirty.set(true);
    }

    @Override
    public StyleElement getDialColor() {
        return dialColor;
    }

    /**
     * setDial and getDial use dialColorable2; no flag is needed because draw reads it every frame.
     */
    @Override
    public void setDial(StyleElement color) {
        dialColorable2 = color;
    }

    @Override
    public StyleElement getDial() {
        return dialColorable2;
    }

    @Override
    public void setDialColor(StyleElement color) {
        dialColor = color;
    }

    @Override
    public StyleElement getAccentColor() {
        return accentColor;
    }

    /**
     * The flag makes the next draw push the colour to the complications; the counter hand and
     * accent index read the field directly.
     */
    @Override
    public void setAccentColor(StyleElement color) {
        accentColor = color;
        accentColorDirty.set(true);
    }

    @Override
    public StyleElement getPopColor() {
        return popColor;
    }

    /**
     * The flag makes the next draw set the unlit progress colour; the pop index reads the field
     * directly.
     */
    @Override
    public void setPopColor(StyleElement color) {
        popColor = color;
        popColorDirty.set(true);
    }

    /**
     * Screen quad textured with the render target; both composite draws use it.
     */
    public Model dialQuad;

    /**
     * Filled by RacerWatchFaceInjector; drawElement uses each of the six UbermenschProgram fields
     * for exactly one shader type.
     */
    public NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram twoTextureBlendProgram;

    public NormalBlendTextureAndMultiplyBlendTextureProgram blendProgram;

    public TexturedProgram texturedProgram;

    public TexturedTintProgram texturedTintProgram;

    public UbermenschProgram colorProgram;

    public UbermenschProgram tripleColorProgram;

    public UbermenschProgram singleColorProgram;

    public UbermenschProgram accentProgram;

    public UbermenschProgram pairProgram;

    public UbermenschProgram dualColorProgram;

    /**
     * Created in surfaceCreated at screen size; owns the texture dialQuad samples.
     */
    public RenderToTextureHelper renderToTexture;

    /**
     * Chooses a GL program from the style's shader type and supplies as many colour
     * vectors as that program expects: one, two or three. Unknown types fall back to the plain
     * texture.
     */
    public final void drawElement(Model idModel, float[] mvpMatrix, StyleElement styleable )
    {
        // Example: a ColorBlendAndOverlayBlendAndMultiplyBlend style sends three vectors that
        // share colour 0's RGB and take their fourth values from entries 0, 1 and 2 of colour 1.
        switch( styleable.getShaderType() )
        {
            case ColorBlend:
                colorProgram.draw(idModel, mvpMatrix, new float[][]{ getColorComponents(styleable, 0)});
                break;

            case NormalBlendAndMultiplyBlend:
                pairProgram.draw(idModel, mvpMatrix, new float[][]{ getColorComponents(styleable, 0),  getColorComponents(styleable, 1)});
                break;

            case OverlayBlendAndMultiplyBlend:
                dualColorProgram.draw(idModel, mvpMatrix, new float[][]{ getColorComponents(styleable, 0),  getColorComponents(styleable, 1)});
                break;

            case ColorBlendAndOverlayBlendAndMultiplyBlend:
                tripleColorProgram.draw(idModel, mvpMatrix, new float[][]{ getColorComponents(styleable, 0),
                        getColorComponents(styleable, 1), getColorComponents(styleable, 2)});
                break;

            case NormalBlend:
                accentProgram.draw(idModel, mvpMatrix, new float[][]{ getColorComponents(styleable, 0)});
                break;

            case MultiplyBlend:
                singleColorProgram.draw(idModel, mvpMatrix, new float[][]{ getColorComponents(styleable, 0)});
                break;

            default:
                texturedProgram.draw(idModel, mvpMatrix );
                break;
        }
    }

    /**
     * Takes RGB from colour 0 and the fourth value from colour 1 at index. With colour 0 = {r, g,
     * b, a} and colour 1 = {x0, x1, x2, x3}, index 1 gives {r, g, b, x1}. An index of 2 needs
     * colour 1 to have at least three entries.
     */
    public final float[] getColorComponents(StyleElement styleable, int index)
    {
        return new float[]{ styleable.getColorRgba(0)[0], styleable.getColorRgba(0)[1], styleable.getColorRgba(0)[2],
                styleable.getColorRgba(1)[index]};
    }
}
