package app.userapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * A list of settings records: a count, then each record.
 */
public final class SettingsRecordSet implements PacketIO
{
    public List entries = new ArrayList();

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.intSize();
        for (int i = 0; i < entries.size(); i++)
            total += ((PacketIO) entries.get(i)).available();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeInt(ch, entries.size());
        for (int i = 0; i < entries.size(); i++)
            ((PacketIO) entries.get(i)).send(ch);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        entries.clear();
        int entriesCount = StreamCodec.readInt(ch);
        for (int i = 0; i < entriesCount; i++)
        {
            SettingsRecord entry = new SettingsRecord();
            entry.receive(ch);
            entries.add(entry);
        }
        return available();
    }
}
