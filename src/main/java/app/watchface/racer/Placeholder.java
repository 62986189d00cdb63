/*
 * Declares an empty public class in the racer package; it holds no members.
 */
package app.watchface.racer;

public class Placeholder {}
