/*
 * Declares a request with an empty body: its read methods and computeSize report 0 bytes and
 * writeTo writes nothing. It is identified by command 1 and id 5258. createItem answers it with a
 * ProfileRecord2.
 */
package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

public final class MarkerRecord extends Request {


    /**
     * DELETE, LIST and QUERY_LIST use kinds 4 to 6, which continue after the numbered kinds 0 to 3
     * below.
     */
    public static final RequestFlags DELETE = new RequestFlags(4, false, false, true, false);

    public static final RequestFlags LIST = new RequestFlags(5, false, false, false, true);

    public static final RequestFlags QUERY_LIST = new RequestFlags(6, false, false, false, true);

    public static final RequestFlags KIND_ZERO = new RequestFlags(0, false, false, true, false);
    public static final RequestFlags KIND_ONE = new RequestFlags(1, false, false, true, false);
    public static final RequestFlags KIND_TWO = new RequestFlags(2, false, false, true, false);
    /**
     * In its booleans, kind 3 matches LIST and QUERY_LIST, while kinds 0 to 2 match DELETE.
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
        return new ProfileRecord2();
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
        return 5258;
    }

}
