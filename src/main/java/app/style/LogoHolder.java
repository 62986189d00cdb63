/*
 * Declares a getter and setter pair for one logo StyleElement slot.
 */
package app.style;

import com.solrerio.common.StyleElement;

public interface LogoHolder {
    StyleElement getLogo();
    void setLogo(StyleElement element);
}
