package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;

/**
 * {@link Request} with command 3 and id 324. Its item is a {@link StringPair}, and the request itself
 * writes and reads no body data.
 */
public final class PlaceholderRecord extends Request {

    /**
     * Always reports zero, because this request carries no body of its own.
     */
    @Override
    public final int receiveSize(ByteChannel input) {
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel input) {
        return 0;
    }

    @Override
    public final int getSize() {
        return 0;
    }

    /**
     * Each call returns a new StringPair, so no item is shared between requests.
     */
    @Override
    public final PacketIO createItem() {
        return new StringPair();
    }

    @Override
    public final void writeBody(ByteChannel output) {
    }

    @Override
    public final int getCommand() {
        return 3;
    }

    @Override
    public final int getId() {
        return 324;
    }

    /**
     * Flag values are passed to RequestFlags positionally; their meaning is defined there.
     */
    public final static RequestFlags DEFAULT_FLAGS = new RequestFlags(0, false, false, false, true);

}
