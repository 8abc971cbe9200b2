/*
 * Holds one key and its value within a section's entry list.
 */
package ds.makeKey.util;

public class IniEntry {
    public IniEntry() {}

    public String key;
    public String value;
}
