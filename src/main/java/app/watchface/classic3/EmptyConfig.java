/*
 * Defines an empty class that has only a public no-argument constructor.
 */
package app.watchface.classic3;

public class EmptyConfig {
    public EmptyConfig() {
    }
}
