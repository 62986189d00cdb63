/*
 * Runs an OpenGL ES 2 watch face inside the wearable watch face service: the inner Engine receives
 * system callbacks for surface creation, visibility, ambient changes, taps and complication data,
 * and forwards them to a GLWatchFace, or to a placeholder face when the hardware brand check
 * fails. A FrameRateHandler posts delayed ticks that call invalidate, so frames are drawn at the
 * interval held in updateRateInMs, and onDraw runs update, draw and postDraw on the active face.
 * Complications, weather, distance and fitness stay off unless a subclass overrides the hook
 * methods that here return false or do nothing. onCreate sets watchIsCorrectBrand and
 * placeHolderWatchFace, which the surface, draw and destroy paths then read.
 */
package com.solrerio.common;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.icu.util.GregorianCalendar;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationProviderInfo;
import android.support.wearable.complications.ProviderInfoRetriever;
import android.support.wearable.watchface.Gles2WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.google.firebase.messaging.FirebaseMessaging;

import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationsOnTapController;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.common.dagger.DaggerCommonProgramComponent;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.common.data.CheckPermissionActivity;
import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.data.FitnessDataProvider;
import com.solrerio.common.data.LocationUtils;
import com.solrerio.common.data.MsgCoalesceHandler;
import com.solrerio.common.data.WeatherData;
import com.solrerio.common.data.WeatherDataAcquirer;
import com.solrerio.common.system.SystemProperty;
import com.solrerio.common.system.SystemUtils;
import com.solrerio.common.ui.activity.FitnessGoalActivity;
import com.solrerio.common.util.Analytics;
import com.solrerio.engine.GLFrameRateSettable;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.dagger.DaggerEngineProgramComponent;
import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.wearables.hrm.engine.util.JobUtility;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;

public class GLWatchFaceService extends Gles2WatchFaceService {
	public static final String TAG = "GLWatchFaceService";

	public static final int MSG_UPDATE_TIME = 0;
	public static final String ACTION_COMPLICATION_RECEIVER = "com.solrerio.common.ACTION_COMPLICATION_RECEIVER";
	public static final String ACTION_GLSURFACE_CREATED_RECEIVER = "com.solrerio.common.ACTION_GLSURFACE_CREATED_RECEIVER";
	public static final String EXTRA_GLSURFACE = "GLSurface Created";
	public static final String EXTRA_COMPLICATIONS =
			"EXTRA_COMPLICATIONS";
	public static final String WATCHFACE_CONTENT_TYPE = "Watchface";

	/**
	 * Set from the in_retail_mode property in onPropertiesChanged and kept on the service, where
	 * the engine reads and writes it.
	 */
	public boolean inRetailMode;

