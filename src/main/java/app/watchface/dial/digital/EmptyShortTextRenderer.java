/*
 * Complication renderer that moves the short text into the title line and never draws an icon.
 * setText stores its text in customText and blanks the base text, and setTitle appends that stored
 * text to the title, so setText must run first for the text to appear.
 */
package app.watchface.dial.digital;

import android.content.Context;
import android.graphics.drawable.Icon;

import com.solrerio.common.complication.renderer.BaseShortTextRenderer;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyShortTextRenderer extends BaseShortTextRenderer {
    public String customText = "";

    @Override
    public BaseShortTextRenderer setText(String string) {
        if (string == null) {
            Intrinsics.checkParameterIsNotNull(string, "string");
            throw null;
        }
        this.customText = string;
        BaseShortTextRenderer setText = super.setText("");
        Intrinsics.checkExpressionValueIsNotNull(setText, "super.setText(\"\")");
        return setText;
    }

    @Override
    public BaseShortTextRenderer setTitle(String string) {
        if (string != null) {
            soloTextMaxHeightPercent = 0.5f;
            bottomTextMaxHeightPercent = 0.5f;
            soloTextMaxHeightPercent = 0.5f;
            bottomTextMaxHeightPercent = 0.5f;
            build();
            // With title "Mon" and stored text "12" the base receives "Mon 12"; if setText has not
            // run yet, customText is "" and the title gets a trailing space.
            BaseShortTextRenderer title = super.setTitle(string + " " + this.customText);
            Intrinsics.checkExpressionValueIsNotNull(title, "super.setTitle(\"$string $textText\")");
            return title;
        }
        Intrinsics.checkParameterIsNotNull(string, "string");
        throw null;
    }

    @Override
    public BaseShortTextRenderer setIcon(Icon icon, Context context) {
        // The icon argument is ignored; the base class always receives null, so no icon is drawn.
        BaseShortTextRenderer renderer = super.setIcon(null, context);
        Intrinsics.checkExpressionValueIsNotNull(renderer, "super.setIcon(null, context)");
        return renderer;
    }
}
