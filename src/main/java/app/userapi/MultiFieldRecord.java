package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request with four variable strings, two fixed 64-unit strings, two unsigned values and a flag;
 * the reply carries an unsigned total and the id of the process started (recordId).
 */
public final class MultiFieldRecord extends Request {

    public static final RequestFlags FLAGS = new RequestFlags(0, true, false, false, true);
    public static final RequestFlags FLAGS_1 = new RequestFlags(1, true, true, true, false);
    public String first;
    public String second;
    public String third;
    public long identifier;
    public String fourth;
    public String fifth;
    public String sixth;
    public long weight;
    public boolean active;
    public long total;

    public String path;
    public int position;
    public String setPassword;
    public String tapePassword;
    public long recordId;

    public MultiFieldRecord() {
    }

    @Override
    public final int receive(ByteChannel channel) throws IOException {
        int size = 0;
        total = StreamCodec.readUInt32(channel);
        size += StreamCodec.intSize();
        recordId = StreamCodec.readUInt32(channel);
        return size + StreamCodec.intSize();
    }

    @Override
    public final int receiveRequest(ByteChannel channel) throws IOException {
        first = StreamCodec.readUtf16String(channel);
        second = StreamCodec.readUtf16String(channel);
        third = StreamCodec.readUtf16String(channel);
        identifier = StreamCodec.readUInt32(channel);
        fourth = StreamCodec.readUtf16String(channel);
        // Both fixed fields take 64 UTF-16 units each, regardless of string length.
        fifth = StreamCodec.readFixedUtf16(channel, 64);
        sixth = StreamCodec.readFixedUtf16(channel, 64);
        weight = StreamCodec.readUInt32(channel);
        active = StreamCodec.readBoolean(channel);
        path = StreamCodec.readUtf16String(channel);
        position = StreamCodec.readInt(channel);
        setPassword = StreamCodec.readUtf16String(channel);
        tapePassword = StreamCodec.readUtf16String(channel);
        return encodedSize();
    }

    @Override
    public final int encodedSize() {
        int size = StreamCodec.utf16FieldSize(first);
        size += StreamCodec.utf16FieldSize(second);
        size += StreamCodec.utf16FieldSize(third);
        size += StreamCodec.intSize();
        size += StreamCodec.utf16FieldSize(fourth);
        // The fixed fields are counted by width, so they add the same amount on every call.
        size += StreamCodec.utf16Size(64);
        size += StreamCodec.utf16Size(64);
        size += StreamCodec.intSize();
        // The trailing active flag is counted with dateSize, not booleanSize.
        size += StreamCodec.dateSize();
        return size
                + StreamCodec.utf16FieldSize(path)
                + StreamCodec.intSize()
                + StreamCodec.utf16FieldSize(setPassword)
                + StreamCodec.utf16FieldSize(tapePassword);
    }

    @Override
    public final PacketIO createItem() {
        return new AddressRecord5();
    }

    @Override
    public final void write(ByteChannel channel) throws IOException {
        // The write order must equal the read order exactly, since nothing in the layout marks
        // field boundaries.
        StreamCodec.writeUtf16String(channel, first);
        StreamCodec.writeUtf16String(channel, second);
        StreamCodec.writeUtf16String(channel, third);
        StreamCodec.writeUInt32(channel, identifier);
        StreamCodec.writeUtf16String(channel, fourth);
        StreamCodec.writeFixedUtf16(channel, fifth, 64);
        StreamCodec.writeFixedUtf16(channel, sixth, 64);
        StreamCodec.writeUInt32(channel, weight);
        StreamCodec.writeBoolean(channel, active);
        StreamCodec.writeUtf16String(channel, path);
        StreamCodec.writeInt(channel, position);
        StreamCodec.writeUtf16String(channel, setPassword);
        StreamCodec.writeUtf16String(channel, tapePassword);
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int getId() {
        return 4390;
    }
}
