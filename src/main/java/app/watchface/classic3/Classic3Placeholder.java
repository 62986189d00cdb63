/*
 * Declares an empty public class with no fields or methods.
 */
package app.watchface.classic3;

public class Classic3Placeholder {
}
