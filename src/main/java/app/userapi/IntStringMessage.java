package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request whose outgoing payload is an int then a UTF-16 string; the reply carries a string and an
 * unsigned 32-bit value.
 */
public final class IntStringMessage extends Request {

    public static final RequestFlags FIELD_INFO = new RequestFlags(0, true, false, false, true);
    public int number;
    public String text;
    private String label;
    private long timestamp;

    static {
        // further flag sets are built at class load but not kept
        new RequestFlags(1, true, false, false, true);
        new RequestFlags(2, true, true, false, false);
    }

    public IntStringMessage() {
    }

    @Override
    public final int receive(ByteChannel channel) throws IOException {
        int size = 0;
        // The label is read before the timestamp; this order must match the reply layout on the
        // wire.
        label = StreamCodec.readUtf16String(channel);
        timestamp = StreamCodec.readUInt32(channel);
        // The size is summed after both reads because the string's field size depends on the
        // decoded label.
        size += StreamCodec.utf16FieldSize(label);
        size += StreamCodec.intSize();
        return size;
    }

    @Override
    public final int receiveRequest(ByteChannel channel) throws IOException {
        number = StreamCodec.readInt(channel);
        text = StreamCodec.readUtf16String(channel);
        // The returned size comes from encodedSize, which counts a boolean for the int field, not
        // what was just read.
        return encodedSize();
    }

    @Override
    public final int encodedSize() {
        int size = StreamCodec.booleanSize();
        size += StreamCodec.utf16FieldSize(text);
        return size;
    }

    @Override
    public final PacketIO createItem() {
        return new LinkedValueRecord();
    }

    @Override
    public final void write(ByteChannel channel) throws IOException {
        // Write order, number then text, must match the read order in receiveRequest.
        StreamCodec.writeInt(channel, number);
        StreamCodec.writeUtf16String(channel, text);
    }

    @Override
    public final int getCommand() {
        return 3;
    }

    @Override
    public final int getId() {
        return 568;
    }
}
