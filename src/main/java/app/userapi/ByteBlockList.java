package app.userapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * A list of byte blocks: a count, then each block in list order.
 */
public final class ByteBlockList implements PacketIO
{
    public List blocks = new ArrayList();

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.intSize();
        for (int i = 0; i < blocks.size(); i++)
            total += ((PacketIO) blocks.get(i)).available();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeInt(ch, blocks.size());
        for (int i = 0; i < blocks.size(); i++)
            ((PacketIO) blocks.get(i)).send(ch);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        blocks.clear();
        int blocksCount = StreamCodec.readInt(ch);
        for (int i = 0; i < blocksCount; i++)
        {
            ByteBlock entry = new ByteBlock();
            entry.receive(ch);
            blocks.add(entry);
        }
        return available();
    }
}
