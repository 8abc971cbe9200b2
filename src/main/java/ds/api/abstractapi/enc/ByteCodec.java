package ds.api.abstractapi.enc;

/**
 * Big-endian helpers over byte arrays, used by the key file and the chunked cipher stream.
 */
public final class ByteCodec
{
    private ByteCodec() {}

    /** Two bytes per char, high byte first. */
    public static byte[] toBytes(char[] chars)
    {
        byte[] b = new byte[chars.length * 2];
        for (int i = 0; i < chars.length; i++) {
            b[2*i] = (byte) (chars[i] >>> 8);
            b[2*i+1] = (byte) chars[i];
        }
        return b;
    }

    public static char[] toChars(byte[] b)
    {
        char[] chars = new char[b.length / 2];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (((b[2*i] & 0xFF) << 8) | (b[2*i+1] & 0xFF));
        }
        return chars;
    }

    public static int readInt(byte[] b, int off)
    {
        return ((b[off] & 0xFF) << 24) | ((b[off+1] & 0xFF) << 16)
            | ((b[off+2] & 0xFF) << 8) | (b[off+3] & 0xFF);
    }

    public static void writeInt(byte[] b, int off, int v)
    {
        b[off] = (byte) (v >>> 24);
        b[off+1] = (byte) (v >>> 16);
        b[off+2] = (byte) (v >>> 8);
        b[off+3] = (byte) v;
    }

    /** The low 32 bits of v. */
    public static void writeUInt32(byte[] b, int off, long v)
    {
        writeInt(b, off, (int) v);
    }

    /** Fills dst from src, starting at off. */
    public static void readBytes(byte[] src, int off, byte[] dst)
    {
        System.arraycopy(src, off, dst, 0, dst.length);
    }

    /** Copies all of src into dst at off. */
    public static void writeBytes(byte[] dst, int off, byte[] src)
    {
        System.arraycopy(src, 0, dst, off, src.length);
    }
}
