/*
 * Sends one unsigned 32-bit value under command 5 and id 5218 and reads it back in receiveRequest.
 * No response fields exist, so receive consumes nothing. createItem builds NamedCounter2 items,
 * and getItem gives typed access to the inherited responseItems by casting each entry to that
 * type.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class ItemBatch extends Request {

    public long value;

    @Override
    public final int available() {
        int result = 0;
        result += StreamCodec.uint32Size();
        return result;
    }

    @Override
    public final int getCommand() {
        return 5;
    }

    @Override
    public final int getId() {
        return 5218;
    }

    @Override
    public final int receive(ByteChannel buffer) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        value = StreamCodec.readUInt32(buffer);
        // The size is fixed at one uint32, whatever value was read.
        return available();
    }

    @Override
    public final void send(ByteChannel buffer) throws IOException {
        StreamCodec.writeUInt32(buffer, value);
    }

    @Override
    public final PacketIO createItem() {
        return new NamedCounter2();
    }

    public final NamedCounter2 getItem(int index) {
        // The cast throws ClassCastException if the entry at index is not a NamedCounter2, so
        // entries in responseItems have to match the type createItem builds.
        return (NamedCounter2) responseItems.get(index);
    }

    public static final RequestFlags KIND_0 = new RequestFlags(
        0,
        true,
        false,
        true,
        true
    );
}
