/*
 * Declares a setter and getter pair for one dial StyleElement slot.
 */
package app.style;

import com.solrerio.common.StyleElement;

public interface DialHolder {
    void setDial(StyleElement element);
    StyleElement getDial();
}
