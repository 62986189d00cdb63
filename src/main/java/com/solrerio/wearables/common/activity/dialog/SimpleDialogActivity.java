/*
 * Shows a title, a message and one confirm button, all driven by intent extras. generateIntent
 * builds the launching intent so the dialog starts as the only activity of a cleared task.
 * initialize applies the extras on creation and again in onNewIntent, so a running dialog is
 * refreshed in place. Confirm returns the shown message as the result and fades the dialog out.
 */
package com.solrerio.wearables.common.activity.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrerio.common.util.FontLoader;
import com.solrerio.wearables.R;

public class SimpleDialogActivity extends WearableActivity
{
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_BUTTON_BACKGROUND = "button_background";


    public TextView header, message;
    public ImageButton confirm;

    public static Intent generateIntent(Context context, String title, String text, int buttonBackground) {
        Intent intent = new Intent(context, SimpleDialogActivity.class);

        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, and the
        // pair clears the target task before this activity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_BUTTON_BACKGROUND, buttonBackground);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_dialog);
        setAmbientEnabled();

        header = ((TextView) findViewById(R.id.header));
        message = ((TextView) findViewById(R.id.message));
        confirm = ((ImageButton) findViewById(R.id.confirm));

        header.setTypeface(FontLoader.load(this, getString(R.string.microapp_category_font)));
        message.setTypeface(FontLoader.load(this, getString(R.string.microapp_primary_font)));

        confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The result is the displayed message, since this dialog has no field the user can
                // edit.
                String text = message.getText().toString();
                Intent data = new Intent();
                data.putExtra(EXTRA_TEXT, text);
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(R.anim.hold, R.anim.fade_out);
            }
        });

        // Called last, because initialize writes into the views and the confirm button set up
        // above.
        initialize(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        initialize(intent);
    }

    private void initialize(Intent intent)
    {
        header.setText(intent.getStringExtra(EXTRA_TITLE));
        message.setText(intent.getStringExtra(EXTRA_TEXT));

        // A missing extra falls back to the fixed default colour.
        int color = intent.getIntExtra(EXTRA_BUTTON_BACKGROUND, 0xFF4CAF50);

        // Dark icon on light buttons, light icon on dark ones
        confirm.setColorFilter(Color.luminance(color) > 0.5F ? Color.BLACK : Color.WHITE);
        confirm.setBackgroundColor(color);
    }
}
