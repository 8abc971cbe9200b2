/*
 * Message with no body: readSize, receiveRequest and size all return 0 and write emits nothing, so
 * only the command 1, the id 5452 and the StringRecord2 reply type set it apart.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

public final class EmptyMessage3 extends Request {

    public static final RequestFlags DESCRIPTOR = new RequestFlags(0x00000000, false, false, false, true);

    @Override
    public final int readSize(ByteChannel buffer) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) {
        return 0;
    }

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new StringRecord2();
    }

    @Override
    public final void write(ByteChannel buffer) {
        return;
    }

    @Override
    public final int getCommand() {
        // Command 1 is also returned by SingleLongMessage and TimestampMessage; the id tells these
        // apart.
        return 1;
    }

    @Override
    public final int getId() {
        return 5452;
    }
}
