/*
 * Shows a dialog with no title bar, holding a title, a text and one image button. Subclasses
 * supply the first title and text and decide what the button does. onCreate inflates the layout
 * and fills the views from the abstract setTitle() and setText(). The fluent setters for text,
 * fonts and button tint therefore work only after creation, because the view fields are null
 * before then. Any click routed here dismisses the dialog; a click on the permission button first
 * runs onPermissionButtonClick.
 */
package com.solrerio.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrerio.common.R;
import com.solrerio.common.util.FontLoader;

public abstract class PermissionDialog extends Dialog
        implements View.OnClickListener {

    public TextView mTitle, mText;
    public ImageButton mButton;

    public PermissionDialog(Activity context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.permission_button){
            onPermissionButtonClick();
        }
        // Dismissal happens for every click this listener receives, not just the permission
        // button.
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_check_permission);

        mTitle = (TextView)findViewById(R.id.dialog_title);
        mTitle.setText(setTitle());

        mText = (TextView)findViewById(R.id.dialog_text);
        mText.setText(setText());

        mButton = (ImageButton)findViewById(R.id.permission_button);
        mButton.setOnClickListener(this);
    }

    public PermissionDialog setTitle(String title){
        mTitle.setText(title);
        return this;
    }

    public PermissionDialog setText(String text){
        mText.setText(text);
        return this;
    }

    public PermissionDialog setTitleFont(String name){
        mTitle.setTypeface(FontLoader.load(getContext(), name));
        return this;
    }

    public PermissionDialog setTextFont(String name){
        mText.setTypeface(FontLoader.load(getContext(), name));
        return this;
    }

    public PermissionDialog setButtonColor(int color){
        // Tints the button's background drawable in place through setTint.
        mButton.getBackground().setTint(color);
        return this;
    }

    public abstract void onPermissionButtonClick();
    public abstract String setTitle();
    public abstract String setText();
}
