/*
 * Reads and writes one INI-style text file through the IniData in the public data field. The load
 * method replaces data with a fresh IniData built from the file's lines, and save writes data
 * back. Both need the file field set first, as IniRegistry does, and both synchronize on the
 * instance. Errors are swallowed, so a failed load leaves either the old data or whatever was read
 * before the failure.
 */
package ds.makeKey.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class IniFile {
    File file;
    public IniData data;

    public IniFile() {
        data = new IniData();
    }

    /**
     * Writes each section header followed by its key=value lines in insertion order; comments and
     * blank lines skipped by load are not kept. Lines end in "\n" when the path separator is '/',
     * otherwise in "\r\n".
     */
    public final synchronized void save() {
        try {
            String lf;
            if (File.separatorChar == '/') {
                lf = "\n";
            } else { lf = "\r\n"; }

            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter out = new BufferedWriter(fileWriter);

            String[] sectionNames = data.getSectionNames();
            for (int i = 0; i < sectionNames.length; ++i) {
                out.write("[" + sectionNames[i] + "]" + lf);
                String[] keyNames = data.getKeyNames(sectionNames[i]);
                for (int j = 0; j < keyNames.length; ++j) {
                    out.write(keyNames[j] + "=" + data.get(sectionNames[i], keyNames[j]) + lf);
                }
            }
            out.flush();
            out.close();
        } catch (Exception e) {}
    }

    public final synchronized void load() {
        FileReader fileReader = null;
        BufferedReader in = null;
        try {
            fileReader = new FileReader(file);
            in = new BufferedReader(fileReader);
            data = new IniData();

            String sectionName = null;
            String keyName = null;
            String value = null;
            String line;
            boolean inComment = false;

            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0) continue;

                if (line.startsWith("/*")) {
                    inComment = line.length() < 4 || !line.endsWith("*/");
                } else {
                    if (inComment) {
                        if (line.endsWith("*/")) {
                            inComment = false;
                        }
                        continue;
                    }

                    // Each remaining line is classified by its first character.
                    switch (line.charAt(0)) {
                        case (';') :
                            // this is a comment, just skip it
                            continue;

                        case ('[') :
                            // we found a section name
                            if (line.charAt(line.length() - 1) == ']') {
                                // A line starting with '[' but not ending with ']' is ignored, and
                                // the previous section stays current.
                                sectionName = line.substring(1, line.length() - 1);
                            }
                            continue;

                        default :
                            // Splits at the first '=' and trims both sides, so "a = b=c" gives key
                            // "a" and value "b=c"; lines without '=' are dropped. Pairs before any
                            // header are dropped too, because set ignores a null section name.
                            int pos = line.indexOf('=');
                            if (pos != -1) {
                                keyName = line.substring(0, pos).trim();
                                if (line.length() > pos) {
                                    value = line.substring(pos + 1, line.length()).trim();
                                } else {
                                    value = "";
                                }
                                data.set(sectionName, keyName, value);
                            }
                            continue;
                    }
                }
            }
        } catch (IOException | NullPointerException e) {}

        // Both closes are tried whether or not reading succeeded.
        try {
            if (in != null) {
                in.close();
            }

            if (fileReader != null) {
                fileReader.close();
            }
        } catch (Exception e) {}
    }
}
