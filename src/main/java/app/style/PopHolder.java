/*
 * Declares a getter and setter pair for one pop StyleElement slot.
 */
package app.style;

import com.solrerio.common.StyleElement;

public interface PopHolder {
    StyleElement getPop();
    void setPop(StyleElement element);
}
