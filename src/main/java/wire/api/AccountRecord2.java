package wire.api;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * One restore activity: its id (userId), the share and the set it restored from (email, userName),
 * the error code (sequence) and checksum error count, the files restored (ratio), the stored and
 * native amounts in kilobytes (scale, distance), start and end time, and the reason code (quota).
 * Fields are written and read in declaration order.
 */
public final class AccountRecord2 implements PacketIO {

    public long userId;
    public String email;
    public String userName;
    public int sequence;
    public int checksum;
    public long ratio;
    public long scale;
    public long distance;
    public Date createdDate;
    public Date updatedDate;
    public long quota;

    @Override
    public final int available() {
        int size = 0;
        size += StreamCodec.uint32Size();
        size += StreamCodec.utf16FieldSize(email);
        size += StreamCodec.utf16FieldSize(userName);
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.longSize();
        size += StreamCodec.longSize();
        size += StreamCodec.longSize();
        size += StreamCodec.dateSize();
        size += StreamCodec.dateSize();
        size += StreamCodec.uint32Size();
        return size;
    }

    @Override
    public final void send(ByteChannel stream) throws IOException {
        StreamCodec.writeUInt32(stream, userId);
        StreamCodec.writeUtf16String(stream, email);
        StreamCodec.writeUtf16String(stream, userName);
        StreamCodec.writeInt(stream, sequence);
        StreamCodec.writeInt(stream, checksum);
        StreamCodec.writeLong(stream, ratio);
        StreamCodec.writeLong(stream, scale);
        StreamCodec.writeLong(stream, distance);
        StreamCodec.writeDate(stream, createdDate);
        StreamCodec.writeDate(stream, updatedDate);
        StreamCodec.writeUInt32(stream, quota);
    }

    @Override
    public final int receive(ByteChannel stream) throws IOException {
        userId = StreamCodec.readUInt32(stream);
        email = StreamCodec.readUtf16String(stream);
        userName = StreamCodec.readUtf16String(stream);
        sequence = StreamCodec.readInt(stream);
        checksum = StreamCodec.readInt(stream);
        ratio = StreamCodec.readLong(stream);
        scale = StreamCodec.readLong(stream);
        distance = StreamCodec.readLong(stream);
        createdDate = StreamCodec.readDate(stream);
        updatedDate = StreamCodec.readDate(stream);
        quota = StreamCodec.readUInt32(stream);
        return available();
    }
}
