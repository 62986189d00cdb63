/*
 * Declares a getter and setter pair for one color StyleElement slot.
 */
package app.style;

import com.solrerio.common.StyleElement;

public interface ColorHolder {
    StyleElement getColor();
    void setColor(StyleElement element);
}
