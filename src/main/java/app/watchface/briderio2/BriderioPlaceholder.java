/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package app.watchface.briderio2;

public class BriderioPlaceholder {
}
