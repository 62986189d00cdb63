/*
 * Declares an empty public class with no fields or methods.
 */
package app.watchface.digital2;

public class EmptyStub {
}
