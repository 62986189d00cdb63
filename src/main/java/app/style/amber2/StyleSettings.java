/*
 * Declares an empty public class, StyleSettings, with no fields or methods.
 */
package app.style.amber2;

public class StyleSettings {
}
