/*
 * Shows a one-off result screen: a check or cross icon chosen by EXTRA_TYPE and the text from
 * EXTRA_MESSAGE, then finishes itself after EXTRA_DELAY milliseconds, 3000 by default.
 */
package com.solrerio.wearables.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.wearables.R;

public class ConfirmationActivity extends Activity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_DELAY = "delay";

    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAILURE = 1;

    public Handler handler;

    public ImageView icon;
    public TextView message;

    /**
     * Any type other than TYPE_FAILURE, unknown values included, gets the check icon.
     */
    public int getIcon(int type) {
        switch (type) {
            case TYPE_FAILURE:
                return R.drawable.ic_close;
            case TYPE_SUCCESS:
            default:
                return R.drawable.ic_check;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);

        icon = (ImageView) findViewById(R.id.icon);
        message = (TextView) findViewById(R.id.message);

        // A missing type extra counts as success; a missing message leaves the text empty.
        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_SUCCESS);
        icon.setImageResource(getIcon(type));
        message.setText(getIntent().getStringExtra(EXTRA_MESSAGE));

        // Dismiss the activity after a few seconds.
        handler = new Handler();
        // The delay is read as a long, so an int stored under EXTRA_DELAY does not match and the
        // 3000 ms default applies.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfirmationActivity.this.finish();
            }
        }, getIntent().getLongExtra(EXTRA_DELAY, 3000));
    }
}
