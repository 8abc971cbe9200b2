/*
 * Groups entries under a name; entries holds IniEntry objects in insertion order.
 */
package ds.util;

import java.util.LinkedList;

final class IniSection {
    public String name;
    public LinkedList entries;
}
