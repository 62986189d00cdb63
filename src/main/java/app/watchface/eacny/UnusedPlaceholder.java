/*
 * Empty class, used only as the ignored StyleSelection constructor argument.
 */
package app.watchface.eacny;

public class UnusedPlaceholder {
}
