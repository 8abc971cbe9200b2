/*
 * Keeps INI-style data in memory as an ordered list of IniSection objects, each holding an ordered
 * list of IniEntry pairs. The set, get and getOrDefault methods all go through two linear lookups.
 * These lookups match names case-insensitively after trimming the lookup argument, while names are
 * stored exactly as first given. Sections and keys keep insertion order, which IniFile relies on
 * when writing them out.
 */
package ds.makeKey.util;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class IniData {
    private LinkedList sections;

    public IniData() {
        sections = new LinkedList();
    }

    /**
     * Returns the first section whose stored name equals the trimmed argument ignoring case, or
     * null if none does; only the argument is trimmed, never the stored name.
     */
    private IniSection findSection(String sectionName) {
        boolean foundSection = false;
        IniSection section = null;
        ListIterator iter = sections.listIterator();

        while (iter.hasNext()) {
            section = (IniSection) iter.next();
            if (section.name.compareToIgnoreCase(sectionName.trim()) == 0) {
                foundSection = true;
                break;
            }
        }

        if (foundSection) {
            return section;
        }
        return null;
    }

    /**
     * Same matching rule as findSection, applied to the keys of one section.
     */
    private static IniEntry findKey(IniSection section, String keyName) {
        ListIterator iter = (section.entries.listIterator());
        IniEntry entry = null;
        boolean foundKey = false;

        while (iter.hasNext()) {
            entry = (IniEntry) iter.next();

            if (entry.key.compareToIgnoreCase(keyName.trim()) == 0) {
                foundKey = true;
                break;
            }
        }

        if (foundKey) {
            return entry;
        }
        return null;
    }

    /**
     * A null argument leaves the data unchanged. A new section or key goes at the end of its list,
     * and an existing key keeps its place and spelling: set("Main","k","1") then
     * set("MAIN","K","2") leaves one entry "k" holding "2".
     */
    public final void set(String sectionName, String keyName, String value) {
        if (sectionName == null || keyName == null || value == null) return;

        IniSection section = findSection(sectionName);
        if (section == null) {
            section = new IniSection();
            section.name = sectionName;
            section.entries = new LinkedList();
            sections.add(section);
        }

        IniEntry entry = findKey(section, keyName);
        if (entry == null) {
            entry = new IniEntry();
            entry.key = keyName;
            section.entries.add(entry);
        }
        entry.value = value;
    }

    /**
     * On a miss the default is stored before it is returned, so later get calls find it and a save
     * writes it.
     */
    public final String getOrDefault(String sectionName, String keyName, String def) {
        try {
            return get(sectionName, keyName);
        } catch (NoSuchElementException e) {
        }
        set(sectionName, keyName, def);
        return def;
    }

    /**
     * Throws NoSuchElementException naming the missing section or key instead of returning null.
     */
    public final String get(String sectionName, String keyName) {
        IniSection section = findSection(sectionName);
        if (section == null) { throw new NoSuchElementException("Section :" + sectionName); }

        IniEntry entry = findKey(section, keyName);
        if (entry == null) { throw new NoSuchElementException("Key :" + keyName); }

        return entry.value;
    }

    public final String[] getSectionNames() {
        String[] sName = new String[sections.size()];
        int i;

        for (i = 0; i < sections.size(); i++) {
            sName[i] = ((IniSection) sections.get(i)).name;
        }
        return sName;
    }

    /**
     * An unknown section yields an empty array, not null.
     */
    public final String[] getKeyNames(String sectionName) {
        IniSection section = findSection(sectionName);
        if (section == null) {
            return new String[0];
        }

        String[] keys = new String[section.entries.size()];
        for (int i = 0; i < section.entries.size(); i++) {
            keys[i] = ((IniEntry) section.entries.get(i)).key;
        }

        return keys;
    }
}
