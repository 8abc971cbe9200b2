/*
 * Declares a request with no body. Its read methods and computeSize report 0 bytes and writeTo
 * writes nothing, so only command 3, id 5262 and the five flag constants set it apart. createItem
 * returns an EventRecord.
 */
package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

public final class GroupRecord extends Request {

    /**
     * Kinds 0, 1, 2 and 4 share one flag pattern. Kind 3 alone sets the last boolean instead of
     * the third.
     */
    public static final RequestFlags KIND_ZERO = new RequestFlags(0, false, false, true, false);
    public static final RequestFlags KIND_ONE = new RequestFlags(1, false, false, true, false);
    public static final RequestFlags KIND_TWO = new RequestFlags(2, false, false, true, false);
    public static final RequestFlags KIND_THREE = new RequestFlags(3, false, false, false, true);
    public static final RequestFlags KIND_FOUR = new RequestFlags(4, false, false, true, false);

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
        return new EventRecord();
    }

    @Override
    public final void writeTo(final ByteChannel channel) {
    }

    @Override
    public final int getCommand() {
        return 3;
    }

    @Override
    public final int getId() {
        return 5262;
    }

}
