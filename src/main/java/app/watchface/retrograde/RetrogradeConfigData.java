/*
 * Declares an empty class with no fields or methods.
 */
package app.watchface.retrograde;

public class RetrogradeConfigData {}
