/*
 * Reads a uint32 checksum from the header, then a uint32 sequence and an unbounded string from the
 * body. Only the body fields are written out, and bodySize covers just those two. Two flag sets
 * are published, indexed 0 and 1, and createItem supplies NamedCounter for responses.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

// Request with a 4-byte header and a body of a uint32 and a string
public final class FileInfoRecord extends Request {
    public static final RequestFlags HEADER_INFO = new RequestFlags(0, true, false, false, true);
    public static final RequestFlags BODY_INFO = new RequestFlags(1, true, true, false, false);

    public long checksum; // UInt32
    public long sequence; // UInt32
    public String text;

    public FileInfoRecord() { }

    @Override public final int getId() { return 5176; }
    @Override public final int getCommand() { return 1; }

    /**
     * The header holds only the checksum, so one intSize() is consumed and reported.
     */
    @Override public final int readHeader(ByteChannel bc) throws IOException {
        checksum = StreamCodec.readUInt32(bc);
        return StreamCodec.intSize();
    }
    /**
     * The sequence is read before the text, which is the same order writeBody uses.
     */
    @Override public final int receiveRequest(ByteChannel bc) throws IOException {
        sequence = StreamCodec.readUInt32(bc);
        text = StreamCodec.readUtf16String(bc);
        return bodySize();
    }
    @Override public final void writeBody(ByteChannel bc) throws IOException {
        StreamCodec.writeUInt32(bc, sequence);
        StreamCodec.writeUtf16String(bc, text);
    }
    /**
     * One fixed integer plus the string's encoded size, so an empty or longer text changes only
     * the second term.
     */
    @Override public final int bodySize() {
        return StreamCodec.intSize() + StreamCodec.utf16FieldSize(text);
    }
    /**
     * Response items are decoded as NamedCounter.
     */
    @Override public final PacketIO createItem() { return new NamedCounter(); }

}
