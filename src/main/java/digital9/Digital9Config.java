/*
 * Holds the EA_Digital9 style settings as a StyleValues object parsed with the shared Gson
 * instance. processConfig pushes the stored dial and accent-color ids to the Digital9WatchFace
 * singleton through Digital9Styles lookups, and setCurrentStyleDataFromWatchFace plus
 * configsToJson carry the face's current ids back out as JSON.
 */
package digital9;

import android.content.Context;
import android.text.TextUtils;

import app.style.StylePresets;
import app.style.StyleValues;

import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.DataAcquirer;

public final class Digital9Config extends StyleConfigs {
	
	public StyleValues configData;
	public static Digital9Config instance;

	/**
	 * Lazily creates the shared instance on the first call, which must pass a non-null context or
	 * an IllegalStateException is thrown; later calls return the existing instance and ignore the
	 * context.
	 */
	public static Digital9Config getOrCreate( Context context ) {
		if (instance == null) {
			if ( context != null ) {
				instance = new Digital9Config( context );
			} else {
				throw new IllegalStateException( "CANNOT INITIALIZE EA_Digital9 CONFIG SETTINGS WITH NULL CONTEXT" );
			}
		}
		return instance;
	}

	public Digital9Config( Context context ) {
		super( "EA_Digital9", context );
	}

	@Override
	public void applyJsonFromConfigs() {
		String data = getJsonFromSharedPrefs();
		// An empty or null JSON string yields a default StyleValues, so configData is non-null
		// after this.
		configData = TextUtils.isEmpty(data)
				? new StyleValues()
				: DataAcquirer.getInstance().gson.fromJson( data, StyleValues.class );
	}

	@Override
	public void processConfig() {
		String data = getJsonFromSharedPrefs();
		configData = TextUtils.isEmpty(data)
				? new StyleValues()
				: DataAcquirer.getInstance().gson.fromJson( data, StyleValues.class );

		//debugging
		new StringBuilder().append( "JSON: " ).append(DataAcquirer.getInstance().gson.toJson( configData ) ).toString();

		StylePresets presets = new Digital9Styles();

		String dorroVo = configData.dorroVo;
		// Each setting is applied only when it is present and its id matches a preset; an unknown
		// id leaves the face's current style unchanged.
		if ( dorroVo != null ) {
			StyleElement dialPreset = presets.getDorroVoFromId( dorroVo );
			if ( dialPreset != null ) {
				Digital9WatchFace.getInstance().setDorroVo( dialPreset );
			}
		}

		String accentColor = configData.accentColor;
		if ( accentColor != null ) {
			StyleElement colorPreset = presets.getAccentColorFromId( accentColor );
			if ( colorPreset != null ) {
				Digital9WatchFace.getInstance().setAccentColor( colorPreset );
			}
		}
	}

	@Override
	public String configsToJson() {
		return DataAcquirer.getInstance().gson.toJson( configData );
	}

	@Override
	public void setCurrentStyleDataFromWatchFace() {
		Digital9WatchFace watchFace = Digital9WatchFace.getInstance();
		configData.dorroVo = watchFace.getDorroVo().getId();
		configData.accentColor = watchFace.getAccentColor().getId();
	}
	
}
