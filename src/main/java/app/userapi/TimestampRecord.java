/*
 * Reads a uint32 from the header into the private lastSeen and a uint32 from the body into
 * timestamp, and writes only timestamp back out. Each part is one intSize(). Nine flag sets are
 * published with indexes 0 through 8: the first four are numbered constants with all booleans
 * true, and the named ones continue at 4. createItem supplies FiveFieldRecord for response items.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

// Request with a 4-byte header and a 4-byte body
public final class TimestampRecord extends Request {
    public static final RequestFlags INFO_0 = new RequestFlags(0, true, true, true, true);
    public static final RequestFlags INFO_1 = new RequestFlags(1, true, true, true, true);
    public static final RequestFlags INFO_2 = new RequestFlags(2, true, true, true, true);
    public static final RequestFlags INFO_3 = new RequestFlags(3, true, true, true, true);

    /**
     * lastSeen is set only from the header and is not sent by writeBody.
     */
    private long lastSeen; // UInt32
    public long timestamp; // UInt32


    /**
     * The flag sets at indexes 4 through 8 each vary the last two booleans while keeping the first
     * two true.
     */
    public static final RequestFlags ADD = new RequestFlags(4, true, true, true, false);

    public static final RequestFlags DELETE = new RequestFlags(5, true, true, false, false);

    public static final RequestFlags LIST_CUSTOMERS = new RequestFlags(6, true, true, false, true);

    public static final RequestFlags MODIFY = new RequestFlags(7, true, true, true, false);

    public static final RequestFlags REQUEST_TYPE = new RequestFlags(8, true, true, false, true);

    public TimestampRecord() { }

    @Override public final int getId() { return 5128; }
    @Override public final int getCommand() { return 1; }

    /**
     * One uint32 is consumed, and its size is reported as the header length.
     */
    @Override public final int readHeader(ByteChannel bc) throws IOException {
        lastSeen = StreamCodec.readUInt32(bc);
        return StreamCodec.intSize();
    }
    /**
     * The body is the timestamp alone, so the reported length is always one intSize().
     */
    @Override public final int receiveRequest(ByteChannel bc) throws IOException {
        timestamp = StreamCodec.readUInt32(bc);
        return bodySize();
    }
    @Override public final void writeBody(ByteChannel bc) throws IOException {
        StreamCodec.writeUInt32(bc, timestamp);
    }
    @Override public final int bodySize() {
        return StreamCodec.intSize();
    }
    /**
     * Each response item is a new FiveFieldRecord.
     */
    @Override public final PacketIO createItem() { return new FiveFieldRecord(); }

}
