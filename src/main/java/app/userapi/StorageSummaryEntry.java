package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Storage summary for one date; fields travel in declaration order.
 */
public final class StorageSummaryEntry implements PacketIO
{
    public Date date;
    public long fileCount;
    public long newFileCount;
    public long backupFileCount;
    public long onlineSize;
    public long newOnlineSize;
    public long onlineBackupSize;
    public long transmittedSize;
    public long averageBackupTime;
    public long actualBackupTime;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.dateSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeDate(ch, date);
        StreamCodec.writeLong(ch, fileCount);
        StreamCodec.writeLong(ch, newFileCount);
        StreamCodec.writeLong(ch, backupFileCount);
        StreamCodec.writeLong(ch, onlineSize);
        StreamCodec.writeLong(ch, newOnlineSize);
        StreamCodec.writeLong(ch, onlineBackupSize);
        StreamCodec.writeLong(ch, transmittedSize);
        StreamCodec.writeLong(ch, averageBackupTime);
        StreamCodec.writeLong(ch, actualBackupTime);
    }

    @Override
    public final int receive(ByteChannel ch) throws IOException
    {
        date = StreamCodec.readDate(ch);
        fileCount = StreamCodec.readLong(ch);
        newFileCount = StreamCodec.readLong(ch);
        backupFileCount = StreamCodec.readLong(ch);
        onlineSize = StreamCodec.readLong(ch);
        newOnlineSize = StreamCodec.readLong(ch);
        onlineBackupSize = StreamCodec.readLong(ch);
        transmittedSize = StreamCodec.readLong(ch);
        averageBackupTime = StreamCodec.readLong(ch);
        actualBackupTime = StreamCodec.readLong(ch);
        return available();
    }
}
