/*
 * Declares an empty marker interface that has no methods at all.
 */
package app.style;

public interface Selectable {}
