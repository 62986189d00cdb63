/*
 * Draws a digital watch face on OpenGL: a tinted dial, a logo that fills up over a repeating
 * 10-second animation, hour and minute digits over a metal texture, and arc gauges for
 * complications 5 and 7. surfaceCreated must run before the first draw, because it loads every
 * lateinit model, texture, text object and GL program, starts the logo animator and applies the
 * stored style ids to the shared instance. After that, onTimeChanged writes the digit strings,
 * onSecondChanged restarts the animator, and draw reads those strings, the animation progress and
 * the three style colours. Every draw step rebuilds the inherited mMatrix and mvpMatrix scratch
 * arrays before using them.
 */
package app.watchface.dial.digital

import android.animation.ValueAnimator
import android.content.Context
import android.opengl.Matrix
import android.text.TextUtils
import engine.program.component.ProgramComponent
import app.watchface.WatchFaceBase
import app.style.AccentHolder
import app.style.StyleValues
import com.solrerio.common.R
import com.solrerio.common.StyleElement
import com.solrerio.common.StyleOptions
import com.solrerio.common.data.DataAcquirer
import com.solrerio.common.styleable.Styleable
import com.solrerio.engine.GLUnicodeString
import com.solrerio.engine.Model
import com.solrerio.engine.ModelLoader
import com.solrerio.engine.Texture
import com.solrerio.engine.TextureLoader
import com.solrerio.engine.programs.TexturedTintProgram
import app.watchface.util.AppComponent
import com.solrerio.common.util.StyleElementFactory
import java.lang.ref.WeakReference
import java.time.LocalDateTime
import java.util.Locale
import javax.inject.Inject
import kotlin.math.PI

/**
 * Digital dial with a filling logo, hour and minute digits drawn over a metal texture, and arc
 * gauges for complications 5 and 7. Dial, logo and accent colours come from the style system. One
 * shared instance is reached through `getInstance()`.
 */
