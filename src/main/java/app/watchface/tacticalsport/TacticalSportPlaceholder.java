/*
 * Declares an empty public class with no fields or methods.
 */
package app.watchface.tacticalsport;

public class TacticalSportPlaceholder {
}
