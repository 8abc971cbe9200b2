package ds.api.abstractapi;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A ByteChannel over an input and an output stream, such as those of a socket. Output is held
 * until flush.
 */
public class StreamChannel
    implements ByteChannel
{
    private final InputStream in;
    private final OutputStream out;
    private final Closeable owner;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private int pushedBack = -1;

    public StreamChannel(InputStream in, OutputStream out, Closeable owner)
    {
        this.in = in;
        this.out = out;
        this.owner = owner;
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
        int b = in.read();
        if (b < 0) {
            throw new EOFException("Connection Closed");
        }
        return (byte) b;
    }

    @Override
    public void readBytes(byte[] b, int off, int len)
        throws IOException
    {
        if (len > 0 && pushedBack >= 0) {
            b[off++] = readByte();
            len--;
        }
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) {
                throw new EOFException("Connection Closed");
            }
            off += n;
            len -= n;
        }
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
                pending.writeTo(out);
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
            if (owner != null) {
                owner.close();
            }
            else {
                in.close();
                out.close();
            }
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
