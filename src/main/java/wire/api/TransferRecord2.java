/*
 * Encodes a request of seven fields, written by writeTo and read by receiveRequest in this order:
 * serial, user, host, sentAt, path, agent and size. The four numbers are unsigned 32-bit values
 * held in longs, and the others are UTF-16 strings. receiveRequest returns computeSize, which sums
 * the same fields. readFrom reads nothing, and createItem returns a NullMessage. The single flag
 * constant sets only the first boolean.
 */
package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class TransferRecord2 extends Request {

    public static final RequestFlags KIND_ZERO = new RequestFlags(0, true, false, false, false);

    public long serial;
    public String user;
    public String host;
    public long sentAt;
    public String path;
    public String agent;
    public long size;

    @Override
    public final int readFrom(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) throws java.io.IOException {
        this.serial = StreamCodec.readUInt32(channel);
        this.user = StreamCodec.readUtf16String(channel);
        this.host = StreamCodec.readUtf16String(channel);
        this.sentAt = StreamCodec.readUInt32(channel);
        this.path = StreamCodec.readUtf16String(channel);
        this.agent = StreamCodec.readUtf16String(channel);
        this.size = StreamCodec.readUInt32(channel);
        return this.computeSize();
    }

    @Override
    public final int computeSize() {
        // size of the leading serial field is folded into the constant
        StreamCodec.intSize();
        // The terms follow the write order: 4 for serial, user, host, intSize() for sentAt, path,
        // agent, and intSize() for size. A new field needs its term added here at the same
        // position it takes in writeTo.
        return 4 + StreamCodec.utf16FieldSize(this.user) + StreamCodec.utf16FieldSize(this.host) + StreamCodec.intSize() + StreamCodec.utf16FieldSize(this.path) + StreamCodec.utf16FieldSize(this.agent) + StreamCodec.intSize();
    }

    @Override
    public final PacketIO createItem() {
        return new NullMessage();
    }

    @Override
    public final void writeTo(final ByteChannel channel) throws java.io.IOException {
        StreamCodec.writeUInt32(channel, this.serial);
        StreamCodec.writeUtf16String(channel, this.user);
        StreamCodec.writeUtf16String(channel, this.host);
        StreamCodec.writeUInt32(channel, this.sentAt);
        StreamCodec.writeUtf16String(channel, this.path);
        StreamCodec.writeUtf16String(channel, this.agent);
        StreamCodec.writeUInt32(channel, this.size);
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int getId() {
        return 5308;
    }

}
