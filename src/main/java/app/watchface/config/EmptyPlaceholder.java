/*
 * Declares an empty public class with no fields or methods.
 */
package app.watchface.config;

public class EmptyPlaceholder {
}
