/*
 * Declares a setter and getter pair for one hand StyleElement slot.
 */
package app.style;

import com.solrerio.common.StyleElement;

public interface HandHolder {
    void setHand(StyleElement element);
    StyleElement getHand();
}
