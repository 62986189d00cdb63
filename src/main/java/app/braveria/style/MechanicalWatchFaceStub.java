/*
 * Declares an empty class with no members or behaviour.
 */
package app.braveria.style;

public class MechanicalWatchFaceStub {
}
