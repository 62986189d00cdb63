/*
 * Empty class with no members or behaviour.
 */
package app.watchface.briderio2;

public class PlaceholderConfig {
}
