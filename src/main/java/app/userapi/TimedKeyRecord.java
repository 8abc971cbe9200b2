package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Record holding a user id, a label and a start/end pair, each time sent as a 32-bit unsigned
 * value.
 */
public final class TimedKeyRecord implements PacketIO {

    public long userId;

    public String label;

    public long startTime;

    public long endTime;

    @Override
    public final int available() {
        int size = 0;
        size += StreamCodec.intSize();
        size += StreamCodec.utf16FieldSize(label);
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        return size;
    }

    @Override
    public final void send(ByteChannel client) throws IOException {
        StreamCodec.writeUInt32(client, userId);
        StreamCodec.writeUtf16String(client, label);
        StreamCodec.writeUInt32(client, startTime);
        StreamCodec.writeUInt32(client, endTime);
    }

    @Override
    public final int receive(ByteChannel client) throws IOException {
        userId = StreamCodec.readUInt32(client);
        label = StreamCodec.readUtf16String(client);
        startTime = StreamCodec.readUInt32(client);
        endTime = StreamCodec.readUInt32(client);
        return available();
    }
}
