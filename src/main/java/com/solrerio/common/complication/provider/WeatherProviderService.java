/*
 * Supplies a watch-face complication showing the current temperature and a condition icon, and
 * tapping it opens a details screen. Activating a complication subscribes the service to the
 * weather data singleton, after a location permission prompt when one is needed; deactivating
 * unsubscribes it. Each weather result triggers a broadcast asking the system to refresh every
 * complication of this provider. That refresh reaches onComplicationUpdate, which reads only the
 * singleton's cached data and never fetches data itself.
 */
package com.solrerio.common.complication.provider;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.complications.ComplicationText;
import android.util.Log;

import com.solrerio.common.R;
import com.solrerio.common.WeatherProviderDetailsActivity;
import com.solrerio.common.data.WeatherData;
import com.solrerio.common.data.WeatherDataAcquirer;
import com.solrerio.common.ui.PermissionActivity;

/**
 * Complication provider that shows the current weather.
 */
public class WeatherProviderService extends ComplicationProviderService {

    public static final String TAG = "WeatherProviderService";

    /*
     * Called when a complication has been activated.
     */
    @Override
    public void onComplicationActivated(int complicationId, int dataType, ComplicationManager complicationManager) {
        String message = "onComplicationActivated(): complicationId=" + complicationId;
        // When requestLocationIfNeeded returns false, the service subscribes right away; otherwise
        // subscribing waits for permActCallback to report the outcome.
        if (!PermissionActivity.requestLocationIfNeeded(this, permActCallback)) {
            WeatherDataAcquirer.getInstance().subscribe(this, weatherDataCallback);
        }
    }

    /*
     * Called when a complication has been deactivated.
     */
    @Override
    public void onComplicationDeactivated(int complicationId) {
        String message = "onComplicationDeactivated(): " + complicationId;
        // Every deactivation unsubscribes this service, whichever complication id is passed.
        WeatherDataAcquirer.getInstance().unsubscribe(this);
    }

