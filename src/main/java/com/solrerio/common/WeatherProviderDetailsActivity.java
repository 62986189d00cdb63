/*
 * Shows a temperature and weather icon passed in through the launching Intent, and lets the user
 * switch the display between Fahrenheit and Celsius. onCreate reads the extras into fields, paints
 * the unit button, temperature text and icon, then wires the button. Each tap flips isFahrenheit,
 * restyles the button and converts the stored temperature in place. onStop writes the chosen unit
 * to the shared WeatherDataAcquirer and broadcasts a request for the wearable app to refresh the
 * complications of WeatherProviderService. weatherDataCallback sends the same broadcast when the
 * acquirer delivers data, after permActCallback subscribes it on a granted result.
 */
package com.solrerio.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.common.complication.provider.WeatherProviderService;
import com.solrerio.common.data.WeatherData;
import com.solrerio.common.data.WeatherDataAcquirer;
import com.solrerio.common.ui.PermissionActivity;

public class WeatherProviderDetailsActivity extends Activity {

    public static final String TAG = WeatherProviderDetailsActivity.class.getSimpleName();


    public TextView temperatureTextView;
    public ImageView iconView;
    public int weatherIconResId;
    /**
     * Suffix such as "° F" or "° C", rebuilt by setUnits and appended by setTemperature.
     */
    public String temperatureUnit;
    /**
     * Whole-number temperature kept as text. switchUnits parses it back to a float, converts it
     * and stores the rounded result as text again.
     */
    public String temperature;
    /**
     * Unit now on screen. The click handler flips it before switchUnits runs, so during conversion
     * it already names the target unit.
     */
    public boolean isFahrenheit;
    public String degreeSymbol = "°";
    public Button temperatureUnitButton;
    public SharedPreferences preferences;

