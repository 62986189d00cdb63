/*
 * Declares an empty class with no fields or methods.
 */
package app.watchface.retrograde2;

public class RetrogradeDialPlaceholder {
}
