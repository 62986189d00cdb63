/*
 * Declares an empty public class with no members of its own.
 */
package app.watchface.eapilot;

public class PilotPlaceholder {
}
