/*
 * Holds one listed file's identity, location, priority, flags, size and comment, along with static
 * text helpers. The helpers convert between Java strings and UTF-8 bytes, including surrogate
 * pairs, change the case of ASCII letters only, and narrow chars to bytes.
 */
package ds.user.advanced.newset.panel;

import app.user.UserSession;

import java.io.ByteArrayOutputStream;

public class FileEntry {
    public int id;
    public String name;
    public String path;
    public int priority;
    public boolean selected;
    public boolean hidden;
    public long size;
    public String comment;

    /**
     * The priority of 3 is replaced by UserSession.defaultPriority at the end, so the session
     * value wins. The comment starts as "" rather than null.
     */
    public FileEntry(int id, String name, String path, boolean selected) {
        this.priority = 3;
        this.hidden = false;
        this.size = 0;
        this.comment = "";
        this.name = name;
        this.path = path;
        this.id = id;
        this.selected = selected;
        this.priority = UserSession.defaultPriority;
    }

    public FileEntry(int id, String name, String path, boolean selected, boolean hidden) {
        this(id, name, path, selected);
        this.hidden = hidden;
    }

    /**
     * Creates an entry with id 1024, an empty path and selected false, then sets its size.
     */
    public FileEntry(int id, String name, long size) {
        this(1024, name, "", false);
        this.size = size;
    }

    /**
     * Leaves every field at the Java default: null strings, 0 numbers and false flags.
     */
    public FileEntry() {
    }

    /**
     * Works in two passes. The first counts UTF-16 units, counting a four-byte lead as two because
     * it becomes a surrogate pair. The second fills the array. The input must end on a complete
     * sequence, or the follow-byte reads throw ArrayIndexOutOfBoundsException.
     */
    public static String decodeUtf8(byte[] buffer) {
        int index = 0;
        int codepoints = 0;
        while (index < buffer.length) {
            ++codepoints;
            if ((buffer[index] & 240) == 240) {
                ++codepoints;
                index += 4;
                continue;
            }
            if ((buffer[index] & 224) == 224) {
                index += 3;
                continue;
            }
            if ((buffer[index] & 192) == 192) {
                index += 2;
                continue;
            }
            ++index;
        }
        char[] text = new char[codepoints];
        index = 0;
        int i = 0;
        while (i < buffer.length) {
            char c;
            if ((buffer[i] & 240) == 240) {
                // For F0 9F 98 80, v is 0x1F600. w is then 0xD800 | 0x3D = 0xD83D and x is 0xDC00
                // | 0x200 = 0xDE00, written as a pair.
                int v = (buffer[i] & 3) << 18 | (buffer[i + 1] & 63) << 12 | (buffer[i + 2] & 63) << 6 | buffer[i + 3] & 63;
                int w = 55296 | v - 65536 >> 10;
                int x = 56320 | v - 65536 & 1023;
                text[index++] = (char)w;
                c = (char)x;
                i += 4;
            } else if ((buffer[i] & 224) == 224) {
                c = (char)((buffer[i] & 15) << 12 | (buffer[i + 1] & 63) << 6 | buffer[i + 2] & 63);
                i += 3;
            } else if ((buffer[i] & 208) == 208) {
                // Two-byte sequences join 5 bits of the lead with 6 bits of the follow byte. For
                // example C3 A9 gives 0xE9.
                c = (char)((buffer[i] & 31) << 6 | buffer[i + 1] & 63);
                i += 2;
            } else if ((buffer[i] & 192) == 192) {
                c = (char)((buffer[i] & 31) << 6 | buffer[i + 1] & 63);
                i += 2;
            } else {
                // Masking with 255 makes a single byte map to 0 to 255 instead of a negative char.
                c = (char)(buffer[i] & 255);
                ++i;
            }
            text[index++] = c;
        }
        return new String(text);
    }

    /**
     * Writes 1 to 4 bytes per code point. For example 'é' (0xE9) becomes 0xC3 0xA9, and the pair
     * D83D DE00 becomes F0 9F 98 80.
     */
    public static byte[] encodeUtf8(String input) {
        ByteArrayOutputStream encoding = new ByteArrayOutputStream();
        char[] ac = input.toCharArray();
        int i = 0;
        while (i < ac.length) {
            char c = ac[i];
            if (c < '\u0080') {
                encoding.write(c);
            } else if (c < '\u0800') {
                encoding.write(0xc0 | c >> 6);
                encoding.write(0x80 | c & 0x3F);
            } else if (c < '\ud800' || c > '\udfff') {
                encoding.write(0xe0 | c >> 12);
                encoding.write(0x80 | c >> 6 & 0x3F);
                encoding.write(0x80 | c & 0x3F);
            } else {
                // A high surrogate as the last char throws. A low surrogate that appears first is
                // rejected at the next check.
                if (i + 1 >= ac.length) {
                    throw new IllegalStateException("invalid UTF-16 codepoint");
                }
                char c2 = c;
                c = ac[++i];
                if (c2 > '\udbff') {
                    throw new IllegalStateException("invalid UTF-16 codepoint");
                }
                // Combines the 10 bits of each surrogate and adds 0x10000. For example (0x3D << 10
                // | 0x200) + 0x10000 = 0x1F600.
                int w = ((c2 & 0x3FF) << 10 | c & 0x3FF) + 65536;
                encoding.write(0xf0 | w >> 18);
                encoding.write(0x80 | w >> 12 & 0x3F);
                encoding.write(0x80 | w >> 6 & 0x3F);
                encoding.write(0x80 | w & 0x3F);
            }
            ++i;
        }
        return encoding.toByteArray();
    }

    /**
     * Maps only 'a' to 'z', leaving all other chars alone, so "abÇ" becomes "ABÇ". It returns the
     * same String instance when nothing changed.
     */
    public static String toUpperAscii(String string) {
        int ch1;
        boolean bMapped = false;
        char[] ac = string.toCharArray();
        int i = 0;
        while (i != ac.length) {
            ch1 = ac[i];
            if ('a' <= ch1 && 'z' >= ch1) {
                bMapped = true;
                ac[i] = (char)(ch1 - 97 + 65);
            }
            ++i;
        }
        if (bMapped) {
            return new String(ac);
        }
        return string;
    }

    /**
     * Maps only 'A' to 'Z' to lower case and returns the input instance unchanged when no letter
     * mapped.
     */
    public static String toLowerAscii(String string) {
        int ch1;
        boolean bMapped = false;
        char[] ac = string.toCharArray();
        int i = 0;
        while (i != ac.length) {
            ch1 = ac[i];
            if ('A' <= ch1 && 'Z' >= ch1) {
                bMapped = true;
                ac[i] = (char)(ch1 - 65 + 97);
            }
            ++i;
        }
        if (bMapped) {
            return new String(ac);
        }
        return string;
    }

    /**
     * Keeps the low 8 bits of each char. For example 'é' (0xE9) becomes the byte -23, and chars
     * above 0xFF lose their high bits.
     */
    public static byte[] toBytes(String input) {
        byte[] numArray = new byte[input.length()];
        int i = 0;
        while (i != numArray.length) {
            numArray[i] = (byte)input.charAt(i);
            ++i;
        }
        return numArray;
    }
}
