/*
 * Declares a getter and setter pair for one bezel StyleElement slot.
 */
package app.style;

import com.solrerio.common.StyleElement;

public interface BezelHolder {
    StyleElement getBezel();
    void setBezel(StyleElement element);
}
