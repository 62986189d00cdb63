/*
 * Declares an empty class that holds no state and has no behavior.
 */
package app.watchface.digital;

public class EmptyDialFace {}
