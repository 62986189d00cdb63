/*
 * An empty final class with no fields, methods or behaviour.
 */
package fitness.sensor.request;

public final class Placeholder 
{

}
