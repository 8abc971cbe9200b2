package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Configuration node to export: its type and its record id.
 */
public final class ExportItem implements PacketIO
{
    public int nodeType;
    public long nodeId;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.intSize();
        total += StreamCodec.longSize();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeInt(ch, nodeType);
        StreamCodec.writeLong(ch, nodeId);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        nodeType = StreamCodec.readInt(ch);
        nodeId = StreamCodec.readLong(ch);
        return available();
    }
}
