package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request with three bounded strings, a fixed 33-unit string and an unsigned 32-bit value; the
 * reply carries three unsigned values and a bounded note.
 */
public final class ExtendedRecord extends Request {

    public static final RequestFlags FLAGS = new RequestFlags(0, true, false, false, true);
    public static final RequestFlags FLAGS_1 = new RequestFlags(1, true, true, false, false);
    public String name;
    public String title;
    public String code;
    public String detail;
    public long createdAt;
    public long updatedAt;
    public long startedAt;
    public long endedAt;
    private String note;


    public static final RequestFlags ACTION_SAVE = new RequestFlags(2, true, false, false, false);

    public static final RequestFlags KIND_SAVE = new RequestFlags(3, true, false, false, false);

    public static final RequestFlags LIST_ENTRIES = new RequestFlags(4, true, false, false, true);

    public static final RequestFlags REQUEST_KEY = new RequestFlags(5, true, false, false, false);

    public ExtendedRecord() {
    }

    @Override
    public final int receive(ByteChannel channel) throws IOException {
        int size = 0;
        updatedAt = StreamCodec.readUInt32(channel);
        startedAt = StreamCodec.readUInt32(channel);
        endedAt = StreamCodec.readUInt32(channel);
        // The note is capped at 80 units, and the size below uses the same bound so the two stay
        // in step.
        note = StreamCodec.readUtf16Bounded(channel, 80);
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.utf16FieldSizeBounded(note, 80);
        return size;
    }

    @Override
    public final int receiveRequest(ByteChannel channel) throws IOException {
        name = StreamCodec.readUtf16Bounded(channel, 32);
        title = StreamCodec.readUtf16Bounded(channel, 50);
        code = StreamCodec.readUtf16Bounded(channel, 255);
        // The detail field always takes 33 UTF-16 units, whatever the string's actual length.
        detail = StreamCodec.readFixedUtf16(channel, 33);
        createdAt = StreamCodec.readUInt32(channel);
        return encodedSize();
    }

    @Override
    public final int encodedSize() {
        int size = StreamCodec.utf16FieldSizeBounded(name, 32);
        size += StreamCodec.utf16FieldSizeBounded(title, 50);
        size += StreamCodec.utf16FieldSizeBounded(code, 255);
        // The fixed field is sized by its width, 33, and not by the detail string, so a null or
        // short detail still counts in full.
        size += StreamCodec.utf16Size(33);
        size += StreamCodec.intSize();
        return size;
    }

    @Override
    public final PacketIO createItem() {
        return new TextValue();
    }

    @Override
    public final void write(ByteChannel channel) throws IOException {
        // Each bound here must equal the one used in receiveRequest and encodedSize, or the sizes
        // and layout drift apart.
        StreamCodec.writeUtf16Bounded(channel, name, 32);
        StreamCodec.writeUtf16Bounded(channel, title, 50);
        StreamCodec.writeUtf16Bounded(channel, code, 255);
        StreamCodec.writeFixedUtf16(channel, detail, 33);
        StreamCodec.writeUInt32(channel, createdAt);
    }

    @Override
    public final int getCommand() {
        return 3;
    }

    @Override
    public final int getId() {
        return 566;
    }
}
