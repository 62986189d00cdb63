/*
 * Declares an empty class with no members in the classic style package.
 */
package app.style.classic;

public class ClassicDialSupport {}
