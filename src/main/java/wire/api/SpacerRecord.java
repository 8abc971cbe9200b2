/*
 * Declares a request with no body under command 1 and id 5254. readFrom, receiveRequest and
 * computeSize each return 0, and writeTo writes nothing. createItem returns a TransferRecord.
 */
package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

public final class SpacerRecord extends Request {

    public static final RequestFlags KIND_ZERO = new RequestFlags(0, false, false, true, false);
    public static final RequestFlags KIND_ONE = new RequestFlags(1, false, false, true, false);
    public static final RequestFlags KIND_TWO = new RequestFlags(2, false, false, true, false);
    /**
     * Only kind 3 has the last boolean set. Kinds 0 to 2 set the third boolean instead.
     */
    public static final RequestFlags KIND_THREE = new RequestFlags(3, false, false, false, true);

    @Override
    public final int readFrom(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final int computeSize() {
        return 0;
    }

    @Override
    public final PacketIO createItem() {
        return new TransferRecord();
    }

    @Override
    public final void writeTo(final ByteChannel channel) {
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int getId() {
        return 5254;
    }

}
