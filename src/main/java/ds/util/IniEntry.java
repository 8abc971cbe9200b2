/*
 * Holds one key and its string value inside a section.
 */
package ds.util;

final class IniEntry {
    public String key;
    public String value;
}
