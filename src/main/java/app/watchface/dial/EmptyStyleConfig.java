/*
 * Empty type, used only as the parameter type of SavedStyleIds' constructor.
 */
package app.watchface.dial;

public class EmptyStyleConfig {}
