package ds.api.abstractapi;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Static codec for the wire format: big-endian, 4-byte units. int, uint32, boolean and date take
 * 4 bytes, long and double 8. Strings are UTF-16 code units: a 4-byte unit count followed by the
 * units, padded to a multiple of 4 bytes. Every *Size gives what the matching write emits and the
 * matching read consumes.
 */
public final class StreamCodec
{
    private StreamCodec() {}

    /* ---------------------------------------------------------------- sizes */

    public static int intSize()       { return 4; }
    public static int int32Size()     { return 4; }
    public static int signedIntSize() { return 4; }
    public static int intFieldSize()  { return 4; }
    public static int uint32Size()    { return 4; }
    public static int uInt32Size()    { return 4; }
    public static int longUSize()     { return 4; }
    public static int booleanSize()   { return 4; }
    public static int flagSize()      { return 4; }
    public static int dateSize()      { return 4; }
    public static int floatSize()     { return 4; }
    public static int longSize()      { return 8; }
    public static int doubleSize()    { return 8; }

    /** n rounded up to a multiple of 4. */
    public static int align4(int n)
    {
        return (n + 3) & ~3;
    }

    public static int alignBytes(int n)
    {
        return align4(n);
    }

    public static int utf16FieldSize(String s)
    {
        return 4 + align4(2 * length(s));
    }

    public static int utf16FieldSizeBounded(String s, int max)
    {
        return 4 + align4(2 * Math.min(length(s), max));
    }

    public static int boundedFieldSize(String s, int max)
    {
        return utf16FieldSizeBounded(s, max);
    }

    /** A fixed slot of n UTF-16 units. */
    public static int utf16Size(int units)
    {
        return align4(2 * units);
    }

    public static int fixedFieldSize(int units)
    {
        return utf16Size(units);
    }

    public static int fixedUtf16Size(String s, int units)
    {
        return utf16Size(units);
    }

    public static int asciiFieldSize(String s, int max)
    {
        return 4 + align4(Math.min(length(s), max));
    }

    public static int byteArraySize(byte[] b)
    {
        return 4 + align4(b == null ? 0 : b.length);
    }

    /* ---------------------------------------------------------------- numbers */

    public static void writeInt(ByteChannel ch, int v)
        throws IOException
    {
        ch.writeByte((byte) (v >>> 24));
        ch.writeByte((byte) (v >>> 16));
        ch.writeByte((byte) (v >>> 8));
        ch.writeByte((byte) v);
    }