	/**
	 * Implements GLFrameRateSettable so faces can change the tick rate, ComplicationListGettable
	 * to expose complicationList, and MsgCoalesceHandler.Callback to receive coalesced visibility
	 * messages through onReceive.
	 */
	public class Engine extends android.support.wearable.watchface.Gles2WatchFaceService.Engine
			implements GLFrameRateSettable, ComplicationListGettable, MsgCoalesceHandler.Callback {

		// Engine data members
		public final int EGL_CONFIG_ATTRIB_LIST[] = {
				EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
				EGL14.EGL_RED_SIZE, 8,
				EGL14.EGL_GREEN_SIZE, 8,
				EGL14.EGL_BLUE_SIZE, 8,
				EGL14.EGL_ALPHA_SIZE, 8,
				EGL14.EGL_DEPTH_SIZE, 8,
				EGL14.EGL_STENCIL_SIZE, 8,
				EGL14.EGL_NONE
		};
		/**
		 * When true, FrameRateHandler drives redraws at updateRateInMs; when false, onPostDraw
		 * requests the next frame after every draw while the face is visible and not ambient.
		 */
		public boolean isFPSClampingOn = true;
		/**
		 * Tick interval in milliseconds; 33 gives 1000 / 33 = 30 frames per second from
		 * getFramesPerSecond.
		 */
		public int updateRateInMs = 33;
		/**
		 * Holds only a weak reference back to this engine, so pending ticks do not keep the engine
		 * reachable.
		 */
		public final Handler updateFPSTimeHandler = new FrameRateHandler(this);

		/**
		 * Set by applyFitnessData when the goal is reached for the first time today; onDraw clears
		 * it and calls onGoalComplete on the next non-ambient frame.
		 */
		public boolean triggerGoalComplete = false;
		public GLWatchFace watchFace;
		/**
		 * Only assigned in onCreate when the brand check fails, and every use first checks that
		 * watchIsCorrectBrand is false.
		 */
		public BrandIncorrectPlaceHolderWatchFace placeHolderWatchFace;
		public ComplicationList complicationList;
		public ComplicationTapController tapController;
		public boolean watchIsCorrectBrand = true;
		public ProviderInfoRetriever providerInfoRetriever;
		public ComponentName watchFaceServiceName;
		public ProviderInfoRetriever.OnProviderInfoReceivedCallback onProviderInfoReceivedCallback;
		public MsgCoalesceHandler<Engine> msgCoalesceHandler;

		/**
		 * Latest "app - provider" label per complication id, compared with loggedComplications so
		 * analytics fires only when a slot's label changes.
		 */
		public SparseArray<String> currentComplications = new SparseArray<>();
		public SparseArray<String> loggedComplications = new SparseArray<>();


		/**
		 * A bottom system inset above zero marks a screen with a flat chin.
		 */
		@Override
		public void onApplyWindowInsets(WindowInsets insets) {
			super.onApplyWindowInsets(insets);

			// Check if we have a chin
			GLSystemProperties.hasChin = insets.getSystemWindowInsetBottom() > 0;
		}

		/**
		 * Sets up screen size, dependency graphs, complications and the active face, in that
		 * order, then starts the tick chain and finally attaches complication renderers.
		 */
		@Override
		public void onGlSurfaceCreated(int width, int height) {
			// initialize screen size, according to actual screen size
			GLSystemProperties.setScreenSizePx(width, height);
			// Overwrites whatever onApplyWindowInsets stored, deciding the chin from the surface
			// width alone; any other width clears the flag.
			GLSystemProperties.hasChin = width == 320 || width == 360;
			// Both components are rebuilt on every surface creation and stored in shared static
			// holders, so the inject call below uses the fresh graph.
			SharedEngineProgramComponent.engineProgramComponent =
					DaggerEngineProgramComponent.builder().build();
			SharedCommonProgramComponent.commonProgramComponent =
					DaggerCommonProgramComponent.builder().build();

			SharedCommonProgramComponent.commonProgramComponent.inject(Engine.this);

			// createAndBuildComplications must fill complicationList before the tap controller,
			// which reads it through getComplicationList.
			if (hasComplications()) {
				createAndBuildComplications(getApplicationContext());
				tapController = new ComplicationTapController(GLWatchFaceService.this);
				Intent intent = new Intent(ACTION_COMPLICATION_RECEIVER);
				intent.putExtra(EXTRA_COMPLICATIONS, hasComplications());
				sendBroadcast(intent);
			}

			// watchFace must already be set through setWatchFace; it is set up even on wrong-brand
			// hardware, though only the placeholder gets drawn there.
			watchFace.setEngine(this);
			watchFace.setComplicationListHandler(this);
			watchFace.surfaceCreated(GLWatchFaceService.this);
			watchFace.surfaceChanged(width, height);

			// On wrong-brand hardware the placeholder renders at 1 frame per second, a 1000 ms
			// tick, and the style turns tap events off.
			if(!watchIsCorrectBrand){
				placeHolderWatchFace.setEngine(this);
				placeHolderWatchFace.surfaceCreated(GLWatchFaceService.this);
				placeHolderWatchFace.surfaceChanged(width, height);
				setFramesPerSecond(1);
				setWatchFaceStyle(new WatchFaceStyle.Builder(GLWatchFaceService.this)
						.setStatusBarGravity(Gravity.TOP)
						.setAcceptsTapEvents(false)
						.build());
			}

			if(isFPSClampingOn){
				updateFPSHandler();
			}

			Intent surfaceIntent = new Intent(ACTION_GLSURFACE_CREATED_RECEIVER);
			surfaceIntent.putExtra(EXTRA_GLSURFACE, true);
			sendBroadcast(surfaceIntent);

			// Tap shapes and renderers are attached only after the face's surfaceCreated and
			// surfaceChanged have run.
			if (hasComplications()) {
				initComplicationTapShapes();
				attachComplicationRenderers(getApplicationContext());
			}
		}

		private void initComplicationTapShapes() {
			if(hasComplications()){
				List<ComplicationRenderer> complicationRenderers = complicationList.getComplicationsList();

				for(ComplicationRenderer renderer : complicationRenderers) {
					renderer.initGLTapShape();
				}
			}
		}

		/**
		 * Asks EGL for at most one config matching EGL_CONFIG_ATTRIB_LIST (ES 2, 8 bits per RGBA
		 * channel, 8-bit depth and stencil); a failed call or zero matches throws, because
		 * rendering cannot start without a config.
		 */
		@Override
		public EGLConfig chooseEglConfig(EGLDisplay display) {
			// Get the number of minConfigs that meet our critera
			int[] configCounts = new int[1];
			EGLConfig[] configs = new EGLConfig[1];
			boolean result = EGL14.eglChooseConfig(display, EGL_CONFIG_ATTRIB_LIST, 0, configs, 0, configs.length, configCounts, 0);
			if (!result) {
				throw new RuntimeException("eglChooseConfig failed");
			} else if (configCounts[0] == 0) {
				throw new RuntimeException("no matching EGL configs");
			} else {
				// Return the first EGLConfig
				return configs[0];
			}
		}

		/**
		 * Builds the provider lookup callback and retriever, decides the brand, and registers the
		 * time zone and locale receivers that onDestroy unregisters.
		 */
		@Override
		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);

