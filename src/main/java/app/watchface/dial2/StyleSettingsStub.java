/*
 * Declares an empty public class with no fields or methods.
 */
package app.watchface.dial2;

public class StyleSettingsStub {
}
