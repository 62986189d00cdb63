/*
 * Declares a getter and setter pair for one second-hand StyleElement slot.
 */
package app.style;

import com.solrerio.common.StyleElement;

public interface SecondHandHolder {
    StyleElement getSecondHand();
    void setSecondHand(StyleElement element);
}
