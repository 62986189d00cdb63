/*
 * Lets the user pick a month and day with two number pickers and returns the chosen date as epoch
 * milliseconds. An optional EXTRA_DAY extra preselects both pickers. Confirming takes a Calendar
 * set to the current moment, applies the picked month and day, and returns its time in the same
 * extra with RESULT_OK; cancelling just finishes. The year and time of day therefore come from the
 * moment of confirming, not from the input.
 */
package com.solrerio.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.icu.text.DateFormatSymbols;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;

import com.solrerio.common.R;

public class DatePickerActivity extends WearableActivity {

    public static final String EXTRA_DAY = "day";
    public static final String[] MONTHS = new DateFormatSymbols().getMonths();
    public static final String TAG = DatePickerActivity.class.getSimpleName();
    public NumberPicker month;
    public NumberPicker day;

    /**
     * Finds NumberPicker's private field named mSelectionDivider by reflection and swaps in a
     * solid-color drawable. If no field has that name nothing changes, and a failed set is only
     * logged.
     */
    private void setDividerColor(NumberPicker numberPicker, int color) {
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(color));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            }
        }
    }

    public void doCancel(View view){
        finish();
    }

    public void doConfirm(View view){
        Calendar instance = Calendar.getInstance();
        // Month values 0 to 11 match Calendar.MONTH. Under Calendar's default lenient mode a day
        // past the month's end rolls forward; for example, February 31 becomes early March.
        instance.set(Calendar.MONTH, month.getValue());
        instance.set(Calendar.DAY_OF_MONTH, day.getValue());

        Intent intent = new Intent();
        intent.putExtra(EXTRA_DAY, instance.getTimeInMillis());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_picker);

        month = (NumberPicker) findViewById(R.id.month);
        day = (NumberPicker)findViewById(R.id.day);

        // The displayed values are the twelve locale month names, indexed 0 to 11 like the picker
        // range.
        month.setMinValue(0);
        month.setMaxValue(11);
        month.setDisplayedValues(MONTHS);
        setDividerColor(month, getColor(R.color.microapp_accent_color));

        day.setMinValue(1);
        day.setMaxValue(31);
        setDividerColor(day, getColor(R.color.microapp_accent_color));

        // -1 marks a missing extra, so an input of exactly -1 ms is treated as none.
        long aLong = getIntent().getLongExtra(EXTRA_DAY, -1);
        if(aLong != -1){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(aLong);
            month.setValue(calendar.get(Calendar.MONTH));
            day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        }
    }
}
