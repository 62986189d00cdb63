/*
 * Renders the digital9 face with OpenGL: an animated dial pattern driven by heart rate, a logo,
 * time text and a heart-rate readout tinted with the accent color. One singleton is shared with
 * Digital9Config, which sets dial and accent styles from other threads by raising atomic change
 * flags; draw clears those flags and rebuilds GL resources on the render thread. surfaceCreated
 * must run before draw because it injects programs and builds every sprite, model and text object.
 * updateHeartRate maps bpm to a HeartRateZone, which sets frame rate and how many pattern layers
 * draw.
 */
package digital9;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import engine.program.component.ProgramComponent;
import app.watchface.WatchFaceBase;

import app.watchface.util.AppComponent;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.AnimatedSprite;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.Sprite;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.wearables.hrm.engine.HeartRateToggleReceiver;
import com.solrerio.wearables.hrm.engine.util.HeartRate;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class Digital9WatchFace extends WatchFaceBase implements Styleable.DialStyleable, Styleable.AccentColorable {
	

	/**
	 * Shows "--" whenever no positive bpm has been read; draw compares against that exact text.
	 */
	public String bpmString;
	
	public AnimatedSprite dialSprite;
	/**
	 * Index of the first sprite frame drawn for PATTERN_B/PATTERN_C; it advances once per animated
	 * draw and is wrapped by the pattern's frame count.
	 */
	public int patternOffset;

	public DrawableModel heartIconInactive;
	public DrawableModel heartIconActive;
	public DrawableModel logo;
	public DrawableModel logoShadow;
	public Model dialModel;

	public GLUnicodeStringDynamicResize heartRateText;
	public GLUnicodeStringDynamicResize noHeartRateText;
	public GLUnicodeStringDynamicResize bpmLabel;
	public GLUnicodeStringDynamicResize timeText;

	public StyleElement dorroVo;
	public StyleElement accentColor;

	/**
	 * Ratio of the screen width in pixels to the 454-unit layout width, used to scale the
	 * heart-rate tap region.
	 */
	public float screenScale;
	public WeakReference<Context> contextRef;

	private static class Holder {
		public static final Digital9WatchFace INSTANCE = new Digital9WatchFace();
	}

	public boolean tapped;

	/**
	 * Both start true, so the first draw rebuilds the dial and applies the accent color even if no
	 * setter has run.
	 */
	public final AtomicBoolean dorroVoChanged = new AtomicBoolean(true);
	public final AtomicBoolean accentColorChanged = new AtomicBoolean(true);

	/**
	 * Set only between the complication preview callbacks; lets the static dial draw even with no
	 * heart rate.
	 */
	public boolean complicationPreview;

	// Members injection
	public TexturedProgram texturedProgram;

	public final WatchFaceTransformHelper transformHelper;
	
	/**
	 * Per-dial sprite layout; the three values are passed to AnimatedSprite as row count, step
	 * size and frame count.
	 */
	public enum Pattern2 {
		PATTERN_A(3,1,3),
		PATTERN_B(3,3,7),
		PATTERN_C(3,3,8);
		public  int rowCount;
		public  int stepSize;
		public  int frameCount;

		Pattern2(int i, int step, int frame) {
			this.rowCount = i;
			this.stepSize = step;
			this.frameCount = frame;
		}


		public static int getRowCount( Pattern2 pattern ) {
			return pattern.rowCount;
		}

		public static int getStepSize( Pattern2 pattern ) {
			return pattern.stepSize;
		}

		public static int getFrameCount( Pattern2 pattern ) {
			return pattern.frameCount;
		}

	};

	/**
	 * The holder idiom creates the single instance on first call, with class initialization
	 * guarding against double creation.
	 */
	public static Digital9WatchFace getInstance() {

		return Holder.INSTANCE ;
	}

	/**
	 * Frame rates per heart-rate zone; NONE and LOW both run at 1 fps.
	 */
	public enum HeartRateZone { 
		NONE(1),
		LOW(1),
		MID(3),
		HIGH(7);

		public int framesPerSecond;

		HeartRateZone(int fps) {
			this.framesPerSecond = fps;
		}


		public static int getFramesPerSecond( HeartRateZone zone ) {
			return zone.framesPerSecond;
		}
	}

	public HeartRateZone heartRateZone;

	//Animation vars
	public boolean animating;
	/**
	 * Counts draws while heart rate is running, used to time heart-icon blinking; reset to 0 when
	 * it stops.
	 */
	public int frameCounter;
	public boolean heartVisible;


	public static final String TAG = "c";

	public Digital9WatchFace() {
		super();
		// Positions for the drawable models below are expressed in this 454-unit space.
		transformHelper = new WatchFaceTransformHelper(454f);
		dorroVo = Digital9Styles.DIAL_ONE;
		accentColor = Digital9Styles.GREEN;
		
		bpmString = "--";

		frameCounter = 0;
		heartVisible = false;

		tapped = false;
		heartRateZone = HeartRateZone.NONE;
		animating = true;

		patternOffset = 0;
		
		complicationPreview = false;
	}


	@Override
	public void surfaceCreated(Context context) {
		super.surfaceCreated(context);

		// Inject members
		((ProgramComponent) AppComponent.database).texturedRendererN.injectMembers( this );

		// Context is held weakly so the face singleton does not keep it alive; later uses call
		// contextRef.get().
		Log.i(TAG, "surfaceCreated()");

		contextRef = new WeakReference<>(context);

		screenScale = GLSystemProperties.screenWidthPx / 454f;

		// Loads saved styles before the dial sprite is built, so the sprite below uses the stored
		// dial rather than the default.
		Digital9Config.getOrCreate( context ).processConfig();

		setMovement(GLWatchFace.Movement.Quartz);

		dialSprite = createDialSprite(dorroVo);
		
		// Starts with the first dial image; the first draw replaces it with dial_<id>.png because
		// dorroVoChanged starts true.
		dialModel = ModelLoader.createUnitQuadModel("ea_digital9/dial_1.png");

		logo = new DrawableModel(transformHelper,"common/digital_789/logo.png", 0f, 170f);
		logoShadow = new DrawableModel(transformHelper,"common/digital_789/logo_shadow.png", 3f, 172f);

		heartIconInactive = new DrawableModel(transformHelper,"common/digital_789/heart_rate_inactive.png",  -5f, -30.5f);
		heartIconActive = new DrawableModel(transformHelper,"common/digital_789/heart_rate_active.png", -5f, -30.5f);

		timeText = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Bold.ttf");
		timeText.setPositionType( GLUnicodeString.PositionType.CenterXY );
		timeText.setPositionWorldUnits( 0f, -1.5374448f );
		timeText.setBounds( ComplicationUtil.createRectFWithCenterPoint( 0f, 0f, 0.3215859f, 0.09251101f ) );

		heartRateText = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Bold.ttf");
		heartRateText.setPositionType( GLUnicodeString.PositionType.CenterXY );
		heartRateText.setPositionWorldUnits( 0f, 0.3524229f );
		heartRateText.setBounds( ComplicationUtil.createRectFWithCenterPoint( 0f, 0f, 0.51762116f, 0.2290749f ) );

		noHeartRateText = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Bold.ttf");
		noHeartRateText.setPositionType( GLUnicodeString.PositionType.CenterXY );
		noHeartRateText.setPositionWorldUnits( 0f, 0.3127753f );
		noHeartRateText.setBounds( ComplicationUtil.createRectFWithCenterPoint( 0f, 0f, 0.22026432f, 0.17621145f ) );
		noHeartRateText.setText( "--" );

		bpmLabel = new GLUnicodeStringDynamicResize(context, "common/fonts/Roboto-Bold.ttf");
		bpmLabel.setPositionType( GLUnicodeString.PositionType.CenterXY );
		bpmLabel.setPositionWorldUnits( 0f, -0.4449339f );
		bpmLabel.setBounds( ComplicationUtil.createRectFWithCenterPoint(0f, 0f, 0.26431718f, 0.09251101f ) );
		bpmLabel.setText( "BPM" );

		// Seeds the base time state so timeText shows the current time before the first minute
		// tick.
		super.onTimeChanged(getHour(use24HourTime),getMinute());
		timeText.setText( getTimeString(use24HourTime) );
	}

	
	@Override
	public void draw(boolean isAmbient) {
		super.draw(isAmbient);
		
		// While heart rate is off, blinking stops and zone and text are refreshed from the latest
		// bpm each frame.
		if (!HeartRate.isRunning()) {
			frameCounter = 0;
			heartVisible = false;
			updateHeartRate(); //If service stopped remotely, update the ui on next draw
		} else {
			// At 1 fps the icon toggles every 2 frames (2 s per state); at higher rates every 20
			// frames, e.g. 20/3 ≈ 6.7 s at MID.
			int ticks = getFramesPerSecond() == 1 ? 2 : 20;
			
			heartVisible = (++frameCounter % ticks == 0) ? !heartVisible : heartVisible;	
		}

		// compareAndSet clears the flag in the same step it is read, so a setter that fires during
		// the rebuild raises it again and the next frame rebuilds once more.
		if( dorroVoChanged.compareAndSet(true, false) ) {
			Sprite.deleteTexture(dialSprite);
			dialSprite = createDialSprite(dorroVo);
			
			Model.deleteMaterials(dialModel);
			dialModel = ModelLoader.createUnitQuadModel("ea_digital9/dial_" + dorroVo.getId() + ".png");
		}
		if ( accentColorChanged.compareAndSet(true, false) ) {
			getComplicationList().setComplicationsColor( accentColor.getColorRgba() );
		}

		checkFor24HourTime();

		if (!HeartRate.isRunning()) {
			updateHeartRate(); //If service stopped remotely, update the ui on next draw
		}

		//Prepare the scene
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);


		//MODEL TRANSFORMATIONS
		//		Multiply the view projection matrix by model matrix, and store the result in MVP

		if ( !isAmbient ) {
			// The animated dial is drawn only with a known heart rate; otherwise the static dial
			// model is drawn below, or nothing.
			if (animating && heartRateZone != HeartRateZone.NONE) {
				Matrix.multiplyMM(this.mvpMatrix, 0, this.vpMatrix, 0, this.initModelMatrix, 0);

				dialSprite.update(elapsedTime);
				dialSprite.draw(mvpMatrix);

				Pattern2 pattern = patternForStyle(dorroVo);

				switch (pattern) {
					case PATTERN_B:
					case PATTERN_C: {
						int frameCount = 0; //init here so the compiler stops complaining

						// Layers drawn scale with the zone, e.g. PATTERN_B (7 frames) at MID gives
						// 7/2 = 3 layers by integer division, HIGH all 7, LOW/NONE 1.
						switch(heartRateZone) {
							case MID:
								frameCount = Pattern2.getFrameCount(pattern) / 2;
								break;

							case HIGH:
								frameCount = Pattern2.getFrameCount(pattern);
								break;

							case LOW:
							case NONE:
								frameCount = 1;

						}

						// Wrapped here rather than after the increment, which keeps the index
						// valid if the dial changed to a pattern with fewer frames.
						patternOffset %= Pattern2.getFrameCount(pattern);

						for (int i = 0; i < frameCount; i++) {
							// Layer i uses frame (i + offset) mod frameCount and passes 1/(i+1) as
							// the last argument: 1 for the first layer, 0.5 for the second, 0.33
							// for the third.
							texturedProgram.draw(dialSprite.getSpriteQuadModel((i + patternOffset) % Pattern2.getFrameCount(pattern)), mvpMatrix, 1f / (i + 1f));
						}

						patternOffset++;
						break;
					}
					default: {
						// The sprite was already updated and drawn above.
						break;
					}
				}
			} else {
				// With no heart rate the dial shows only in preview or complication-preview mode;
				// a non-NONE zone here means animation is paused.
				if (heartRateZone != HeartRateZone.NONE || complicationPreview || isPreviewMode) {
					Matrix.multiplyMM(this.mvpMatrix, 0, this.vpMatrix, 0, this.initModelMatrix, 0);
					texturedProgram.draw(dialModel, mvpMatrix);
				}
			}

			logoShadow.draw();
		}


		// Use a white color if exporting image
		float[] colorToUse = isAmbient ? GLColor.WHITE_RGBA : accentColor.getColorRgba();


		// The numeric bpm and label show only when heart rate is not running and a value was read;
		// otherwise "--" and the blinking heart icon.
		if (!HeartRate.isRunning() && !bpmString.equals("--")) {
			heartRateText.draw(colorToUse);
			bpmLabel.draw(colorToUse);
		} else {
			noHeartRateText.draw(colorToUse);
			(heartVisible ? heartIconActive : heartIconInactive).draw(colorToUse);  // Switch between inactive and active icons based on animation
		}

		
		timeText.draw(colorToUse);

		logo.draw(colorToUse);

		// draw complications
		if ( shouldDrawComplicationData ) {
			getComplicationList().drawComplicationData(isAmbient);
		}

		// Highlights the tapped complication only when a valid (non-negative) id was recorded.
		if ( hasTapped ) {
			if (tappedComplicationId >= 0) {
				getComplicationList().getComplication(tappedComplicationId).drawTap();
			}
		}

		// The tap flash from onHeartRateTap shows on one frame only, because the flag is cleared
		// before drawing.
		if (tapped) {
			tapped = false;
			drawTap(0.5f, 0.5f, 0.5f, 0.45f);
		}
	}


	/**
	 * Only event type 2 inside the scaled box 120–340 by 110–290 toggles heart rate; at a
	 * 454-pixel width scale is 1, so a tap at (200, 200) qualifies.
	 */
	@SuppressWarnings("SuspiciousNameCombination")
	public void onHeartRateTap(int iEvent, int iX, int iY) {
		//Handle HR taps here; event type 2 is a tap
		if( iEvent == 2 && (iX > 120 * screenScale && iX < 340 * screenScale) && (iY > 110 * screenScale && iY < 290 * screenScale) ) {
			//Toggle heart rate
			Intent intent = new Intent( contextRef.get(), HeartRateToggleReceiver.class);
			contextRef.get().sendBroadcast(intent);

			tapped = true;
		}
	}


	/**
	 * Stopping animation resets the pattern to its first frame; fps falls to 1, or follows the
	 * zone while animating.
	 */
	public void setAnimating(boolean animating) {
		if (!animating) {
			patternOffset = 0;
		}
		
		setFramesPerSecond(animating ? heartRateZone.getFramesPerSecond(heartRateZone) : 1);
		this.animating = animating;
		dialSprite.setAnimating(this.animating);
	}

	
	@Override
	public void prepareForPreviewScreenshot() {
		// Only the flag is cleared; frame rate and sprite state keep their values until
		// setAnimating runs.
		animating = false; //stop animating
	}


	@Override
	public void prepareForComplicationPreviewScreenshot() {
		animating = false; //stop animating
		complicationPreview = true;
	}


	@Override
	public void afterComplicationPreviewScreenshot() {
		complicationPreview = false;
	}



	//region Styleable Functions
	@Override
	public StyleElement getAccentColor() {
		return accentColor;
	}

	@Override
	public void setAccentColor(StyleElement accentColor) {
		this.accentColor = accentColor;
		accentColorChanged.set(true);
	}

	@Override
	public StyleElement getDorroVo() {
		return dorroVo;
	}

	@Override
	public void setDorroVo(StyleElement style) {
		// The new dial is rebuilt on the next draw, which runs on the GL thread.
		dorroVo = style;
		dorroVoChanged.set(true);
	}
	//endregion



	//region Helper Functions
	public final AnimatedSprite createDialSprite(StyleElement style) {

		// Dial frames are cut from one 454x454 texture using the rows, step and frame count of the
		// style's pattern.
		Pattern2 pattern = patternForStyle(style);

		return new AnimatedSprite(TextureLoader.getInstance().createTexture(style.getImagePath()), 454f, 454f,
				Pattern2.getRowCount(pattern),Pattern2.getStepSize(pattern),Pattern2.getFrameCount(pattern) );
	}
	
	public final void updateHeartRate() {

		// A zero or negative value is treated as no reading, giving zone NONE and text "--".
		int bpm = HeartRate.getBpm(contextRef.get());

		if (bpm <= 0) {
			bpmString = "--";
			heartRateZone = HeartRateZone.NONE;
		} else {
			bpmString = Integer.toString(bpm);
			heartRateText.setText(bpmString);

			// Thresholds are inclusive: 65 is LOW, 66–135 MID, 136 and above HIGH; e.g. 100 bpm is
			// MID at 3 fps.
			if (bpm <= 65) {
				heartRateZone = HeartRateZone.LOW;
			} else if (bpm <= 135) {
				heartRateZone = HeartRateZone.MID;
			} else{
				heartRateZone = HeartRateZone.HIGH;
			}
		}

		// Applies the new zone's rate only while animating; paused faces stay at 1 fps.
		setFramesPerSecond(animating ? heartRateZone.getFramesPerSecond(heartRateZone) : 1);
	}

	public final Pattern2 patternForStyle(StyleElement style) {

		// Any id other than "2" or "3", including "1", maps to PATTERN_A.
		switch (style.getId()) {

			case "2": {
				return Pattern2.PATTERN_B;
			}

			case "3": {
				return Pattern2.PATTERN_C;
			}

			default: {
				return Pattern2.PATTERN_A;
			}
		}
	}


	@Override
	public void onTimeChanged( int hour, int minute ) {
		// Refreshes the shown time on each time change, formatted with the current 24-hour
		// setting.
		super.onTimeChanged( hour, minute );

		timeText.setText( getTimeString( use24HourTime ) );
	}

	//endregion Helper Functions
	
}
