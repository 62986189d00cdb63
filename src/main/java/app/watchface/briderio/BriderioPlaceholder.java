/*
 * Declares an empty public class with no fields or methods.
 */
package app.watchface.briderio;

public class BriderioPlaceholder {
}
