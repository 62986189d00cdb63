/*
 * Empty public class in app.emoticon that declares no members at all.
 */
package app.emoticon;

public class EmoticonPlaceholder {
}
