/*
 * Declares an empty class with no fields, constructors or methods.
 */
package app.watchface.classic5;

public class DummyStyle
{

}
