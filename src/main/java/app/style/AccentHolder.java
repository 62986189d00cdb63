/*
 * Declares a getter and setter pair for one accent StyleElement slot.
 */
package app.style;

import com.solrerio.common.StyleElement;

public interface AccentHolder {
    void setAccent(StyleElement element);
    StyleElement getAccent();
}
