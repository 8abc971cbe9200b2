package ds.api.abstractapi.enc;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ds.api.abstractapi.ByteChannel;

/**
 * A ByteChannel whose bytes go through a ChunkedCipherStream: output is held until flush, then
 * sent as one encrypted chunk.
 */
public final class EncryptedChannel
    implements ByteChannel
{
    private final InputStream in;
    private final OutputStream out;
    private final Closeable owner;
    private final ChunkedCipherStream cipher;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final byte[] one = new byte[1];
    private int pushedBack = -1;

    public EncryptedChannel(InputStream in, OutputStream out, Closeable owner, ChunkedCipherStream cipher)
    {
        this.in = in;
        this.out = out;
        this.owner = owner;
        this.cipher = cipher;
    }

    @Override
    public byte readByte()
        throws IOException
    {
        if (pushedBack >= 0) {
            byte b = (byte) pushedBack;
            pushedBack = -1;
            return b;
        }
        cipher.read(in, one, 0, 1);
        return one[0];
    }

    @Override
    public void readBytes(byte[] b, int off, int len)
        throws IOException
    {
        if (len > 0 && pushedBack >= 0) {
            b[off++] = readByte();
            len--;
        }
        cipher.read(in, b, off, len);
    }

    @Override
    public void writeByte(byte b)
    {
        pending.write(b);
    }

    @Override
    public void writeBytes(byte[] b, int off, int len)
    {
        pending.write(b, off, len);
    }

    @Override
    public void pushBack(byte b)
    {
        pushedBack = b & 0xFF;
    }

    /** Sends what was written; a failure shows up as a closed connection on the next read. */
    @Override
    public void flush()
    {
        try {
            synchronized (out) {
                byte[] b = pending.toByteArray();
                cipher.writeChunk(out, b, 0, b.length, true);
                out.flush();
            }
        }
        catch (IOException e) {
            close();
        }
        pending.reset();
    }

    @Override
    public void close()
    {
        try {
            owner.close();
        }
        catch (IOException e) {
        }
    }

    /** Drops output not yet flushed and a pushed-back byte. */
    @Override
    public void cancel()
    {
        pending.reset();
        pushedBack = -1;
    }
}
