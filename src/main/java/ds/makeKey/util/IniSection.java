/*
 * Holds one section's name and its IniEntry list in insertion order.
 */
package ds.makeKey.util;

import java.util.LinkedList;

public class IniSection {
    public IniSection() {}

    public String name;
    public LinkedList entries;
}