class DigitalDial private constructor() : WatchFaceBase(), Styleable.DialStyleable,
    Styleable.AccentColorable, AccentHolder {

    /**
     * Dial tint. It colours the plating, pattern, logo plating pieces and digit outlines, and is
     * replaced through setDorroVo from the stored "dial_styleable" id.
     */
    @JvmField
    var dorroVo: StyleElement = WatchStyles.companion.defaultSilver

    /**
     * Tint for the logo fill, the six logo outline pieces and the solid digits and colon.
     * setAccent replaces it, so the accent pair of methods reads and writes this field, not
     * accentColor.
     */
    @JvmField
    var logoColor: StyleElement = WatchStyles.companion.defaultBlueDim

    /**
     * Colour of the complication arcs, arc labels and the 0 and 100 scale texts. It is also pushed
     * to complicationList whenever it is set.
     */
    @JvmField
    var accentColor: StyleElement = WatchStyles.companion.defaultBlueDark

    /**
     * Held weakly so the shared instance does not keep the surface's Context alive. Any read after
     * that Context is collected gives null.
     */
    private lateinit var contextWeakReference: WeakReference<Context>
    /**
     * Injected in surfaceCreated. It is unset until the injectMembers call there, so no draw
     * helper may run before that.
     */
    @Inject
    lateinit var texturedProgram: TexturedTintProgram
    /**
     * Draws the logo quad filled up to the animation progress.
     */
    private lateinit var logoProgressProgressProgram: LogoProgressProgram
    /**
     * Draws the arc gauges, given a sweep angle and a number that picks the arc variant (3 for the
     * single centred arc, 1 for left and 2 for right).
     */
    private lateinit var radialProgressProgram: FillWipeProgram

    private lateinit var dialPlatingModel: Model
    private lateinit var patternModel: Model
    private lateinit var logoOutline1Model: Model
    private lateinit var logoOutline2Model: Model
    private lateinit var logoOutline3Model: Model
    private lateinit var logoOutline4Model: Model
    private lateinit var logoOutline5Model: Model
    private lateinit var logoOutline6Model: Model
    private lateinit var logoOutlinePlating1Model: Model
    private lateinit var logoOutlinePlating2Model: Model
    private lateinit var logoOutlinePlating3Model: Model
    private lateinit var logoOutlinePlating4Model: Model
    private lateinit var logoOutlinePlating5Model: Model
    private lateinit var logoOutlinePlating6Model: Model
    private lateinit var logoModel: Model
    private lateinit var metalPlatingTexture: Texture
    private lateinit var patternAmbientModel: Model
    private lateinit var logoAmbientModel: Model
    private lateinit var topComplicationModel: Model
    private lateinit var topLeftComplicationModel: Model
    private lateinit var topRightComplicationModel: Model
    /**
     * Each solid digit text has a matching outline text at the same position, drawn over it in
     * draw.
     */
    private lateinit var hourText: GLUnicodeString
    private lateinit var rotatedZeroText: GLUnicodeString
    private lateinit var oneHundredText: GLUnicodeString
    private lateinit var centerOneHundredText: GLUnicodeString
    private lateinit var zeroText: GLUnicodeString
    /**
     * Curved labels for the arcs. The top one is used when one of complications 5 or 7 is enabled,
     * the left and right pair when both are.
     */
    private lateinit var topLeftCircularText: CircularText
    private lateinit var topRightCircularText: CircularText
    private lateinit var topCircularText: CircularText

    private lateinit var minuteText: GLUnicodeString
    private lateinit var colonText: GLUnicodeString
    private lateinit var hourOutlineText: GLUnicodeString
    private lateinit var minuteOutlineText: GLUnicodeString
    private lateinit var colonOutlineText: GLUnicodeString

    /**
     * Written from the animator's update listener and read by the next non-ambient draw. Preview
     * mode ignores it and draws the logo fully filled.
     */
    var animationProgress = 0f
    private lateinit var logoAnimator: ValueAnimator

    /**
     * Builds the label text for a curved gauge from the part after the first "/" in the assigned
     * complication string. For "x/Heart rate" the result is "HEART RATE". A string with no "/"
     * gives an empty label. A second part that contains the battery or activity-provider resource
     * text, ignoring case, is replaced by the upper-cased battery or steps resource string, and
     * that value is null once the Context is gone.
     */
    private fun getComplicationLabel(complicationId: Int): String? {
        val tokens = getAssignedComplication(complicationId).split("/")
        var complicationLabel: String? = ""
        if (tokens.size > 1) {
            // The battery match is tested first, so a token that contains both resource texts
            // becomes the battery label.
            complicationLabel = if (tokens[1].contains(
                    contextWeakReference.get()
                        ?.getString(R.string.watch_battery).toString(), true
                )
            ) {
                contextWeakReference.get()?.getString(R.string.battery)?.uppercase(Locale.getDefault())
            } else {
                if (tokens[1].contains(
                        contextWeakReference.get()
                            ?.getString(R.string.complications_provider_activity).toString(), true
                    )
                ) {
                    contextWeakReference.get()?.getString(com.solrerio.wearables.R.string.steps)
                        ?.uppercase(Locale.getDefault())
                } else {
                    // Upper-casing uses the device locale, so the label can differ between
                    // languages that have special case rules.
                    tokens[1].uppercase(Locale.getDefault())
                }
            }
        }
        return complicationLabel
    }

    override fun getDorroVo(): StyleElement {
        return dorroVo
    }

    override fun setDorroVo(dorroVo: StyleElement) {
        this.dorroVo = dorroVo
    }

    override fun getAccentColor(): StyleElement {
        return accentColor
    }

    /**
     * Also recolours the complications right away, so their own drawing matches the arcs drawn
     * here.
     */
    override fun setAccentColor(accentColor: StyleElement) {
        this.accentColor = accentColor
        complicationList.setComplicationsColor(accentColor.colorRgba)
    }

    override fun setAccent(logoColor: StyleElement) {
        this.logoColor = logoColor
    }

    override fun getAccent(): StyleElement {
        return logoColor
    }

    /**
     * Order matters: injection comes before any draw, the Context reference is stored before the
     * text objects read it, and every lateinit field is assigned here before draw touches it.
     */
    override fun surfaceCreated(context: Context) {
        super.surfaceCreated(context)

        // Call the inject method to allow Dagger to resolve the application-level dependencies
        (AppComponent.database as ProgramComponent).tintRendererQ.injectMembers(this)
        // Created after injection and on the surface callback, which presumably holds the GL
        // context that the programs' shaders need.
        logoProgressProgressProgram = LogoProgressProgram()
        radialProgressProgram = FillWipeProgram()

        contextWeakReference = WeakReference(context)
        // Every part is a unit quad carrying one image. Its size and place on screen come only
        // from the model matrix built in draw.
        dialPlatingModel = ModelLoader.createUnitQuadModel("ea_digital12/dial/plating.png")
        patternModel = ModelLoader.createUnitQuadModel("ea_digital12/dial/pattern.png")
        logoOutline1Model =
            ModelLoader.createUnitQuadModel("ea_digital12/dial/logo_outline_1.png")
        logoOutline2Model =
            ModelLoader.createUnitQuadModel("ea_digital12/dial/logo_outline_2.png")
        logoOutline3Model =
            ModelLoader.createUnitQuadModel("ea_digital12/dial/logo_outline_3.png")
        logoOutline4Model =
            ModelLoader.createUnitQuadModel("ea_digital12/dial/logo_outline_4.png")
        logoOutline5Model =
            ModelLoader.createUnitQuadModel("ea_digital12/dial/logo_outline_5.png")
        logoOutline6Model =
            ModelLoader.createUnitQuadModel("ea_digital12/dial/logo_outline_6.png")
        logoOutlinePlating1Model =
            ModelLoader.createUnitQuadModel("ea_digital12/dial/logo_outline_plating_1.png")
        logoOutlinePlating2Model =
            ModelLoader.createUnitQuadModel("ea_digital12/dial/logo_outline_plating_2.png")
        logoOutlinePlating3Model =
            ModelLoader.createUnitQuadModel("ea_digital12/dial/logo_outline_plating_3.png")
        logoOutlinePlating4Model =
            ModelLoader.createUnitQuadModel("ea_digital12/dial/logo_outline_plating_4.png")
        logoOutlinePlating5Model =
            ModelLoader.createUnitQuadModel("ea_digital12/dial/logo_outline_plating_5.png")
        logoOutlinePlating6Model =
            ModelLoader.createUnitQuadModel("ea_digital12/dial/logo_outline_plating_6.png")
        logoModel = ModelLoader.createUnitQuadModel("ea_digital12/dial/logo.png")
        metalPlatingTexture = TextureLoader.getInstance().createTexture("ea_digital12/dial/metal_plating.png")
        patternAmbientModel = ModelLoader.createUnitQuadModel("ea_digital12/ambient/pattern.png")
        logoAmbientModel = ModelLoader.createUnitQuadModel("ea_digital12/ambient/logo.png")
        topComplicationModel =
            ModelLoader.createUnitQuadModel("ea_digital12/complication/top.png")
        topLeftComplicationModel =
            ModelLoader.createUnitQuadModel("ea_digital12/complication/top_left.png")
        topRightComplicationModel =
            ModelLoader.createUnitQuadModel("ea_digital12/complication/top_right.png")

        // Seeds the parity flag from the inherited minute value. onSecondChanged and setAnimating
        // later refresh it from the wall clock.
        oddMinute = minute % 2 == 1

        // Runs from 0 to 22 over 10 s and repeats forever, which is 2.2 units per second.
        // HandAnimationListener turns the value into the logo fill progress (0 to 1) and only
        // stores it, to be read by the next draw, so it changes no GL state from the animator
        // thread.
        logoAnimator = ValueAnimator.ofFloat(0f, 22f).apply {
            duration = 10000L // 10 second
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(HandAnimationListener(this@DigitalDial))
        }
        logoAnimator.start()

        // config font texts
        val fontFilePath = "ea_digital12/font/RobotoSlab-Bold.ttf"
        // Hour digits are anchored by their right edge and minutes by their left edge, both at
        // height 0.7929515. The two groups grow away from the colon at x = 0 however wide the
        // digits are.
        hourText = GLUnicodeString(contextWeakReference.get(), fontFilePath, 18).apply {
            setTextSize(64)
            setPositionType(GLUnicodeString.PositionType.CenterYRight)
            setPositionWorldUnits(-0.08810572f, 0.7929515f)
        }
        // An outline copy with a 1 px stroke at the same anchor. draw paints it after the solid
        // text, in the dial colour, so it edges the digits.
        hourOutlineText = GLUnicodeString(contextWeakReference.get(), fontFilePath, 18).apply {
            setTextSize(64)
            setPositionType(GLUnicodeString.PositionType.CenterYRight)
            setPositionWorldUnits(-0.08810572f, 0.7929515f)
            setDrawAsOutline(true)
            setStrokeWidthPx(1f)
        }
        minuteText = GLUnicodeString(contextWeakReference.get(), fontFilePath, 18).apply {
            setTextSize(64)
            setPositionType(GLUnicodeString.PositionType.CenterYLeft)
            setPositionWorldUnits(0.08810572f, 0.7929515f)
        }
        minuteOutlineText = GLUnicodeString(contextWeakReference.get(), fontFilePath, 18).apply {
            setTextSize(64)
            setPositionType(GLUnicodeString.PositionType.CenterYLeft)
            setPositionWorldUnits(0.08810572f, 0.7929515f)
            setDrawAsOutline(true)
            setStrokeWidthPx(1f)
        }
        // The colon is centred on x = 0 and sits a little lower (0.7488986) and larger (72) than
        // the digits, between the two groups.
        colonText = GLUnicodeString(contextWeakReference.get(), fontFilePath, 18).apply {
            setTextSize(72)
            setPositionType(GLUnicodeString.PositionType.CenterXY)
            setPositionWorldUnits(0f, 0.7488986f)
            text = ":"
        }
        colonOutlineText = GLUnicodeString(contextWeakReference.get(), fontFilePath, 18).apply {
            setTextSize(72)
            setPositionType(GLUnicodeString.PositionType.CenterXY)
            setPositionWorldUnits(0f, 0.7488986f)
            setDrawAsOutline(true)
            text = ":"
            setStrokeWidthPx(1f)
        }
        // Its anchor type and position are set again in draw before each use. The values here only
        // matter if draw stops setting them.
        zeroText = GLUnicodeString(contextWeakReference.get(), fontFilePath, 18).apply {
            setTextSize(18)
            setPositionType(GLUnicodeString.PositionType.CenterXY)
            setPositionWorldUnits(-1.6035242f, 0.4052863f)
            text = "0"
        }
        // Turned 90 degrees and given no position here. draw places it at each end of the split
        // gauge before each draw call.
        rotatedZeroText = GLUnicodeString(contextWeakReference.get(), fontFilePath, 18).apply {
            setTextSize(18)
            setPositionType(GLUnicodeString.PositionType.CenterXY)
            text = "0"
            postRotation = 90f
        }
        // Anchored by its right edge, so the text ends at the x that draw supplies, whatever its
        // width.
        oneHundredText = GLUnicodeString(contextWeakReference.get(), fontFilePath, 18).apply {
            setTextSize(18)
            setPositionType(GLUnicodeString.PositionType.CenterYRight)
            text = "100"
        }
        // Sits centred above the split gauges, where the left and right arcs meet.
        centerOneHundredText = GLUnicodeString(contextWeakReference.get(), fontFilePath, 18).apply {
            setTextSize(18)
            setPositionType(GLUnicodeString.PositionType.CenterXY)
            setPositionWorldUnits(0f, 1.6035242f)
            text = "100"
        }
        // Built with a one-space label so the model exists before the first draw. draw later
        // replaces the text and calls build again.
        topLeftCircularText = CircularText(
            contextWeakReference.get()!!,
            "ea_digital12/font/RobotoSlab-Bold.ttf",
            454f
        ).apply {
            setText(20f, " ", 180f, false)
            build()
        }
        topRightCircularText = CircularText(
            contextWeakReference.get()!!,
            "ea_digital12/font/RobotoSlab-Bold.ttf",
            454f
        ).apply {
            setText(20f, " ", 180f, false)
            build()
        }
        topCircularText = CircularText(
            contextWeakReference.get()!!,
            "ea_digital12/font/RobotoSlab-Bold.ttf",
            454f
        ).apply {
            setText(20f, " ", 180f, false)
            build()
        }
        // The drawing rate asked of the base class while this face is active.
        setFramesPerSecond(20)

        // load the stored style data, or defaults when nothing is stored
        val digital12Config = Digital12Config.getInstance(contextWeakReference.get())
        val data = digital12Config.jsonFromSharedPrefs
        // Nothing stored, whether null or an empty string, falls back to a default StyleValues.
        // Otherwise the saved JSON is read with the shared Gson.
        val styleData = if (TextUtils.isEmpty(data)) {
            StyleValues()
        } else {
            DataAcquirer.getInstance().gson.fromJson(data!!, StyleValues::class.java)
        }
        digital12Config.styleData = styleData
        StyleElementFactory.newBuilder("JSON: ")
            .append(DataAcquirer.getInstance().gson.toJson(digital12Config.styleData))
            .toString()
        // apply the stored style ids to the shared watch face instance
        val styleOptions: StyleOptions = WatchStyles()
        // getInstance() returns the singleton, and the private constructor means it is this same
        // object.
        val watchFace = getInstance()
        // Each style field is an id looked up in its own style list. A null id, or an id missing
        // from the list, leaves the field's default colour in place.
        digital12Config.styleData.dorroVo?.let { id ->
            styleOptions.getStyleElementFromId(styleOptions.getStyleList("dial_styleable"), id)
                ?.let { watchFace.setDorroVo(it) }
        }
        digital12Config.styleData.accentColor?.let { id ->
            styleOptions.getStyleElementFromId(styleOptions.getStyleList("accent_colorable"), id)
                ?.let { watchFace.setAccentColor(it) }
        }
        digital12Config.styleData.logoColor?.let { id ->
            styleOptions.getStyleElementFromId(styleOptions.getStyleList("logo_colorable"), id)
                ?.let { watchFace.setAccent(it) }
        }
    }

    /**
     * Non-ambient frames draw, back to front: the dial, the filling logo with its outlines and
     * platings, the digits, then the complication gauges. Ambient frames draw only plain ambient
     * art and unstyled digits. Each later draw is painted over the earlier ones.
     */
    override fun draw(ambient: Boolean) {
        super.draw(ambient)
        // Returns after the base draw when rendering is switched off, so none of this face's own
        // layers are drawn.
        if (!renderEnable.get()) {
            return
        }
        if (!ambient) {
            // Scale 4 on a unit quad makes the full dial background. The same matrix is rebuilt
            // for the full-size ambient pattern and the curved labels.
            Matrix.setIdentityM(mMatrix, 0)
            Matrix.scaleM(mMatrix, 0, 4f, 4f, 1f)
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0)
            // dial color with full opacity
            val ARGBtoRGB = dorroVo.colorRgba
            // A copy of the dial colour with alpha forced to 1. The plating gets an opaque pass
            // first, then a pass with the colour's own alpha, and the pattern is drawn over both.
            val dorroVoColor = floatArrayOf(ARGBtoRGB[0], ARGBtoRGB[1], ARGBtoRGB[2], 1f)
            texturedProgram.draw(dialPlatingModel, mvpMatrix, dorroVoColor)
            texturedProgram.draw(dialPlatingModel, mvpMatrix, dorroVo.colorRgba)
            texturedProgram.draw(patternModel, mvpMatrix, dorroVo.colorRgba)
            // Preview mode pins progress at 1, so the logo shows fully filled, not at a moment of
            // the animation.
            val progress = if (isPreviewMode) 1f else animationProgress
            Matrix.setIdentityM(mMatrix, 0)
            // Moves the logo below the centre (y = -0.6431718) and stretches it to 3.585903 by
            // 1.7356827. The outline and plating pieces below use their own matrices.
            Matrix.translateM(mMatrix, 0, 0f, -0.6431718f, 0.0f)
            Matrix.scaleM(mMatrix, 0, 3.585903f, 1.7356827f, 1f)

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0)

            // The fill uses logoColor. progress comes from animationProgress, which the update
            // listener keeps between 0 and 1.
            logoProgressProgressProgram.draw(logoModel, mvpMatrix, progress, logoColor.colorRgba)
            // Six outline bands, each 0.2995594 lower than the one above (0.10572687 down to
            // -1.3920704), narrowing from 3.568282 to 1.0484581 wide. All are tinted with
            // logoColor.
            drawTintedModel(logoOutline1Model, 0f, 0.10572687f, 3.568282f, 0.22026432f)
            drawTintedModel(logoOutline2Model, 0f, -0.19383259f, 3.0572686f, 0.22026432f)
            drawTintedModel(logoOutline3Model, 0f, -0.49339205f, 2.5638766f, 0.22026432f)
            drawTintedModel(logoOutline4Model, 0f, -0.7929515f, 2.0528634f, 0.22026432f)
            drawTintedModel(logoOutline5Model, 0f, -1.0925109f, 1.5594712f, 0.22026432f)
            drawTintedModel(logoOutline6Model, 0f, -1.3920704f, 1.0484581f, 0.22026432f)
            // The matching plating bands sit at the same heights but are slightly wider and taller
            // than the outline bands. They are drawn after them in the dial colour, so they cover
            // the outlines' edges.
            drawDialModel(
                logoOutlinePlating1Model,
                0f,
                0.10572687f,
                3.585903f,
                0.23788545f
            )
            drawDialModel(
                logoOutlinePlating2Model,
                0f,
                -0.19383259f,
                3.0837004f,
                0.23788545f
            )
            drawDialModel(
                logoOutlinePlating3Model,
                0f,
                -0.49339205f,
                2.5903082f,
                0.23788545f
            )
            drawDialModel(
                logoOutlinePlating4Model,
                0f,
                -0.7929515f,
                2.0792952f,
                0.23788545f
            )
            drawDialModel(
                logoOutlinePlating5Model,
                0f,
                -1.0925109f,
                1.5770924f,
                0.23788545f
            )
            drawDialModel(
                logoOutlinePlating6Model,
                0f,
                -1.3920704f,
                1.0748898f,
                0.23788545f
            )

            // The text objects carry their own anchor positions, so they get an identity model
            // matrix.
            Matrix.setIdentityM(mMatrix, 0)

            hourText.drawWithEnvironmental(
                metalPlatingTexture,
                logoColor.colorRgba,
                mMatrix
            )
            // Each outline is drawn right after its solid text: fill in the logo colour, then
            // outline in the dial colour, both sampling the metal texture.
            hourOutlineText.drawWithEnvironmental(
                metalPlatingTexture,
                dorroVo.colorRgba,
                mMatrix
            )
            minuteText.drawWithEnvironmental(
                metalPlatingTexture,
                logoColor.colorRgba,
                mMatrix
            )
            minuteOutlineText.drawWithEnvironmental(
                metalPlatingTexture,
                dorroVo.colorRgba,
                mMatrix
            )
            colonText.drawWithEnvironmental(
                metalPlatingTexture,
                logoColor.colorRgba,
                mMatrix
            )
            colonOutlineText.drawWithEnvironmental(
                metalPlatingTexture,
                dorroVo.colorRgba,
                mMatrix
            )

            // Enabled state is read again on every frame, so turning complication 5 or 7 on or off
            // switches between the single centred gauge and the split pair on the next draw.
            if (shouldDrawComplicationData) {
                val isLeftProgressComplication = complicationList.isComplicationEnabled(5)
                val isRightProgressComplication = complicationList.isComplicationEnabled(7)
                val isTopLeftComplication = complicationList.isComplicationEnabled(5)
                val isTopRightComplication = complicationList.isComplicationEnabled(7)
                val isBothTopComplications = isTopLeftComplication && isTopRightComplication
                val isAnyTopComplication = isTopLeftComplication || isTopRightComplication
                val isAnyBottomComplication =
                    isLeftProgressComplication || isRightProgressComplication
                val isBothBottomComplications =
                    isLeftProgressComplication && isRightProgressComplication
                // With exactly one of 5 or 7 enabled, that complication's label goes on the single
                // top arc. With both, each gets its own side arc. Labels are rebuilt on each frame
                // so a changed provider shows up at once.
                if(isAnyTopComplication && !isBothTopComplications) {
                    val topString = if (isTopLeftComplication) getComplicationLabel(5) else getComplicationLabel(7)
                    topCircularText.setText(20f, topString ?: "", 180f, false)
                    topCircularText.build()
                } else if(isBothTopComplications) {
                    val topLeftString = getComplicationLabel(5)
                    val topRightString = getComplicationLabel(7)
                    topLeftCircularText.setText(20f, topLeftString ?: "", 180f, false)
                    topLeftCircularText.build()
                    topRightCircularText.setText(20f, topRightString ?: "", 180f, false)
                    topRightCircularText.build()
                }
                // Single gauge: one centred arc whose sweep is the value times -π, so a value of
                // 0.5 gives about -1.571 radians.
                if(isAnyBottomComplication && !isBothBottomComplications ) {
                    val progress = if(isLeftProgressComplication) {
                           complicationList.getComplication(5)?.rangedValueRenderer?.value
                    } else {
                        complicationList.getComplication(7)?.rangedValueRenderer?.value
                    }

                    // A complication with no ranged value draws neither arc nor label, but the 0
                    // and 100 scale texts are still drawn.
                    if (progress != null) {
                        Matrix.setIdentityM(mMatrix, 0)
                        Matrix.translateM(mMatrix, 0, 0f, 1.1894273f, 0f)
                        Matrix.scaleM(mMatrix, 0, 3.8414094f, 1.5770924f, 1f)
                        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0)
                        // The arc quad is centred at y = 1.1894273 and spans 3.8414094 by
                        // 1.5770924, the upper area of the dial.
                        radialProgressProgram.draw(
                            topComplicationModel,
                            mvpMatrix,
                            (-(progress * Math.PI)).toFloat(),
                            3f,
                            accentColor.colorRgba
                        )
                        // The curved label is drawn on a full-dial quad turned -90 degrees, so it
                        // sits over the centred arc.
                        Matrix.setIdentityM(mMatrix, 0)
                        Matrix.scaleM(mMatrix, 0, 4f, 4f, 1f)
                        Matrix.rotateM(mMatrix, 0, -90f, 0f, 0f, 1f)
                        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0)
                        texturedProgram.draw(
                            topCircularText.model,
                            mvpMatrix,
                            accentColor.colorRgba
                        )
                    }
                    // The anchor is set again on every draw. The 0 is bottom-centred at the left
                    // end (-1.6035242) and the 100 is lower-right anchored at the right end
                    // (1.647577), both on the same baseline 0.4052863.
                    zeroText.setPositionType(GLUnicodeString.PositionType.CenterXBottom)
                    zeroText.setPositionWorldUnits(-1.6035242f, 0.4052863f)
                    zeroText.draw(accentColor.colorRgba)
                    oneHundredText.setPositionType(GLUnicodeString.PositionType.LowerRight)
                    oneHundredText.setPositionWorldUnits(1.647577f, 0.4052863f)
                    oneHundredText.draw(accentColor.colorRgba)

                    // Tap feedback is drawn only inside this single-gauge branch, after the gauge,
                    // when a tap has been recorded with a non-negative id.
                    if (hasTapped && tappedComplicationId >= 0) {
                        complicationList.getComplication(tappedComplicationId).drawTap()
                    }
                } else if(isBothBottomComplications){
                    // Split gauges: each half arc sweeps the value times π/2. A value of 0.5 gives
                    // -0.785 radians on the left and +0.785 on the right, so the two arcs fill in
                    // opposite directions.
                    val topLeftProgress =
                        complicationList.getComplication(5)?.rangedValueRenderer?.value
                    val topRightProgress =
                        complicationList.getComplication(7)?.rangedValueRenderer?.value
                    if (topLeftProgress != null) {
                        Matrix.setIdentityM(mMatrix, 0)
                        Matrix.translateM(mMatrix, 0, -0.9779735f, 1.1894273f, 0f)
                        Matrix.scaleM(mMatrix, 0, 1.8854625f, 1.5770924f, 1f)
                        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0)
                        // The left arc is centred at x = -0.9779735 and the right arc at
                        // +0.9779735. Each is half as wide (1.8854625) as the single arc.
                        radialProgressProgram.draw(
                            topLeftComplicationModel,
                            mvpMatrix,
                            (-((topLeftProgress * PI) / 2)).toFloat(),
                            1f,
                            accentColor.colorRgba
                        )
                        Matrix.setIdentityM(mMatrix, 0)
                        Matrix.scaleM(mMatrix, 0, 4f, 4f, 1f)
                        // Left label turned -45 degrees and right label -135 degrees, putting each
                        // over its own half of the arc.
                        Matrix.rotateM(mMatrix, 0, -45f, 0f, 0f, 1f)
                        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0)
                        texturedProgram.draw(
                            topLeftCircularText.model,
                            mvpMatrix,
                            accentColor.colorRgba
                        )
                    }
                    if (topRightProgress != null) {
                        Matrix.setIdentityM(mMatrix, 0)
                        Matrix.translateM(mMatrix, 0, 0.9779735f, 1.1894273f, 0f)
                        Matrix.scaleM(mMatrix, 0, 1.8854625f, 1.5770924f, 1f)
                        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0)
                        radialProgressProgram.draw(
                            topRightComplicationModel,
                            mvpMatrix,
                            (topRightProgress * PI / 2).toFloat(),
                            2f,
                            accentColor.colorRgba
                        )
                        Matrix.setIdentityM(mMatrix, 0)
                        Matrix.scaleM(mMatrix, 0, 4f, 4f, 1f)
                        Matrix.rotateM(mMatrix, 0, -135f, 0f, 0f, 1f)
                        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0)
                        texturedProgram.draw(
                            topRightCircularText.model,
                            mvpMatrix,
                            accentColor.colorRgba
                        )
                    }
                    // One rotated "0" is moved and drawn twice, at each outer end of the split
                    // gauge. The 100 sits centred at the top, where the two arcs meet.
                    rotatedZeroText.setPositionWorldUnits(-1.6035242f, 0.4052863f)
                    rotatedZeroText.draw(accentColor.colorRgba)
                    rotatedZeroText.setPositionWorldUnits(1.6035242f, 0.4052863f)
                    rotatedZeroText.draw(accentColor.colorRgba)
                    centerOneHundredText.setPositionWorldUnits(0f, 1.6035242f)
                    centerOneHundredText.draw(accentColor.colorRgba)
                }
                // Complication 3 is drawn by the complication list itself, whatever the state of 5
                // and 7.
                if (complicationList.isComplicationEnabled(3)) {
                    complicationList.drawComplicationData(3)
                }
            }
        } else {
            // Ambient mode uses the separate ambient pattern and logo images with no tint. The
            // logo quad here is 3.6211452 by 1.770925, slightly larger than the active logo.
            Matrix.setIdentityM(mMatrix, 0)
            Matrix.scaleM(mMatrix, 0, 4f, 4f, 1f)
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0)
            texturedProgram.draw(patternAmbientModel, mvpMatrix)
            Matrix.setIdentityM(mMatrix, 0)
            Matrix.translateM(mMatrix, 0, 0f, -0.6431718f, 0.0f)
            Matrix.scaleM(mMatrix, 0, 3.6211452f, 1.770925f, 1f)
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0)
            texturedProgram.draw(logoAmbientModel, mvpMatrix)
            // Digits use the plain draw with no metal texture or outlines. They still show the
            // strings last set by onTimeChanged.
            hourText.draw()
            minuteText.draw()
            colonText.draw()
        }
    }

    /**
     * Odd or even parity of the current minute. It is kept up to date here but not read by any
     * drawing code in this class.
     */
    var oddMinute = false

    /**
     * Draws one unit-quad logo piece at (x, y) with size width by height, tinted with logoColor.
     * It overwrites the shared mMatrix and mvpMatrix.
     */
    private fun drawTintedModel(
        tintedModel: Model,
        x: Float,
        y: Float,
        width: Float,
        height: Float
    ) {
        Matrix.setIdentityM(mMatrix, 0)
        Matrix.translateM(mMatrix, 0, x, y, 0.0f)
        Matrix.scaleM(mMatrix, 0, width, height, 1f)
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0)
        texturedProgram.draw(tintedModel, mvpMatrix, logoColor.colorRgba)
    }

    /**
     * Restarts the logo cycle in phase with the wall clock, or cancels it. Cancelling leaves
     * animationProgress at its last value.
     */
    fun setAnimating(animating: Boolean) {
        if (animating) {
            oddMinute = LocalDateTime.now().minute % 2 == 1
            logoAnimator.start()
            // Seeks to the current second within a 10 s cycle. At second 37 the play time is 7000
            // ms, 70 % through the cycle, where the animated value is 15.4 of 22.
            logoAnimator.currentPlayTime = (LocalDateTime.now().second % 10) * 1000L
        } else {
            logoAnimator.cancel()
        }
    }

    /**
     * Same placement as drawTintedModel, but tinted with the dial colour. Used for the logo
     * plating bands.
     */
    private fun drawDialModel(
        dialModel: Model,
        x: Float,
        y: Float,
        width: Float,
        height: Float
    ) {
        Matrix.setIdentityM(mMatrix, 0)
        Matrix.translateM(mMatrix, 0, x, y, 0.0f)
        Matrix.scaleM(mMatrix, 0, width, height, 1f)
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0)
        texturedProgram.draw(dialModel, mvpMatrix, dorroVo.colorRgba)
    }

    /**
     * The 24-hour check runs every second, so a change to the system time format reaches the next
     * onTimeChanged.
     */
    override fun onSecondChanged(second: Int) {
        checkFor24HourTime()
        if (second % 60 == 0) {
            oddMinute = LocalDateTime.now().minute % 2 == 1
        }
        // Calls start() again at each second divisible by 10, keeping the 10 s fill cycle lined up
        // with the clock's ten-second marks.
        if (second % 10 == 0) {
            logoAnimator.start()
        }
    }

    /**
     * Zero-pads both fields to two characters. Hour 7 and minute 5 become "07" and "05", and 12
     * stays "12". The hour comes from getHour, using the current 24-hour setting.
     */
    override fun onTimeChanged(hour: Int, minute: Int) {
        super.onTimeChanged(hour, minute)
        val displayHour = getHour(use24HourTime)
        val hourStr = if (displayHour > 9) displayHour.toString() else "0$displayHour"

        val minuteStr = if (minute > 9) minute.toString() else "0$minute"

        hourText.text = hourStr
        hourOutlineText.text = hourStr
        minuteText.text = minuteStr
        minuteOutlineText.text = minuteStr
    }

    /**
     * The holder class is initialised on the first call of `getInstance()`. JVM class
     * initialisation creates the single object once, even if several threads call it.
     */
    companion object {
        @JvmStatic
        fun getInstance(): DigitalDial = InstanceHolder.INSTANCE
    }

    /**
     * The holder's companion builds the one instance through the private constructor. getInstance
     * only reads it, so no other path creates a DigitalDial.
     */
    private class InstanceHolder {
        companion object {
            val INSTANCE = DigitalDial()
        }
    }
}
