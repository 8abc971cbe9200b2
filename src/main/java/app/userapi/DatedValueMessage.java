/*
 * Writes backupSetId as an unsigned 32-bit value and then the date, and reports a fixed body size
 * of 8 for the pair.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;
import java.util.Date;

/**
 * Request with a backup set id and a date, and no header. Replies are decoded as ItemRecord items.
 */
public final class DatedValueMessage extends Request {

    public long backupSetId;

    public Date date;

    public static final RequestFlags DESCRIPTOR = new RequestFlags(0x00000000, true, false, false, true);

    @Override
    public final int readSize(ByteChannel buffer) {
        // Consumes nothing from buffer and reports 0.
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        backupSetId = StreamCodec.readUInt32(buffer);
        // The date follows backupSetId on the wire, matching write.
        date = StreamCodec.readDate(buffer);
        return size();
    }

    @Override
    public final int size() {
        // Returns a fixed 8; the intSize and floatSize results are ignored, so the length does not
        // follow whatever those helpers report.
        StreamCodec.intSize();
        StreamCodec.floatSize();
        return 8;
    }

    @Override
    public final PacketIO createItem() {
        return new ItemRecord();
    }

    @Override
    public final void write(ByteChannel buffer) throws IOException {
        StreamCodec.writeUInt32(buffer, backupSetId);
        // Must stay after backupSetId to match the read order in receiveRequest.
        StreamCodec.writeDate(buffer, date);
    }

    @Override
    public final int getCommand() {
        return 7;
    }

    @Override
    public final int getId() {
        return 462;
    }
}
