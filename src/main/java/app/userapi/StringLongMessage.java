package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request sending a private label string; the reply carries one unsigned amount counted as an int.
 */
public final class StringLongMessage extends Request {

    public static final RequestFlags FLAGS = new RequestFlags(0, true, false, false, true);
    public static final RequestFlags FLAGS_1 = new RequestFlags(1, true, true, true, false);
    private String label;
    public long amount;

    public StringLongMessage() {
    }

    @Override
    public final int receive(ByteChannel channel) throws IOException {
        int size = 0;
        // The amount is read as unsigned 32-bit and held in a long so values above the int range
        // stay positive.
        amount = StreamCodec.readUInt32(channel);
        size += StreamCodec.intSize();
        return size;
    }

    @Override
    public final int receiveRequest(ByteChannel channel) throws IOException {
        label = StreamCodec.readUtf16String(channel);
        return encodedSize();
    }

    @Override
    public final int encodedSize() {
        // The outgoing size covers only the label, because the amount arrives only in the reply.
        return StreamCodec.utf16FieldSize(label);
    }

    @Override
    public final PacketIO createItem() {
        return new ContactDetails2();
    }

    @Override
    public final void write(ByteChannel channel) throws IOException {
        StreamCodec.writeUtf16String(channel, label);
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    @Override
    public final int getId() {
        return 4392;
    }
}
