/*
 * Empty class with no fields or methods.
 */
package digital9;

public class Digital9Placeholder {
	
}
