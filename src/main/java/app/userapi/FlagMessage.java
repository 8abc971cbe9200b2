/*
 * Encodes backupSetId as an unsigned 32-bit value, then the enabled boolean, then batchSize, and
 * decodes them in the same order; readSize consumes nothing. size reports 8 plus one intSize for
 * that body. Ten flag sets are declared with first arguments 0 through 9, six assigned in their
 * declarations and four in the static block. Reply items are built as DeviceInfo.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

/**
 * Request holding a backup set id and a flag. Replies are decoded as DeviceInfo items.
 */
public final class FlagMessage extends Request {

    public long backupSetId;

    public boolean enabled;

    public static final RequestFlags DESCRIPTOR = new RequestFlags(0x00000000, true, false, true, false);
    /**
     * Blank finals assigned in the static block below; Java requires each to be assigned exactly
     * once there, or the class does not compile.
     */
    public static final RequestFlags THIRD_DESCRIPTOR;
    public static final RequestFlags FOURTH_DESCRIPTOR;
    public static final RequestFlags SIXTH_DESCRIPTOR;
    public static final RequestFlags SEVENTH_DESCRIPTOR;

    /**
     * Static initializers and the static block run in source order, so SECOND_DESCRIPTOR and
     * FIFTH_DESCRIPTOR are set before the block assigns the other four.
     */
    public static final RequestFlags SECOND_DESCRIPTOR = new RequestFlags(1, true, false, true, true);
    public static final RequestFlags FIFTH_DESCRIPTOR = new RequestFlags(4, true, false, true, true);
    static {
        THIRD_DESCRIPTOR = new RequestFlags(0x00000002, true, false, true, true);
        FOURTH_DESCRIPTOR = new RequestFlags(0x00000003, true, false, false, true);
        SIXTH_DESCRIPTOR = new RequestFlags(0x00000005, true, false, false, true);
        SEVENTH_DESCRIPTOR = new RequestFlags(0x00000006, false, false, true, true);
    }


    /**
     * SAVE_DEVICES and SAVE_ERRORS use the same boolean pattern as DESCRIPTOR and differ from it
     * only in the first argument, 7 or 8.
     */
    public static final RequestFlags SAVE_DEVICES = new RequestFlags(7, true, false, true, false);

    public static final RequestFlags SAVE_ERRORS = new RequestFlags(8, true, false, true, false);

    /**
     * Same boolean pattern as SECOND_DESCRIPTOR, THIRD_DESCRIPTOR and FIFTH_DESCRIPTOR.
     */
    public static final RequestFlags TEST_COMMAND = new RequestFlags(9, true, false, true, true);

    /**
     * Declared after the flag sets, but its place on the wire, last after enabled, is set by write
     * and receiveRequest alone.
     */
    public long batchSize;

    @Override
    public final int readSize(ByteChannel buffer) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        // The backupSetId is read before the flag, matching write.
        backupSetId = StreamCodec.readUInt32(buffer);
        enabled = StreamCodec.readBoolean(buffer);
        batchSize = StreamCodec.readUInt32(buffer);
        return size();
    }

    @Override
    public final int size() {
        StreamCodec.intSize();
        StreamCodec.dateSize();
        // The first 8 bytes are fixed whatever the return values of the size helpers above; batchSize
        // follows them.
        return 8
                + StreamCodec.intSize();
    }

    @Override
    public final PacketIO createItem() {
        return new DeviceInfo();
    }

    @Override
    public final void write(ByteChannel buffer) throws IOException {
        // Order must match receiveRequest; removing batchSize here also calls for dropping the
        // extra intSize term in size.
        StreamCodec.writeUInt32(buffer, backupSetId);
        StreamCodec.writeBoolean(buffer, enabled);
        StreamCodec.writeUInt32(buffer, batchSize);
    }

    @Override
    public final int getCommand() {
        return 8;
    }

    @Override
    public final int getId() {
        return 318;
    }
}
