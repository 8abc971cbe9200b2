package ds.api.abstractapi;

import java.io.IOException;

/**
 * The status in front of every reply body: a status code and a text. An empty text means the
 * request succeeded; otherwise the text is the service's error message.
 */
public final class MessageInfo
{
    public int id = 0;
    public String text = "";

    public final int readFrom(ByteChannel ch)
        throws IOException
    {
        id = StreamCodec.readInt(ch);
        text = StreamCodec.readUtf16String(ch);
        return available();
    }

    public final void send(ByteChannel ch)
        throws IOException
    {
        StreamCodec.writeInt(ch, id);
        StreamCodec.writeUtf16String(ch, text);
    }

    public final int available()
    {
        return StreamCodec.intSize() + StreamCodec.utf16FieldSize(text);
    }
}
