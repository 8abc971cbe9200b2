package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request whose payload is an int and an unsigned 32-bit value; its reply is not read and counts
 * zero bytes.
 */
public final class IntLongMessage extends Request {

    public static final RequestFlags FLAGS = new RequestFlags(0, true, false, false, true);
    public int code;
    public long amount;

    public IntLongMessage() {
    }

    @Override
    public final int receive(ByteChannel channel) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel channel) throws IOException {
        code = StreamCodec.readInt(channel);
        amount = StreamCodec.readUInt32(channel);
        return encodedSize();
    }

    @Override
    public final int encodedSize() {
        // The size counts a boolean plus an int for the two fields written, not an int plus an
        // unsigned value.
        int size = StreamCodec.booleanSize();
        size += StreamCodec.intSize();
        return size;
    }

    @Override
    public final PacketIO createItem() {
        return new TitledText();
    }

    @Override
    public final void write(ByteChannel channel) throws IOException {
        // The code is written before the amount, matching the read order.
        StreamCodec.writeInt(channel, code);
        StreamCodec.writeUInt32(channel, amount);
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int getId() {
        return 560;
    }
}
