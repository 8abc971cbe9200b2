/*
 * Carries eight private values under command 2 and id 5010, which send writes and receiveRequest
 * reads in the same order. They are the unsigned 32-bit sequence and offset, then three dates,
 * then total, count and flags. Because every field is private and no setter is shown, values only
 * get in through receiveRequest. Until then the longs hold 0 and the dates hold null. available
 * adds five uint32 sizes and three date sizes, none of which depend on the values. receive reads
 * nothing, and createItem returns a TimestampRecord4.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;
import java.util.Date;

public final class TimeRecord extends Request {

    private long sequence;

    private long offset;

    /**
     * The three dates sit between the two leading and the three trailing uint32 values. Moving one
     * of them in send has to be mirrored in receiveRequest and available.
     */
    private Date startDate;

    private Date endDate;

    private Date updateDate;

    private long total;

    private long count;

    private long flags;

    @Override
    public final int available() {
        int result = 0;
        result += StreamCodec.uint32Size();
        result += StreamCodec.uint32Size();
        result += StreamCodec.dateSize();
        result += StreamCodec.dateSize();
        result += StreamCodec.dateSize();
        result += StreamCodec.uint32Size();
        result += StreamCodec.uint32Size();
        result += StreamCodec.uint32Size();
        // Always the same total, since no size here takes a field value.
        return result;
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    @Override
    public final int getId() {
        return 5010;
    }

    @Override
    public final int receive(ByteChannel buffer) {
        // No response fields exist, so nothing is read and zero is reported.
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        sequence = StreamCodec.readUInt32(buffer);
        offset = StreamCodec.readUInt32(buffer);
        startDate = StreamCodec.readDate(buffer);
        endDate = StreamCodec.readDate(buffer);
        updateDate = StreamCodec.readDate(buffer);
        total = StreamCodec.readUInt32(buffer);
        count = StreamCodec.readUInt32(buffer);
        flags = StreamCodec.readUInt32(buffer);
        return available();
    }

    @Override
    public final void send(ByteChannel buffer) throws IOException {
        StreamCodec.writeUInt32(buffer, sequence);
        StreamCodec.writeUInt32(buffer, offset);
        StreamCodec.writeDate(buffer, startDate);
        StreamCodec.writeDate(buffer, endDate);
        StreamCodec.writeDate(buffer, updateDate);
        StreamCodec.writeUInt32(buffer, total);
        StreamCodec.writeUInt32(buffer, count);
        StreamCodec.writeUInt32(buffer, flags);
    }

    @Override
    public final PacketIO createItem() {
        return new TimestampRecord4();
    }

    /**
     * The only flag set declared here; every boolean argument is false.
     */
    public static final RequestFlags LAYOUT_SPEC = new RequestFlags(
        0,
        false,
        false,
        false,
        false
    );
}
