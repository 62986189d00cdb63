/*
 * Declares an empty public class that has no fields or methods.
 */
package app.watchface.classic;

public class ClassicPlaceholder {
}
