/*
 * Sends enabled, a boolean, then level, an int, under command 3 and id 4300, and reads them back
 * in the same order in receiveRequest. available is the fixed sum of one boolean size and one int
 * size. No response fields are read, and createItem returns a KeyEntry.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class StatusFlags extends Request {

    public boolean enabled;

    public int level;

    @Override
    public final int available() {
        // The size does not depend on the values, so it is the same before and after
        // receiveRequest.
        int result = 0;
        result += StreamCodec.booleanSize();
        result += StreamCodec.intSize();
        return result;
    }

    @Override
    public final int getCommand() {
        return 3;
    }

    @Override
    public final int getId() {
        return 4300;
    }

    @Override
    public final int receive(ByteChannel buffer) {
        // No response fields exist, so nothing is read and zero is reported.
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        enabled = StreamCodec.readBoolean(buffer);
        level = StreamCodec.readInt(buffer);
        // Both fields are assigned before the fixed size is returned.
        return available();
    }

    @Override
    public final void send(ByteChannel buffer) throws IOException {
        StreamCodec.writeBoolean(buffer, enabled);
        StreamCodec.writeInt(buffer, level);
    }

    @Override
    public final PacketIO createItem() {
        return new KeyEntry();
    }

    public static final RequestFlags KIND_0 = new RequestFlags(
        0,
        true,
        false,
        true,
        true
    );
}
