package app.style;

import com.solrerio.common.StyleElement;

/**
 * Provides accessors for a configured StyleElement.
 */
public interface StyleElementAccessor {
  /**
   * Sets the StyleElement chosen by configuration for this object.
   */
  void setConfiguredStyleElement(StyleElement styleElement);
  StyleElement getConfiguredStyleElement();
}
