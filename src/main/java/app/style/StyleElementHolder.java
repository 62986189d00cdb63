package app.style;

import com.solrerio.common.StyleElement;

/**
 * For objects that hold a StyleElement.
 */
public interface StyleElementHolder {
  /**
   * Replaces the StyleElement this object holds.
   */
  void setStyleElement(StyleElement style);
  StyleElement getStyleElement();
}
