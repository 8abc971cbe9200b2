package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

/**
 * Request holding an amount and a flag. Replies are decoded as DeviceInfo items.
 */
public final class FlagMessage extends Request {

    public long amount;

    public boolean enabled;

    public static final RequestFlags DESCRIPTOR = new RequestFlags(0x00000000, true, false, true, false);
    public static final RequestFlags THIRD_DESCRIPTOR;
    public static final RequestFlags FOURTH_DESCRIPTOR;
    public static final RequestFlags SIXTH_DESCRIPTOR;
    public static final RequestFlags SEVENTH_DESCRIPTOR;

    static {
        // flag sets 1 and 4 are created but not kept
        new RequestFlags(0x00000001, true, false, false, false);
        THIRD_DESCRIPTOR = new RequestFlags(0x00000002, true, false, true, false);
        FOURTH_DESCRIPTOR = new RequestFlags(0x00000003, true, false, false, true);
        new RequestFlags(0x00000004, false, false, false, true);
        SIXTH_DESCRIPTOR = new RequestFlags(0x00000005, true, false, false, true);
        SEVENTH_DESCRIPTOR = new RequestFlags(0x00000006, false, false, true, true);
    }

    @Override
    public final int readSize(ByteChannel buffer) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        // The amount is read before the flag, matching write.
        amount = StreamCodec.readUInt32(buffer);
        enabled = StreamCodec.readBoolean(buffer);
        return size();
    }

    @Override
    public final int size() {
        StreamCodec.intSize();
        StreamCodec.dateSize();
        // The size is fixed at 8 whatever the return values of the size helpers above.
        return 8;
    }

    @Override
    public final PacketIO createItem() {
        return new DeviceInfo();
    }

    @Override
    public final void write(ByteChannel buffer) throws IOException {
        StreamCodec.writeUInt32(buffer, amount);
        StreamCodec.writeBoolean(buffer, enabled);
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
