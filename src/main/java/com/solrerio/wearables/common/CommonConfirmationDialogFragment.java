/*
 * Shows a confirmation prompt with a title, an optional body and check and cross buttons, passing
 * taps to an OnConfirmDialogResult listener. The title and body arrive as arguments, set by
 * newInstance or by initiate before the dialog is shown; initiate also makes the dialog
 * non-cancelable. onCreateView binds the views, onViewCreated styles and fills them and scales the
 * text and buttons to zero, and onResume plays the intro animation that brings them in. The
 * listener comes from the host context in onAttach unless it was set beforehand.
 */
package com.solrerio.wearables.common;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrerio.common.util.FontLoader;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.util.DatastoreUtil;

public class CommonConfirmationDialogFragment extends DialogFragment {

    /**
     * Bundle keys shared by newInstance, initiate and setUpView.
     */
    public static final String CONFIRMATION_TITLE = "confirmation_title";
    public static final String CONFIRMATION_BODY = "confirmation_body";

    /**
     * Unlike initiate, this leaves the dialog cancelable.
     */
    public static CommonConfirmationDialogFragment newInstance(String title, String body) {
        CommonConfirmationDialogFragment dialogFragment = new CommonConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putString(CONFIRMATION_TITLE, title);
        args.putString(CONFIRMATION_BODY, body);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public LinearLayout confirmationTextLayout;
    public LinearLayout confirmationTextsLayout;
    public TextView titleView;
    public TextView bodyView;
    public ImageView confirmButton;
    public ImageView cancelButton;
    public LinearLayout confirmationButtonsLayout;

    /**
     * Starts the text and buttons at zero scale so the intro animation grows them from nothing;
     * the views must already be bound.
     */
    public void initAnimation() {
        DatastoreUtil.setScale(confirmationTextLayout, 0f);
        DatastoreUtil.setScale(cancelButton, 0f);
        DatastoreUtil.setScale(confirmButton, 0f);
    }

    /**
     * Used when the fragment is built through its no-argument constructor; it must run before the
     * fragment is attached, since arguments cannot be set on an active fragment.
     */
    public void initiate(String title, String body) {
        Bundle args = new Bundle();
        args.putString(CONFIRMATION_TITLE, title);
        args.putString(CONFIRMATION_BODY, body);
        setArguments(args);
        setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the animation when the fragment is no longer attached to its activity.
        if (isAdded()) {
            runAnimation();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpView();
    }

    public void runAnimation() {
        Animations.fsConfirmationPromptIntro(
                confirmationTextLayout,
                cancelButton,
                confirmButton,
                500, 300)
                .start();
    }

    public void setUpView() {
        Typeface primaryTypeface = FontLoader.load(getContext(), getString(R.string.microapp_primary_font));
        Typeface onboardingTypeface = FontLoader.load(getContext(), getString(R.string.microapp_onboarding_font));

        titleView.setTypeface(primaryTypeface);
        // getDimension returns pixels, so the size is set in pixel units rather than scaled
        // points.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_text_size));
        titleView.setLetterSpacing(0.05f);
        bodyView.setTypeface(onboardingTypeface);
        titleView.setAllCaps(true);

        cancelButton.setImageResource(R.drawable.ic_close);
        cancelButton.setBackgroundResource(R.drawable.circle_white);

        confirmButton.setImageResource(R.drawable.ic_check);
        confirmButton.setBackgroundResource(R.drawable.circle_white);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, taps do nothing and the dialog stays open.
                if (listener != null)
                    listener.onConfirm();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onCancel();
            }
        });

        titleView.setText(getArguments().getString(CONFIRMATION_TITLE));
        bodyView.setText(getArguments().getString(CONFIRMATION_BODY));

        // An empty or missing body is hidden, and the button row gets a top margin so the title
        // alone still sits clear of the buttons.
        if (bodyView.getText() == null || bodyView.getText().toString().isEmpty()) {
            bodyView.setVisibility(View.GONE);
            DatastoreUtil.setMargins(confirmationButtonsLayout, 0, (int) getResources().getDimension(R.dimen.confirmation_prompt_text_only_margin), 0, 0);
        }

        // Runs after all content is set, so onResume can later play the intro animation from zero
        // scale.
        initAnimation();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener assigned before attachment takes precedence over the host activity.
        if(listener == null && context instanceof OnConfirmDialogResult) {
            listener = (OnConfirmDialogResult) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirmation_prompt, container, false);

        confirmationTextLayout = (LinearLayout) view.findViewById(R.id.confirmation_text);
        confirmationTextsLayout= (LinearLayout) view.findViewById(R.id.confirmation_text_layout);
        titleView = (TextView) view.findViewById(R.id.confirmation_title);
        bodyView = (TextView) view.findViewById(R.id.confirmation_body);
        confirmButton = (ImageView) view.findViewById(R.id.confirm_button);
        cancelButton = (ImageView) view.findViewById(R.id.cancel_button);
        confirmationButtonsLayout = (LinearLayout) view.findViewById(R.id.confirmation_buttons_layout);

        return view;
    }

    public interface OnConfirmDialogResult {
        void onConfirm();
        void onCancel();
    }

    public OnConfirmDialogResult listener;
}
