/*
 * Declares an empty public class that holds no fields or methods.
 */
package app.watchface.dial2;

public class DialPlaceholder {
}