    /*
     * Called when the system requests an update from a complication.
     */
    @Override
    public void onComplicationUpdate(int complicationId, int dataType, ComplicationManager complicationManager) {
        String message = "onComplicationUpdate(): complicationId=" + complicationId;

        // These defaults are shown while the cache is empty: 0 degrees, the sunny icon and
        // imperial units.
        int temperature = 0;
        WeatherData.Units units = WeatherData.Units.IMPERIAL;
        WeatherData.WeatherCode weatherCode = WeatherData.WeatherCode.SUNNY;
        int icon = R.drawable.weather_sunny;
        if (WeatherDataAcquirer.getInstance().getCacheWeatherData() != null) {
            // The cast truncates toward zero, so 21.7 is shown as 21 and -3.8 as -3.
            temperature = (int) WeatherDataAcquirer.getInstance().getCacheWeatherData().temp;
            weatherCode = WeatherDataAcquirer.getInstance().getCacheWeatherData().weatherCode;
            units = WeatherDataAcquirer.getInstance().getUnit(getApplicationContext());
            // Any code without a case here keeps the sunny icon set above.
            switch (weatherCode) {
                case RAIN:
                    icon = R.drawable.weather_rain;
                    break;
                case SNOW:
                    icon = R.drawable.weather_snow;
                    break;
                case WINDY:
                    icon = R.drawable.weather_windy;
                    break;
                case FOG1:
                    icon = R.drawable.weather_fog1;
                    break;
                case HUMID2:
                    icon = R.drawable.weather_humid2;
                    break;
                case CLEAR_NIGHT:
                    icon = R.drawable.weather_clear_night;
                    break;
                case CLEAR_NIGHT2:
                    icon = R.drawable.weather_clear_night2;
                    break;
                case SUNNY:
                    icon = R.drawable.weather_sunny;
                    break;
                case SUNNY2:
                    icon = R.drawable.weather_sunny2;
                    break;
                case PARTLY_CLOUDY_NIGHT:
                    icon = R.drawable.weather_partly_cloudy_night;
                    break;
                case PARTLY_CLOUDY:
                    icon = R.drawable.weather_partly_cloudy;
                    break;
                case CLOUDY:
                    icon = R.drawable.weather_cloudy;
                    break;
                case PARTLY_CLOUDY_RAIN:
                    icon = R.drawable.weather_partly_cloudy_rain;
                    break;
                case SNOW_ICE:
                    icon = R.drawable.weather_snow_ice;
                    break;
            }
        }
        boolean unit;
        // The unit is reduced to a boolean for the details screen: false for metric and Kelvin,
        // true for imperial or any other value.
        switch (units) {
            case METRIC:
            case KELVIN:
                unit = false;
                break;
            case IMPERIAL:
            default:
                unit = true;
                break;
        }
        // Only the number and a degree sign are shown, with no unit letter.
        String temperatureStr = String.valueOf(temperature) + "\u00B0";
        String updateMessage = "onComplicationUpdate: " + temperatureStr + ", " + weatherCode;

        // Create Tap-Action (WeatherProviderDetailsActivity)
        Intent detailsIntent = new Intent(getApplicationContext(), WeatherProviderDetailsActivity.class);
        detailsIntent.putExtra("TEMPERATURE", temperature);
        detailsIntent.putExtra("ICON", icon);
        detailsIntent.putExtra("UNIT", unit);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
        // extras, so a tap always carries the values from the latest update.
        PendingIntent detailsPendingIntent = PendingIntent.getActivity(this, 0, detailsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        ComplicationData complicationData = null;
        // Only the short-text and icon types get data; any other type is logged, and nothing is
        // sent.
        switch (dataType) {
            case ComplicationData.TYPE_SHORT_TEXT:
                complicationData = new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                        .setShortText(ComplicationText.plainText(temperatureStr))
                        .setIcon(Icon.createWithResource(getApplicationContext(), icon))
                        .setTapAction(detailsPendingIntent)
                        .build();
                break;
            case ComplicationData.TYPE_ICON:
                complicationData = new ComplicationData.Builder(ComplicationData.TYPE_ICON)
                        .setIcon(Icon.createWithResource(getApplicationContext(), icon))
                        .setTapAction(detailsPendingIntent)
                        .build();
                break;
            default:
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "Unexpected complication type " + dataType);
                }
                break;
        }

        if (complicationData != null) {
            complicationManager.updateComplicationData(complicationId, complicationData);
        }
    }

    /**
     * This runs on each weather result but does not read the result; the refresh it requests reads
     * the cache instead.
     */
    public WeatherDataAcquirer.WeatherDataCallback weatherDataCallback = new WeatherDataAcquirer.WeatherDataCallback() {
        @Override
        public void onResult(WeatherData weatherData) {
            // Prepare all the parameters
            ComponentName componentName = new ComponentName(getApplicationContext().getPackageName(), WeatherProviderService.class.getName());
            Context context = getApplicationContext();
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null");
            }
            // This action asks the wearable system to request fresh data for every active
            // complication of the provider named in the component extra.
            Intent complicationUpdateIntent = new Intent("android.support.wearable.complications.ACTION_REQUEST_UPDATE_ALL");

            // Setting the package limits the broadcast to that single receiving app.
            complicationUpdateIntent.setPackage("com.google.android.wearable.app");

            complicationUpdateIntent.putExtra("android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT", componentName);
            // The pending intent is attached under the extra key the request uses, and the intent
            // it wraps has an empty action.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(""), 0);
            complicationUpdateIntent.putExtra("android.support.wearable.complications.EXTRA_PENDING_INTENT", pendingIntent);
            context.sendBroadcast(complicationUpdateIntent);
        }
    };

    /**
     * This finishes the subscription deferred in onComplicationActivated; if permission is denied
     * nothing subscribes, and updates show only what is already cached.
     */
    public PermissionActivity.PermActCallback permActCallback = new PermissionActivity.PermActCallback() {
        @Override
        public void onResult(String permission, boolean granted) {
            String message = "onResult: " + permission + ", " + granted;
            if (granted) {
                WeatherDataAcquirer.getInstance().subscribe(WeatherProviderService.this, weatherDataCallback);
            }
        }
    };
}