    public static int readInt(ByteChannel ch)
        throws IOException
    {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            v = (v << 8) | (ch.readByte() & 0xFF);
        }
        return v;
    }

    /** The low 32 bits of v; higher bits do not travel. */
    public static void writeUInt32(ByteChannel ch, long v)
        throws IOException
    {
        writeInt(ch, (int) v);
    }

    public static long readUInt32(ByteChannel ch)
        throws IOException
    {
        return readInt(ch) & 0xFFFFFFFFL;
    }

    public static void writeLong(ByteChannel ch, long v)
        throws IOException
    {
        writeInt(ch, (int) (v >>> 32));
        writeInt(ch, (int) v);
    }

    public static long readLong(ByteChannel ch)
        throws IOException
    {
        long high = readUInt32(ch);
        return (high << 32) | readUInt32(ch);
    }

    public static void writeDouble(ByteChannel ch, double v)
        throws IOException
    {
        writeLong(ch, Double.doubleToLongBits(v));
    }

    public static double readDouble(ByteChannel ch)
        throws IOException
    {
        return Double.longBitsToDouble(readLong(ch));
    }

    public static void writeBoolean(ByteChannel ch, boolean v)
        throws IOException
    {
        writeInt(ch, v ? 1 : 0);
    }

    public static boolean readBoolean(ByteChannel ch)
        throws IOException
    {
        return readInt(ch) != 0;
    }

    /** Seconds since the epoch as uint32; a null date goes out as 0. */
    public static void writeDate(ByteChannel ch, Date d)
        throws IOException
    {
        writeUInt32(ch, d == null ? 0 : d.getTime() / 1000);
    }

    public static Date readDate(ByteChannel ch)
        throws IOException
    {
        return new Date(readUInt32(ch) * 1000);
    }

    /* ---------------------------------------------------------------- strings */

    /** Length-prefixed UTF-16; a null string goes out as an empty one. */
    public static void writeUtf16String(ByteChannel ch, String s)
        throws IOException
    {
        writeUtf16Bounded(ch, s, Integer.MAX_VALUE);
    }

    public static String readUtf16String(ByteChannel ch)
        throws IOException
    {
        return readUtf16Bounded(ch, Integer.MAX_VALUE);
    }

    /** As writeUtf16String, cut to at most max units. */
    public static void writeUtf16Bounded(ByteChannel ch, String s, int max)
        throws IOException
    {
        int n = Math.min(length(s), max);
        writeInt(ch, n);
        writeUnits(ch, s, n, n);
    }

    public static String readUtf16Bounded(ByteChannel ch, int max)
        throws IOException
    {
        int n = readInt(ch);
        if (n < 0) {
            throw new IOException("String length out of range: " + n);
        }
        if (n <= max) {
            return readUnits(ch, n, false);
        }
        // Longer than max: cut to max units, as writeUtf16Bounded cuts, and the rest read past.
        String s = readUnits(ch, max, false);
        skip(ch, ((2L * n + 3) & ~3L) - align4(2 * max));
        return s;
    }

    public static void writeBoundedUtf16(ByteChannel ch, String s, int max)
        throws IOException
    {
        writeUtf16Bounded(ch, s, max);
    }

    public static String readBoundedUtf16(ByteChannel ch, int max)
        throws IOException
    {
        return readUtf16Bounded(ch, max);
    }

    /** A fixed slot of n units, cut or filled with zero units. */
    public static void writeFixedUtf16(ByteChannel ch, String s, int units)
        throws IOException
    {
        writeUnits(ch, s, Math.min(length(s), units), units);
    }

    /** Reads a fixed slot of n units; the zero units that fill it are dropped. */
    public static String readFixedUtf16(ByteChannel ch, int units)
        throws IOException
    {
        return readUnits(ch, units, true);
    }

    /** Writes bytes into a fixed slot of n UTF-16 units (2n bytes), filled with zeros. */
    public static void writeFixedBytes(ByteChannel ch, byte[] b, int units)
        throws IOException
    {
        int size = utf16Size(units);
        for (int i = 0; i < size; i++) {
            ch.writeByte(b != null && i < b.length && i < 2 * units ? b[i] : 0);
        }
    }

    /** The UTF-16 bytes of s, cut or filled with zeros to exactly nBytes. */
    public static byte[] encodeStringPadded(String s, int nBytes)
    {
        byte[] out = new byte[nBytes];
        if (s != null) {
            byte[] b = s.getBytes(StandardCharsets.UTF_16BE);
            System.arraycopy(b, 0, out, 0, Math.min(b.length, nBytes) & ~1);
        }
        return out;
    }

    /** Length-prefixed ASCII, cut to at most max characters. */
    public static void writeAsciiString(ByteChannel ch, String s, int max)
        throws IOException
    {
        int n = Math.min(length(s), max);
        writeInt(ch, n);
        writeAscii(ch, s, n, align4(n));
    }

    public static String readAsciiString(ByteChannel ch, int max)
        throws IOException
    {
        int n = readInt(ch);
        if (n < 0) {
            throw new IOException("String length out of range: " + n);
        }
        if (n <= max) {
            return readAscii(ch, n, align4(n), false);
        }
        // Longer than max: cut to max characters, as writeAsciiString cuts, and the rest read past.
        String s = readAscii(ch, max, align4(max), false);
        skip(ch, ((n + 3L) & ~3L) - align4(max));
        return s;
    }

    /** A fixed slot of n ASCII bytes, aligned to 4. */
    public static void writeFixedAscii(ByteChannel ch, String s, int n)
        throws IOException
    {
        writeAscii(ch, s, Math.min(length(s), n), align4(n));
    }

    public static String readFixedAscii(ByteChannel ch, int n)
        throws IOException
    {
        return readAscii(ch, n, align4(n), true);
    }

    /* ---------------------------------------------------------------- blobs */

    /** Length-prefixed bytes; a null array goes out as an empty one. */
    public static void writeByteArray(ByteChannel ch, byte[] b)
        throws IOException
    {
        int n = b == null ? 0 : b.length;
        writeInt(ch, n);
        if (n > 0) {
            ch.writeBytes(b, 0, n);
        }
        pad(ch, align4(n) - n);
    }

    public static byte[] readByteArray(ByteChannel ch)
        throws IOException
    {
        int n = readInt(ch);
        byte[] b = new byte[n];
        if (n > 0) {
            ch.readBytes(b, 0, n);
        }
        skip(ch, align4(n) - n);
        return b;
    }

    /* ---------------------------------------------------------------- text obfuscation */

    /**
     * Reversible obfuscation of a password or user name kept in the session: each character is
     * mixed with a running key and written as four hex digits. decodeString reverses it.
     */
    public static String encodeString(String s)
    {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(s.length() * 4);
        int key = 0x5A3C;
        for (int i = 0; i < s.length(); i++) {
            int c = s.charAt(i) ^ key;
            key = (key * 31 + s.charAt(i)) & 0xFFFF;
            out.append(HEX[(c >> 12) & 15]).append(HEX[(c >> 8) & 15])
               .append(HEX[(c >> 4) & 15]).append(HEX[c & 15]);
        }
        return out.toString();
    }

    public static String decodeString(String s)
    {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(s.length() / 4);
        int key = 0x5A3C;
        for (int i = 0; i + 4 <= s.length(); i += 4) {
            int c;
            try {
                c = Integer.parseInt(s.substring(i, i + 4), 16);
            }
            catch (NumberFormatException e) {
                return s;
            }
            char plain = (char) ((c ^ key) & 0xFFFF);
            key = (key * 31 + plain) & 0xFFFF;
            out.append(plain);
        }
        return out.toString();
    }

    /* ---------------------------------------------------------------- internals */

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private static int length(String s)
    {
        return s == null ? 0 : s.length();
    }

    private static void writeUnits(ByteChannel ch, String s, int n, int slot)
        throws IOException
    {
        for (int i = 0; i < slot; i++) {
            char c = i < n ? s.charAt(i) : 0;
            ch.writeByte((byte) (c >>> 8));
            ch.writeByte((byte) c);
        }
        pad(ch, align4(2 * slot) - 2 * slot);
    }

    private static String readUnits(ByteChannel ch, int n, boolean dropZeros)
        throws IOException
    {
        byte[] b = new byte[2 * n];
        if (n > 0) {
            ch.readBytes(b, 0, b.length);
        }
        skip(ch, align4(2 * n) - 2 * n);
        StringBuilder s = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            char c = (char) (((b[2*i] & 0xFF) << 8) | (b[2*i+1] & 0xFF));
            if (dropZeros && c == 0) {
                break;
            }
            s.append(c);
        }
        return s.toString();
    }

    private static void writeAscii(ByteChannel ch, String s, int n, int slot)
        throws IOException
    {
        for (int i = 0; i < slot; i++) {
            ch.writeByte(i < n ? (byte) s.charAt(i) : 0);
        }
    }

    private static String readAscii(ByteChannel ch, int n, int slot, boolean dropZeros)
        throws IOException
    {
        byte[] b = new byte[slot];
        if (slot > 0) {
            ch.readBytes(b, 0, slot);
        }
        int len = n;
        if (dropZeros) {
            len = 0;
            while (len < n && b[len] != 0) {
                len++;
            }
        }
        return new String(b, 0, len, StandardCharsets.ISO_8859_1);
    }

    private static void pad(ByteChannel ch, int n)
        throws IOException
    {
        for (int i = 0; i < n; i++) {
            ch.writeByte((byte) 0);
        }
    }

    private static void skip(ByteChannel ch, long n)
        throws IOException
    {
        for (long i = 0; i < n; i++) {
            ch.readByte();
        }
    }
}
