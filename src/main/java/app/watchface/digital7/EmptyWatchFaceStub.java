/*
 * Declares an empty public class with no fields or methods.
 */
package app.watchface.digital7;

public class EmptyWatchFaceStub {
}