    /**
     * Each delivery of weather data asks the wearable app to refresh every complication backed by
     * this app's WeatherProviderService. The WeatherData itself is not read here.
     */
    public WeatherDataAcquirer.WeatherDataCallback weatherDataCallback = new WeatherDataAcquirer.WeatherDataCallback() {
        @Override
        public void onResult(WeatherData weatherData) {
            // The component is built from this app's package and the service class name, so the
            // refresh request names this app's provider.
            ComponentName comp = new ComponentName(getApplicationContext().getPackageName(),
                    WeatherProviderService.class.getName());
            Context context = getApplicationContext();
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null");
            }

            // The broadcast goes to the wearable companion package and carries the provider
            // component and a PendingIntent as extras. updateComplications builds the same
            // request.
            Intent requestUpdateAllIntent = new Intent("android.support.wearable.complications.ACTION_REQUEST_UPDATE_ALL");
            requestUpdateAllIntent.setPackage("com.google.android.wearable.app");
            requestUpdateAllIntent.putExtra("android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT", comp);
            requestUpdateAllIntent.putExtra("android.support.wearable.complications.EXTRA_PENDING_INTENT", PendingIntent.getActivity(context, 0, new Intent(""), 0));
            context.sendBroadcast(requestUpdateAllIntent);
        }
    };

    /**
     * A true result subscribes weatherDataCallback to the acquirer, with this activity as the
     * context. A false result subscribes nothing.
     */
    public PermissionActivity.PermActCallback permActCallback = new PermissionActivity.PermActCallback() {
        @Override
        public void onResult(String s, boolean b) {
            String message = "onResult: " + s + ", " + b;
            if (b) WeatherDataAcquirer.getInstance().subscribe(WeatherProviderDetailsActivity.this, weatherDataCallback);
        }
    };


    /**
     * Order matters here. The extras must be read before the views are painted, and the views must
     * be looked up before any painting, since setUnits writes to temperatureUnitButton.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_provider_details);
        temperatureTextView = findViewById(R.id.weather_text);
        iconView = findViewById(R.id.weather_icon);
        temperatureUnitButton = findViewById(R.id.temperature_unit);

        // Stored here but not read in this class; the unit is persisted through
        // WeatherDataAcquirer instead.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        getWeatherData();

        loadWeatherData();

        initializeUnitButton();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, even when the unit did not change, so each stop also sends a
        // complication refresh request.
        saveUnits();
    }

    private void initializeUnitButton() {

        temperatureUnitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip must happen before switchUnits, which treats the current value as the
                // other unit and converts it into the new isFahrenheit unit.
                isFahrenheit = !isFahrenheit;
                switchUnits();
            }
        });
    }

    private void loadWeatherData() {

        // setUnits must run before setTemperature, which appends temperatureUnit. Without it the
        // text would end in "null".
        setUnits();

        setTemperature();

        setWeatherIcon();
    }

    private void getWeatherData() {

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to a temperature of 0, an icon id of -1 and Fahrenheit.
            temperature = String.valueOf(intent.getIntExtra("TEMPERATURE", 0));
            weatherIconResId = intent.getIntExtra("ICON", -1);
            isFahrenheit = intent.getBooleanExtra("UNIT", true);
        } else {
            // Values used when the activity has no Intent: zero degrees, the sunny icon and
            // Fahrenheit.
            temperature = "0";
            weatherIconResId = R.drawable.weather_sunny;
            isFahrenheit = true;
        }
    }

    private void setWeatherIcon() {

        iconView.setImageResource(weatherIconResId);
    }

    private void setTemperature() {

        String temperatureText = temperature + temperatureUnit;
        temperatureTextView.setText(temperatureText);
    }

    private void switchUnits() {
        setUnits();
        // Example: showing 20 °C and switching to Fahrenheit gives round(20 × 1.8 + 32) = 68.
        // Switching back gives round((68 − 32) × 5/9) = 20.
        float temp = Float.parseFloat(temperature);
        temperature = isFahrenheit ? String.valueOf(Math.round((temp * 1.8f) + 32))
                : String.valueOf(Math.round(((temp - 32) * (5.0f/9.0f))));
        setTemperature();
    }

    private void setUnits() {

        // The label "°F / °C" has seven characters: "°F" at 0–1, " / " at 2–4 and "°C" at 5–6. For
        // Fahrenheit, 0–2 is coloured accent and bold and 3–7 is grey. For Celsius, 0–5 is grey
        // and 5–7 is accent and bold, which highlights the active unit.
        SpannableStringBuilder builder = new SpannableStringBuilder("°F" + " / " + "°C");
        int darkBlue = getResources().getColor(R.color.microapp_accent_color, null);
        int lightGrey = getResources().getColor(R.color.grey, null);
        ForegroundColorSpan darkBlueSpan = new ForegroundColorSpan(darkBlue);
        ForegroundColorSpan lightGreySpan = new ForegroundColorSpan(lightGrey);
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);

        if (isFahrenheit) {
            builder.setSpan(darkBlueSpan, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(boldSpan, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(lightGreySpan, 3, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            temperatureUnit = degreeSymbol + " F";
        } else {
            builder.setSpan(lightGreySpan, 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(darkBlueSpan, 5, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(boldSpan, 5, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            temperatureUnit = degreeSymbol + " C";
        }
        temperatureUnitButton.setText(builder);
    }

    /**
     * Maps isFahrenheit to IMPERIAL and Celsius to METRIC, then reads the stored unit back before
     * asking complications to refresh.
     */
    private void saveUnits() {
        if (!isFahrenheit) {
            WeatherDataAcquirer.getInstance().setUnit(WeatherData.Units.METRIC, this);
        } else {
            WeatherDataAcquirer.getInstance().setUnit(WeatherData.Units.IMPERIAL, this);
        }

        WeatherData.Units units = WeatherDataAcquirer.getInstance().getUnit(getApplicationContext());
        String message = "Units saved!! " + units.name();

        updateComplications();
    }

    /**
     * Same refresh request as weatherDataCallback, but the component is built from the application
     * context and the service class.
     */
    private void updateComplications() {
        ComponentName comp = new ComponentName(getApplicationContext(), WeatherProviderService.class);
        Context context = getApplicationContext();
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        Intent requestUpdateAllIntent = new Intent("android.support.wearable.complications.ACTION_REQUEST_UPDATE_ALL");
        requestUpdateAllIntent.setPackage("com.google.android.wearable.app");
        requestUpdateAllIntent.putExtra("android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT", comp);
        requestUpdateAllIntent.putExtra("android.support.wearable.complications.EXTRA_PENDING_INTENT", PendingIntent.getActivity(context, 0, new Intent(""), 0));
        context.sendBroadcast(requestUpdateAllIntent);
    }
}
