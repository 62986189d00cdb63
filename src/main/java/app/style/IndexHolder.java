/*
 * Declares a getter and setter pair for one index StyleElement slot.
 */
package app.style;

import com.solrerio.common.StyleElement;

public interface IndexHolder {
    StyleElement getIndex();
    void setIndex(StyleElement element);
}
