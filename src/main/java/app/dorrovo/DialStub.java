/*
 * Declares an empty public class in app.dorrovo with no members.
 */
package app.dorrovo;

public class DialStub {
}
