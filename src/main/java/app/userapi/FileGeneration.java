package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * One stored generation of a file; fields travel in declaration order.
 */
public final class FileGeneration implements PacketIO
{
    public String name;
    public long generationId;
    public long generation;
    public long lastGeneration;
    public long latestGeneration;
    public long sessionId;
    public long archiveId;
    public long flags;
    public long extraFlags;
    public long attributes;
    public long fileSize;
    public long streamSize;
    public long timeSeconds;
    public Date date;
    public Date backupTime;
    public Date archiveTime;
    public Date lastModified;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(name);
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.dateSize();
        total += StreamCodec.dateSize();
        total += StreamCodec.dateSize();
        total += StreamCodec.dateSize();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, name);
        StreamCodec.writeLong(ch, generationId);
        StreamCodec.writeLong(ch, generation);
        StreamCodec.writeLong(ch, lastGeneration);
        StreamCodec.writeLong(ch, latestGeneration);
        StreamCodec.writeLong(ch, sessionId);
        StreamCodec.writeLong(ch, archiveId);
        StreamCodec.writeLong(ch, flags);
        StreamCodec.writeLong(ch, extraFlags);
        StreamCodec.writeLong(ch, attributes);
        StreamCodec.writeLong(ch, fileSize);
        StreamCodec.writeLong(ch, streamSize);
        StreamCodec.writeLong(ch, timeSeconds);
        StreamCodec.writeDate(ch, date);
        StreamCodec.writeDate(ch, backupTime);
        StreamCodec.writeDate(ch, archiveTime);
        StreamCodec.writeDate(ch, lastModified);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        name = StreamCodec.readUtf16String(ch);
        generationId = StreamCodec.readLong(ch);
        generation = StreamCodec.readLong(ch);
        lastGeneration = StreamCodec.readLong(ch);
        latestGeneration = StreamCodec.readLong(ch);
        sessionId = StreamCodec.readLong(ch);
        archiveId = StreamCodec.readLong(ch);
        flags = StreamCodec.readLong(ch);
        extraFlags = StreamCodec.readLong(ch);
        attributes = StreamCodec.readLong(ch);
        fileSize = StreamCodec.readLong(ch);
        streamSize = StreamCodec.readLong(ch);
        timeSeconds = StreamCodec.readLong(ch);
        date = StreamCodec.readDate(ch);
        backupTime = StreamCodec.readDate(ch);
        archiveTime = StreamCodec.readDate(ch);
        lastModified = StreamCodec.readDate(ch);
        return available();
    }
}
