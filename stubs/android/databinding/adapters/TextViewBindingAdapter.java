// Stand-in for com.android.databinding:adapters 3.1.4 (not served): TextViewBindingAdapter, the members
// the generated bindings call.
package android.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /**
     * Sets the text only when it differs, so the cursor and layout are not reset for nothing.
     * Null counts as empty; styled (Spanned) text must be equal including its spans.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        boolean same = text == null ? old.length() == 0
                : text instanceof Spanned ? text.equals(old) : TextUtils.equals(text, old);
        if (!same) view.setText(text);
    }
}
