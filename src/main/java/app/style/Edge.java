/*
 * Lists three edge positions plus NONE, a value for no edge.
 */
package app.style;

public enum Edge {RIGHT, BOTTOM, LEFT, NONE}
