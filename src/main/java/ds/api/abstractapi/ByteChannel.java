package ds.api.abstractapi;

import java.io.IOException;

/**
 * A two-way byte stream to the service. Requests and items code themselves over it with
 * StreamCodec; HtmlBuilder wraps one to bound a reply body.
 */
public interface ByteChannel
{
    public byte readByte() throws IOException;

    public void readBytes(byte[] b, int off, int len) throws IOException;

    public void writeByte(byte b) throws IOException;

    /** Returns one byte to the channel; the next readByte gives it back. */
    public void pushBack(byte b);

    public void flush();

    public void close();

    public void cancel();

    public default void writeBytes(byte[] b, int off, int len)
        throws IOException
    {
        for (int i = 0; i < len; i++) {
            writeByte(b[off+i]);
        }
    }
}