			watchFaceServiceName = new ComponentName(GLWatchFaceService.this,
					GLWatchFaceService.this.getClass());

			// A null provider info means the slot is empty; it is logged as "Empty" and the watch
			// face is left untouched.
			onProviderInfoReceivedCallback = new ProviderInfoRetriever.OnProviderInfoReceivedCallback() {
				@Override
				public void onProviderInfoReceived(int watchFaceComplicationId,
												   ComplicationProviderInfo complicationProviderInfo) {
				    if(complicationProviderInfo != null) {
                        logComplication(watchFaceComplicationId, complicationProviderInfo.appName,
                                complicationProviderInfo.providerName);
                        watchFace.setAssignedComplication(watchFaceComplicationId,
                                complicationProviderInfo);
                    } else {
                        logComplication(watchFaceComplicationId,"", "Empty");
                    }
				}
			};

			// init must precede retrieveProviderInfo; onDestroy calls release to undo it.
			providerInfoRetriever =
					new ProviderInfoRetriever(GLWatchFaceService.this, Executors.newCachedThreadPool());
			providerInfoRetriever.init();

			msgCoalesceHandler = new MsgCoalesceHandler<>(this);

			// Userdebug builds skip the hardware brand check and always count as the correct
			// brand.
			watchIsCorrectBrand = SystemProperty.isUserdebug() ? true
					: SystemUtils.isCorrectBrandHardware(GLWatchFaceService.this);

