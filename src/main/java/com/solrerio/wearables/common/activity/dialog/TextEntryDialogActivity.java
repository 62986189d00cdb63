/*
 * Base text entry dialog that takes optional starting text and a maximum length from the intent.
 * The confirm button shows while the field holds text and hides when it is emptied. Confirm
 * returns the typed text as the activity result. Subclasses such as CategoryEntryDialogActivity
 * call this onCreate first and then use the public header, editText and confirm fields.
 */
package com.solrerio.wearables.common.activity.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrerio.wearables.R;

public class TextEntryDialogActivity extends WearableActivity
{
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_MAX_LENGTH = "max_length";


    public TextView header;
    public EditText editText;
    public View confirm;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_entry_dialog);
        setAmbientEnabled();

        header = ((TextView) findViewById(R.id.header));
        editText = ((EditText) findViewById(R.id.edit_text));
        confirm = findViewById(R.id.confirm);

        String text = getIntent().getStringExtra(EXTRA_TEXT);

        // 0 when absent, meaning no limit; a positive value installs a LengthFilter, so 20 caps
        // the field at 20 characters.
        int maxLength = getIntent().getIntExtra(EXTRA_MAX_LENGTH, 0);

        // Prefilled text shows confirm directly, because the watcher below is added after setText
        // and does not fire for it.
        if(!TextUtils.isEmpty(text)) {
            editText.setText(text);
            confirm.setVisibility(View.VISIBLE);
        }

        if(maxLength > 0) {
            InputFilter.LengthFilter filter = new InputFilter.LengthFilter(maxLength);
            // setFilters replaces any filters the layout declared on the field.
            editText.setFilters(new InputFilter[] {filter});
        }

        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift as text appears and disappears.
                confirm.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String text = editText.getText().toString();
                Intent data = new Intent();
                data.putExtra(EXTRA_TEXT, text);
                setResult(RESULT_OK, data);
                // finish comes before overridePendingTransition so the hold and fade-out
                // animations apply to this closing transition.
                finish();
                overridePendingTransition(R.anim.hold, R.anim.fade_out);
            }
        });
    }


}
