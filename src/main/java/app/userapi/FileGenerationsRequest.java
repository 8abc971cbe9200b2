package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request for the generations of a backed-up file (fileId, generationId, path); they come back as
 * FileGeneration items.
 */
public final class FileGenerationsRequest extends Request {

    public static final RequestFlags REQUEST_TYPE = new RequestFlags(0, true, false, false, true);

    public long fileId;
    public long generationId;
    public String path;
    public int mode;
    public int flags;

    @Override
    public final int getId() {
        return 6422;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.utf16FieldSize(path);
        length += StreamCodec.intSize();
        length += StreamCodec.intSize();
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeLong(ch, fileId);
        StreamCodec.writeLong(ch, generationId);
        StreamCodec.writeUtf16String(ch, path);
        StreamCodec.writeInt(ch, mode);
        StreamCodec.writeInt(ch, flags);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        fileId = StreamCodec.readLong(ch);
        generationId = StreamCodec.readLong(ch);
        path = StreamCodec.readUtf16String(ch);
        mode = StreamCodec.readInt(ch);
        flags = StreamCodec.readInt(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new FileGeneration();
    }

}