			// Topic subscription, fitness requests and analytics run only on correct-brand
			// hardware; otherwise only the placeholder singleton is fetched.
			if (watchIsCorrectBrand) {
				String token = FirebaseInstanceId.getInstance().getToken();
				String logFirebase = "onCreate: Token = " + token;
				FirebaseMessaging.getInstance().subscribeToTopic("rich_updates");

				if (isFitnessEnabled()) {
					FitnessDataProvider.getInstance().wearableGetGoalPercentRequest(GLWatchFaceService.this, fitnessCallback);
				}
				Analytics.logEvent(GLWatchFaceService.this, Analytics.EventName.Watchface,
						GLWatchFaceService.this.getClass().getSimpleName(), "Open Watchface");

			} else{
				placeHolderWatchFace = BrandIncorrectPlaceHolderWatchFace.getInstance();
			}
			registerReceivers();
		}

		/**
		 * Example: if slot 2 already logged "Clock - Time" and reports the same label, nothing is
		 * sent; a different label is stored and sent once.
		 */
		private void logComplication(int id, String description, String type) {
            currentComplications.put(id, description + " - " + type);
            if(!currentComplications.get(id).equals(loggedComplications.get(id))) {
                loggedComplications.put(id, description + " - " + type);
                Analytics.logEvent(getApplicationContext(), Analytics.EventName.Complication,
		                description, type);
            }
        }

        private void registerReceivers() {
			// Register receivers for time zone and locale changes.
			registerReceiver(timeZoneChangeReceiver, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
			registerReceiver(localeChangeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
		}

		private void unregisterReceivers() {
			unregisterReceiver(timeZoneChangeReceiver);
			unregisterReceiver(localeChangeReceiver);
		}

		/**
		 * Destroys whichever face onCreate made active for this hardware before releasing the
		 * retriever and receivers.
		 */
		@Override
		public void onDestroy() {
			if (watchIsCorrectBrand) {
				Analytics.logEvent(GLWatchFaceService.this, Analytics.EventName.Watchface,
						GLWatchFaceService.this.getClass().getSimpleName(), "Close Watchface");
				watchFace.destroy();
			} else {
				placeHolderWatchFace.destroy();
			}
			providerInfoRetriever.release();

			super.onDestroy();

			unregisterReceivers();

			JobUtility.stopJob(GLWatchFaceService.this);
		}

		/**
		 * Taps reach the controller only when complications exist, since tapController is created
		 * only in that case.
		 */
		@Override
		public void onTapCommand(int tapType, int x, int y, long eventTime) {
			if (hasComplications()) {
                tapController.onTapCommand(tapType, x, y, eventTime);
            }
		}

		/**
		 * Visibility goes to msgCoalesceHandler, which calls onReceive with 101 or 102, where
		 * weather, location and fitness work happens; hiding cancels pending ticks, and showing
		 * resets the time, redraws and restarts the chain.
		 */
		@Override
		public final void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);

			String visibilityString = "--- visible = " + visible;
			msgCoalesceHandler.sendVisible(visible);

			if (visible) {
				if (watchIsCorrectBrand) {
					watchFace.resetTime();
				}
				invalidate();
				if(isFPSClampingOn){
					updateFPSHandler();
				}
			} else {
				updateFPSTimeHandler.removeMessages(MSG_UPDATE_TIME);
			}
		}

		/**
		 * Only a non-negative retail complication id from a subclass makes retail mode set the
		 * default system provider 10 with the short-text type.
		 */
		@Override
		public void onPropertiesChanged(Bundle properties) {
			if (properties != null) {
				inRetailMode = properties.getBoolean("in_retail_mode", false);

				if (inRetailMode && getRetailWatchFaceComplicationId() >= 0) {
					setDefaultSystemComplicationProvider(getRetailWatchFaceComplicationId(),
							10, ComplicationData.TYPE_SHORT_TEXT);
				}
			}
		}

		/**
		 * 101 means visible and 102 hidden; any other type is ignored.
		 */
		@Override
		public void onReceive(int msgType) {
			switch (msgType) {
				case 101:
					onVisible(true);
					break;
				case 102:
					onVisible(false);
					break;
				default:
			}
		}

		/**
		 * With weather enabled, a visible face subscribes at once only when getLocationPermission
		 * returns false, otherwise permissionCallback subscribes after permission is granted;
		 * distance alone only requests permission; every other case, including hidden,
		 * unsubscribes weather.
		 */
		public void onVisible(boolean visible) {
			Log.i(TAG, "--- " + Utils.getVersionStr(GLWatchFaceService.this) + " visible = " + visible);

			if (!watchIsCorrectBrand) {
				return;
			}

			if (visible && (isDistanceEnabled() || isWeatherEnabled())) {
				if(isWeatherEnabled()){
					if(!LocationUtils.getLocationPermission(GLWatchFaceService.this, permissionCallback
							, R.string.location_permission_rationale_msg_weather)){
						WeatherDataAcquirer.getInstance().subscribe(GLWatchFaceService.this, weatherDataCallback);
					}
				} else if(isDistanceEnabled()){
					LocationUtils.getLocationPermission(GLWatchFaceService.this, permissionCallback
							, R.string.location_permission_rationale_msg_distance);
				}
			} else {
				WeatherDataAcquirer.getInstance().unsubscribe(GLWatchFaceService.this);
			}
			if (visible && isFitnessEnabled()) {
				FitnessDataProvider.getInstance().wearableGetGoalPercentRequest(GLWatchFaceService.this, fitnessCallback);
			}
		}

		/**
		 * Integer division: 33 ms gives 30, and 1000 ms gives 1.
		 */
		@Override
		public int getFramesPerSecond(){
			if(updateRateInMs <= 0){
				return 0;
			} else {
				return 1000 / updateRateInMs;
			}
		}

		/**
		 * Rounds the interval: 60 FPS gives round(16.67) = 17 ms and 30 FPS gives 33 ms; zero or
		 * below is rejected and leaves the rate unchanged, otherwise the tick is rescheduled at
		 * once.
		 */
		@Override
		public void setFramesPerSecond(int framesPerSecond) {
			if(framesPerSecond <= 0){
				Log.e(TAG, "setFramesPerSecond: setting a frame rate of 0 or less is invalid!");
				return;
			}
			updateRateInMs = Math.round((float)1000 / (float)framesPerSecond);
			updateFPSHandler();
			String logMessage = "setFramesPerSecond: frame rate of " + String.valueOf(framesPerSecond) +
					" FPS set as an update interval of " + String.valueOf(updateRateInMs) + " ms.";
		}

		private void updateFPSHandler(){
			// One tick chain at a time: a pending tick would start a second chain beside this one.
			updateFPSTimeHandler.removeMessages(MSG_UPDATE_TIME);
			updateFPSTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, updateRateInMs);
		}

		/**
		 * Ambient mode stops the tick chain; leaving it restarts the chain when clamping is on and
		 * redraws once.
		 */
		@Override
		public void onAmbientModeChanged(boolean inAmbientMode){
			if (watchIsCorrectBrand) {
				watchFace.ambientModeChanged(inAmbientMode);

				if (!inAmbientMode && isFitnessEnabled()) {
					FitnessDataProvider.getInstance().wearableGetGoalPercentRequest(GLWatchFaceService.this, fitnessCallback);
				}
			}else {
				placeHolderWatchFace.ambientModeChanged(inAmbientMode);
			}

			if (inAmbientMode) {
				updateFPSTimeHandler.removeMessages(MSG_UPDATE_TIME);
			} else {
				if(isFPSClampingOn) {
					updateFPSHandler();
				}
				invalidate();
			}
		}

		/**
		 * Each update re-initializes the retriever and looks up the slot's provider for logging
		 * and face assignment, then stores the data stamped with the current time and redraws.
		 */
		@Override
		public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData data){
			providerInfoRetriever.init();
			providerInfoRetriever.retrieveProviderInfo(onProviderInfoReceivedCallback, watchFaceServiceName
					, watchFaceComplicationId);

			complicationList.updateSingleComplication(watchFaceComplicationId, data, System.currentTimeMillis());

			invalidate();
		}

		/**
		 * The platform calls this about once a minute, which keeps ambient frames current while
		 * the tick chain is stopped.
		 */
		@Override
		public void onTimeTick() {
			invalidate();
		}

		/**
		 * The goal celebration waits for a non-ambient frame, so it is never triggered in ambient
		 * mode.
		 */
		@Override
        public void onDraw() {
			boolean isAmbientInMode = isInAmbientMode();

			if (watchIsCorrectBrand) {
				if (triggerGoalComplete && !isAmbientInMode) {
					triggerGoalComplete = false;
					onGoalComplete();
				}
				watchFace.update(isAmbientInMode);
				watchFace.draw(isAmbientInMode);
				watchFace.postDraw(isAmbientInMode);
			} else {
				placeHolderWatchFace.update(isAmbientInMode);
				placeHolderWatchFace.draw(isAmbientInMode);
				placeHolderWatchFace.postDraw(isAmbientInMode);
			}

			onPostDraw();
		}

		/**
		 * Without clamping, each frame requests the next one while the face is visible and
		 * interactive, so drawing runs as fast as frames finish.
		 */
		public void onPostDraw() {
			if(isFPSClampingOn){
				return;
			}

			if (isVisible() && !isInAmbientMode()) {
				invalidate();
			}
		}

		/**
		 * Binds the tap controller to this engine's complicationList and watch face.
		 */
		public class ComplicationTapController extends ComplicationsOnTapController {

			public ComplicationTapController(Context context) {
				super(context);
			}

			/**
			 * Highlights the tapped complication, then after 250 ms clears the highlight with id
			 * -1 and redraws.
			 */
			@Override
			public void addClickVisual(int complicationId) {
				watchFace.setHasTapped(true, complicationId);
				invalidate();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						watchFace.setHasTapped(false, -1);
						invalidate();
					}
				}, 250);
			}

			@Override
			public ComplicationList getComplicationList() {
				return complicationList;
			}

		}

		/**
		 * Callback for WeatherDataAcquirer
		 */
        public WeatherDataAcquirer.WeatherDataCallback weatherDataCallback = new WeatherDataAcquirer.WeatherDataCallback() {
            @Override
            public void onResult(WeatherData data) {
                applyWeatherData(data);
            }
        };

		/**
		 * Callback for check for location permission
		 */
        public CheckPermissionActivity.PermissionCallback permissionCallback = new CheckPermissionActivity.PermissionCallback(){
            @Override
            public void onResult(boolean bAllow) {
				String logMessage = "- permissionCallback -> " + bAllow;
                // Only a granted permission leads to a weather subscription; a refusal leaves
                // weather unsubscribed.
                if(bAllow) {
                    WeatherDataAcquirer.getInstance().subscribe(GLWatchFaceService.this, weatherDataCallback);
                }
            }
        };

		/**
		 * Callback for FitnessDataProvider
		 */
		public FitnessDataProvider.Callback fitnessCallback = new FitnessDataProvider.Callback() {
			@Override
			public void onResult(int stepCount) {
				applyFitnessData(stepCount);
			}
		};

		/**
		 * Compares squared distance with squared radius to avoid a square root; a point exactly on
		 * the edge counts as outside. Example: centre (0,0), radius 5, tap (3,4) gives 25, not
		 * below 25, so false.
		 */
		public boolean isInsideCircle(float testCircleX, float testCircleY, float testCircleRadius,
									  float tapX, float tapY){
			double isInsideCircle = (Math.pow((tapX - testCircleX), 2)) + (Math.pow((tapY - testCircleY), 2));
			return isInsideCircle < Math.pow(testCircleRadius, 2);
		}

		/**
		 * A subclass returns a complication id to enable the retail default provider; -1 leaves it
		 * off.
		 */
		public int getRetailWatchFaceComplicationId() {
			return -1;
		}

		public boolean isDistanceEnabled() {
			return false;
		}

		/**
		 * Fitness data is requested exactly when the goal trigger is enabled, unless a subclass
		 * overrides this.
		 */
		public boolean isFitnessEnabled() {
			return isGoalCompleteTriggerEnabled();
		}

		public boolean isGoalCompleteTriggerEnabled() {
			return false;
		}

		public boolean isWeatherEnabled() {
			return false;
		}

		public boolean hasComplications() {
			return false;
		}

		/**
		 * Example: goalProgressPercentage 100 and percentCompleted 100; if the stored stamp is
		 * before today's local midnight, now is saved and the trigger set, so it fires at most
		 * once per day. A missing stamp reads as 0, which is before any midnight.
		 */
		public void applyFitnessData(int percentCompleted) {
			if(isGoalCompleteTriggerEnabled()) {
				int goalProgressPercentage = FitnessGoalActivity.getStepGoal(GLWatchFaceService.this);

				if(goalProgressPercentage <= percentCompleted){
					SharedPreferences currentPrefs = PreferenceManager.getDefaultSharedPreferences(GLWatchFaceService.this);
					Calendar currentCal = new GregorianCalendar();
					currentCal.set(Calendar.MILLISECONDS_IN_DAY, 0);

					long lastCompleteTimeStamp = currentPrefs.getLong(getString(R.string.pref_goal_complete_timestamp), 0l);

					if(lastCompleteTimeStamp < currentCal.getTimeInMillis()){
						currentPrefs.edit().putLong(getString(R.string.pref_goal_complete_timestamp), System.currentTimeMillis()).apply();
						triggerGoalComplete = true;
					}
				}
			}
		}

		/**
		 * This and the empty hooks below are for subclasses that enable the matching feature.
		 */
		public void applyWeatherData(WeatherData data) {
		}

		public void onGoalComplete() {
		}

		public void createAndBuildComplications(Context context) {
		}

		public void attachComplicationRenderers(Context context) {
		}

		/**
		 * Must be called before onGlSurfaceCreated, which uses watchFace without a null check.
		 */
		public void setWatchFace(GLWatchFace watchFace){
			this.watchFace = watchFace;
		}

		@Override
		public ComplicationList getComplicationList() {
			return complicationList;
		}

		/**
		 * Time zone changes make the face reset its time; on wrong-brand hardware they are
		 * ignored.
		 */
		public final BroadcastReceiver timeZoneChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(watchIsCorrectBrand) {
					watchFace.resetTime();
				}
			}
		};

		public final BroadcastReceiver localeChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(watchIsCorrectBrand) {
					watchFace.onLocaleChanged();
				}
			}
		};
	}

	/**
	 * Each tick redraws and reschedules itself to the next multiple of updateRateInMs on the wall
	 * clock. Example: at 33 ms and time 1000, 1000 % 33 = 10, so the next tick waits 23 ms. The
	 * chain ends when the engine is hidden, ambient or collected.
	 */
	static class FrameRateHandler extends Handler {
		public final WeakReference<GLWatchFaceService.Engine> engine;

		public FrameRateHandler(GLWatchFaceService.Engine engine) {
			this.engine = new WeakReference<>(engine);
		}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case MSG_UPDATE_TIME:
					GLWatchFaceService.Engine mEngine = engine.get();
					if(mEngine == null){
						return;
					}

					if (mEngine.isVisible() && !mEngine.isInAmbientMode()) {
						mEngine.invalidate();
						long timeMs = System.currentTimeMillis();
						long delayMs = mEngine.updateRateInMs - (timeMs % mEngine.updateRateInMs);
						mEngine.updateFPSTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
					}
					break;
				default:
					break;
			}

		}
	}
}
