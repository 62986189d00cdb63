/*
 * Renders one onboarding page: a header that is shown as a title if it names a string resource and
 * otherwise as an icon, above body text from a plain string or a string resource, optionally
 * upper-cased. The newInstance overloads store the values in the argument bundle, onCreate copies
 * them into fields, and onCreateView builds the views from those fields.
 */
package com.solrerio.wearables.common.onboarding;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.common.util.FontLoader;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.AssetProvider;

import java.util.Locale;

public class OnboardingFragment extends Fragment {

    public static final String ARG_HEADER = "header";
    public static final String ARG_TEXT_RES_ID = "textResId";
    public static final String ARG_TEXT = "text";
    public static final String ARG_IS_CAPS = "isCaps";

    /**
     * Resource-id text with upper-casing off.
     */
    public static OnboardingFragment newInstance(@DrawableRes int header, @StringRes int text) {
        return newInstance(header, text, false);
    }
    /**
     * Only the text id is stored, so text stays null and onCreateView falls back to textResId.
     */
    public static OnboardingFragment newInstance(@DrawableRes int header, @StringRes int text, boolean isCaps) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_HEADER, header);
        args.putInt(ARG_TEXT_RES_ID, text);
        args.putBoolean(ARG_IS_CAPS, isCaps);
        fragment.setArguments(args);
        return fragment;
    }

    public static OnboardingFragment newInstance(@DrawableRes int header, String text) {
        return newInstance(header, text, false);
    }
    /**
     * Here ARG_TEXT_RES_ID is not set, so onCreate reads it as 0; the string takes priority
     * anyway.
     */
    public static OnboardingFragment newInstance(@DrawableRes int header, String text, boolean isCaps) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_HEADER, header);
        args.putString(ARG_TEXT, text);
        args.putBoolean(ARG_IS_CAPS, isCaps);
        fragment.setArguments(args);
        return fragment;
    }

    @DrawableRes public int header;
    @StringRes public int textResId;
    public String text;
    public boolean isCaps;

    /**
     * The system re-creates fragments through this no-argument constructor and restores the
     * argument bundle, so state travels only through arguments.
     */
    public OnboardingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults of 0, null and false.
        if (getArguments() != null) {
            header = getArguments().getInt(ARG_HEADER);
            textResId = getArguments().getInt(ARG_TEXT_RES_ID);
            text = getArguments().getString(ARG_TEXT);
            isCaps = getArguments().getBoolean(ARG_IS_CAPS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_onboarding, container, false);

        ImageView icon = root.findViewById(R.id.icon);
        TextView title = root.findViewById(R.id.title);
        TextView textView = root.findViewById(R.id.text);
        textView.setTypeface(AssetProvider.getInstance(getContext()).getOnboardingFont());
        textView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);

        String resType;
        // A header id that does not resolve, such as 0, throws NotFoundException; the icon is then
        // hidden and the empty type falls to the default branch.
        try {
            resType = getResources().getResourceTypeName(header);
        } catch (Resources.NotFoundException e) {
            resType = "";
            icon.setVisibility(View.GONE);
        }
        // A string-type header becomes the visible title with the icon hidden; any other type is
        // set as the icon image.
        switch (resType) {
            case "string":
                title.setText(header);
                // The primary font is applied to the title only when the default language is
                // English.
                if (Locale.getDefault().getLanguage().equals("en")) {
                    Typeface typeface;
                    typeface = FontLoader.load(getContext(), getString(R.string.microapp_primary_font));
                    title.setTypeface(typeface);
                }
                title.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
                break;
            default:
                icon.setImageResource(header);
                break;
        }

        // A non-null string wins over the resource id.
        if (text != null) {
            textView.setText(text);
        } else {
            textView.setText(textResId);
        }

        if (isCaps) {
            // Upper-cases whichever text was set, using the default locale's rules.
            textView.setText(textView.getText().toString().toUpperCase());
        }

        return root;
    }
}
