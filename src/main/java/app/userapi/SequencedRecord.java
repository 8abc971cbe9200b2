package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Sequence number and flags followed by one string payload.
 */
public final class SequencedRecord implements PacketIO {

    public long sequence;

    public long flags;

    public String payload;

    @Override
    public final int available() {
        int size = 0;
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.utf16FieldSize(payload);
        return size;
    }

    @Override
    public final void send(ByteChannel client) throws IOException {
        StreamCodec.writeUInt32(client, sequence);
        StreamCodec.writeUInt32(client, flags);
        StreamCodec.writeUtf16String(client, payload);
    }

    @Override
    public final int receive(ByteChannel client) throws IOException {
        sequence = StreamCodec.readUInt32(client);
        flags = StreamCodec.readUInt32(client);
        payload = StreamCodec.readUtf16String(client);
        return available();
    }
}
