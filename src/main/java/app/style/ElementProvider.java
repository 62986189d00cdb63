/*
 * Declares a getter and setter pair for one generic StyleElement slot.
 */
package app.style;

import com.solrerio.common.StyleElement;

public interface ElementProvider {
    StyleElement getElement();
    void setElement(StyleElement element);
}
