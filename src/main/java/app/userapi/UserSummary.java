/*
 * Serializes a summary as an int type, UTF-16 title and summary strings, an int priority and a
 * UTF-16 content string. send and receive keep that order, and available sums the sizes.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class UserSummary implements PacketIO
{
    public int type;
    public String title;
    public String summary;
    public int priority;
    public String content;

    @Override
    public final int available()
    {
        int length = 0;

        length += StreamCodec.intSize();
        length += StreamCodec.utf16FieldSize(title);
        length += StreamCodec.utf16FieldSize(summary);
        length += StreamCodec.intSize();
        length += StreamCodec.utf16FieldSize(content);

        return length;
    }

    @Override
    public final void send(ByteChannel h)
        throws IOException
    {
        // Reordering these writes breaks receive, which reads the fields positionally with no
        // tags.
        StreamCodec.writeInt(h, type);
        StreamCodec.writeUtf16String(h, title);
        StreamCodec.writeUtf16String(h, summary);
        StreamCodec.writeInt(h, priority);
        StreamCodec.writeUtf16String(h, content);
    }

    @Override
    public final int receive(ByteChannel h)
        throws IOException
    {
        type = StreamCodec.readInt(h);
        title = StreamCodec.readUtf16String(h);
        summary = StreamCodec.readUtf16String(h);
        priority = StreamCodec.readInt(h);
        content = StreamCodec.readUtf16String(h);

        // Sized after the reads, so the three received strings determine the returned length.
        return available();
    }
}
