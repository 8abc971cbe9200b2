/*
 * Encodes a request made of an int code followed by a UTF-16 label. writeTo writes these fields
 * and receiveRequest reads them in the same order. computeSize gives their combined length, and
 * receiveRequest returns that length. readFrom consumes nothing and returns 0. createItem pairs
 * the request with an EmptyMessage.
 */
package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class CodeRecord extends Request {

    public int code;
    public String label;

    static {
        new RequestFlags(0, true, false, false, false);
    }

    @Override
    public final int readFrom(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) throws java.io.IOException {
        // The int is read before the label to mirror writeTo. Swapping the order on either side
        // would misalign every byte that follows.
        this.code = StreamCodec.readInt(channel);
        this.label = StreamCodec.readUtf16String(channel);
        return this.computeSize();
    }

    @Override
    public final int computeSize() {
        // size of the code field is folded into the constant
        StreamCodec.booleanSize();
        // The 4 for code is added to the label's encoded size, so the result depends on the
        // current label. Compute it only after label is set.
        return 4 + StreamCodec.utf16FieldSize(this.label);
    }

    @Override
    public final PacketIO createItem() {
        return new EmptyMessage();
    }

    @Override
    public final void writeTo(final ByteChannel channel) throws java.io.IOException {
        StreamCodec.writeInt(channel, this.code);
        StreamCodec.writeUtf16String(channel, this.label);
    }

    @Override
    public final int getCommand() {
        return 4;
    }

    @Override
    public final int getId() {
        return 18;
    }

}
