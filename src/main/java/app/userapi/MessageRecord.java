/*
 * Encodes a message packet of a mode, a topic, an expiry value, a channel and a payload through
 * StreamCodec. The fields travel in that order in both send and receive, and available sums their
 * sizes in the same order.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class MessageRecord implements PacketIO {
    public long mode;
    public String topic;
    public long expiresAt;
    public String channel;
    public String payload;

    @Override
    public final int available() {
        int sz = 0;
        // mode is written with writeLong, hence longSize; expiresAt is written with writeUInt32
        // and sized below with intSize.
        sz += StreamCodec.longSize();
        sz += StreamCodec.utf16FieldSize(topic);
        sz += StreamCodec.intSize();
        sz += StreamCodec.utf16FieldSize(channel);
        sz += StreamCodec.utf16FieldSize(payload);
        return sz;
    }

    @Override
    public final void send(ByteChannel stream) throws IOException {
        StreamCodec.writeLong(stream, mode);
        StreamCodec.writeUtf16String(stream, topic);
        StreamCodec.writeUInt32(stream, expiresAt);
        StreamCodec.writeUtf16String(stream, channel);
        StreamCodec.writeUtf16String(stream, payload);
        return;
    }

    @Override
    public final int receive(ByteChannel stream) throws IOException {
        this.mode = StreamCodec.readLong(stream);
        this.topic = StreamCodec.readUtf16String(stream);
        this.expiresAt = StreamCodec.readUInt32(stream);
        this.channel = StreamCodec.readUtf16String(stream);
        this.payload = StreamCodec.readUtf16String(stream);
        // Returns the size of the packet just decoded, using the three strings as they were read.
        return available();
    }
}
