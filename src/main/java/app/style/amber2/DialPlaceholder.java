/*
 * Declares an empty class with no fields or methods.
 */
package app.style.amber2;

public class DialPlaceholder {}
