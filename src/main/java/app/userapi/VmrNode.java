package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Host or inventory node of a replication target; its BookRecord fields travel first, then its own
 * in declaration order. The items and options tabs of Properties and the destination's Details
 * read the same reply item, a set's destination, as a BookRecord.
 */
public final class VmrNode extends BookRecord
{
    public long id;
    public int type;
    public String name;
    public String location;
    public String path;
    public String port;
    public String password;
    public String dsClient;
    public String dsClientPort;
    public long sourceVersion;
    public long destVersion;

    @Override
    public final int available()
    {
        int total = super.available();
        total += StreamCodec.longSize();
        total += StreamCodec.intSize();
        total += StreamCodec.utf16FieldSize(name);
        total += StreamCodec.utf16FieldSize(location);
        total += StreamCodec.utf16FieldSize(path);
        total += StreamCodec.utf16FieldSize(port);
        total += StreamCodec.utf16FieldSize(password);
        total += StreamCodec.utf16FieldSize(dsClient);
        total += StreamCodec.utf16FieldSize(dsClientPort);
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        super.send(ch);
        StreamCodec.writeLong(ch, id);
        StreamCodec.writeInt(ch, type);
        StreamCodec.writeUtf16String(ch, name);
        StreamCodec.writeUtf16String(ch, location);
        StreamCodec.writeUtf16String(ch, path);
        StreamCodec.writeUtf16String(ch, port);
        StreamCodec.writeUtf16String(ch, password);
        StreamCodec.writeUtf16String(ch, dsClient);
        StreamCodec.writeUtf16String(ch, dsClientPort);
        StreamCodec.writeLong(ch, sourceVersion);
        StreamCodec.writeLong(ch, destVersion);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        super.receive(ch);
        id = StreamCodec.readLong(ch);
        type = StreamCodec.readInt(ch);
        name = StreamCodec.readUtf16String(ch);
        location = StreamCodec.readUtf16String(ch);
        path = StreamCodec.readUtf16String(ch);
        port = StreamCodec.readUtf16String(ch);
        password = StreamCodec.readUtf16String(ch);
        dsClient = StreamCodec.readUtf16String(ch);
        dsClientPort = StreamCodec.readUtf16String(ch);
        sourceVersion = StreamCodec.readLong(ch);
        destVersion = StreamCodec.readLong(ch);
        return available();
    }
}
