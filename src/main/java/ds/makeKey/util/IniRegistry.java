/*
 * Global registry mapping names to IniFile instances through two parallel lists, files and names,
 * which register keeps at matching indexes. The register method creates the file if it is missing,
 * loads it and appends it. The find method returns the first entry whose name matches.
 */
package ds.makeKey.util;

import java.io.File;
import java.util.ArrayList;
import java.util.ListIterator;

public final class IniRegistry {
    private static ArrayList files = new ArrayList();
    private static ArrayList names = new ArrayList();

    /**
     * Registering the same name twice appends a second entry that find never reaches.
     */
    public static synchronized void register(String fileName, String iniName) {
        IniFile file = new IniFile();

        File checkFile = new File(fileName);
        if (!checkFile.exists()) {
            try {
                checkFile.createNewFile();
            } catch (Exception e) {
                // bail silently
            }
        }

        file.file = new File(fileName);

        try {
            file.load();
        } catch (Exception e) {
            // bail silently
        }

        files.add(file);
        names.add(iniName);
    }

    public static synchronized IniFile find(String iniName) {
        ListIterator f = files.listIterator();
        ListIterator n = names.listIterator();

        while (f.hasNext()) {
            IniFile file = (IniFile) f.next();
            String n2 = (String) n.next();
            // Names match after trimming both sides, ignoring case.
            if (n2.trim().compareToIgnoreCase(iniName.trim()) == 0) {
                return file;
            }
        }

        return null;
    }
}
