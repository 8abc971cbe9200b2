package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * One object of a file listing; fields travel in declaration order.
 */
public final class FileObject implements PacketIO
{
    public long objectId;
    public long parentId;
    public String fileName;
    public String path;
    public long flags;
    public long size;
    public long compressedSize;
    public Date modifiedDate;
    public long version;
    public long currentVersion;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.utf16FieldSize(fileName);
        total += StreamCodec.utf16FieldSize(path);
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.dateSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeLong(ch, objectId);
        StreamCodec.writeLong(ch, parentId);
        StreamCodec.writeUtf16String(ch, fileName);
        StreamCodec.writeUtf16String(ch, path);
        StreamCodec.writeLong(ch, flags);
        StreamCodec.writeLong(ch, size);
        StreamCodec.writeLong(ch, compressedSize);
        StreamCodec.writeDate(ch, modifiedDate);
        StreamCodec.writeLong(ch, version);
        StreamCodec.writeLong(ch, currentVersion);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        objectId = StreamCodec.readLong(ch);
        parentId = StreamCodec.readLong(ch);
        fileName = StreamCodec.readUtf16String(ch);
        path = StreamCodec.readUtf16String(ch);
        flags = StreamCodec.readLong(ch);
        size = StreamCodec.readLong(ch);
        compressedSize = StreamCodec.readLong(ch);
        modifiedDate = StreamCodec.readDate(ch);
        version = StreamCodec.readLong(ch);
        currentVersion = StreamCodec.readLong(ch);
        return available();
    }
}
