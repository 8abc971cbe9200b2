/*
 * Reads one uint32 from the header into length and one uint32 from the body into offset, and
 * writes only offset back out as the body. Each part is one intSize() long, and createItem
 * supplies UserProfile4 for responses.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

// Request with a 4-byte header and a 4-byte body
public final class CounterRecord extends Request {
    public static final RequestFlags INFO = new RequestFlags(0, true, true, true, false);

    public long offset; // UInt32
    public long length; // UInt32

    public CounterRecord() { }

    @Override public final int getId() { return 5512; }
    @Override public final int getCommand() { return 2; }

    /**
     * The header holds just the length value, so exactly one intSize() is consumed and reported.
     */
    @Override public final int readHeader(ByteChannel bc) throws IOException {
        length = StreamCodec.readUInt32(bc);
        return StreamCodec.intSize();
    }
    @Override public final int receiveRequest(ByteChannel bc) throws IOException {
        offset = StreamCodec.readUInt32(bc);
        return bodySize();
    }
    /**
     * Only offset goes out as the body, which keeps the output consistent with bodySize(), a
     * single intSize().
     */
    @Override public final void writeBody(ByteChannel bc) throws IOException {
        StreamCodec.writeUInt32(bc, offset);
    }
    @Override public final int bodySize() {
        return StreamCodec.intSize();
    }
    /**
     * Response items are created as UserProfile4.
     */
    @Override public final PacketIO createItem() { return new UserProfile4(); }

}
