/*
 * Empty class with no fields or methods; no shown code refers to it.
 */
package app.watchface.eacny;

public class EmptyPlaceholder {
}
