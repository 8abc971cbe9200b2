/*
 * Encodes a request of an unsigned 32-bit version, held in a long, followed by an unbounded UTF-16
 * label. writeTo and receiveRequest use that order, and computeSize sums both widths. readFrom
 * consumes nothing, and createItem returns a NameRecord2. The three flag constants pass identical
 * booleans and differ only in kind.
 */
package wire.api;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class LabelRecord2 extends Request {

    public static final RequestFlags KIND_ZERO = new RequestFlags(0, true, false, false, true);
    public static final RequestFlags KIND_ONE = new RequestFlags(1, true, false, false, true);
    public static final RequestFlags KIND_TWO = new RequestFlags(2, true, false, false, true);

    public long version;
    public String label;

    @Override
    public final int readFrom(final ByteChannel channel) {
        return 0;
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) throws java.io.IOException {
        this.version = StreamCodec.readUInt32(channel);
        this.label = StreamCodec.readUtf16String(channel);
        return this.computeSize();
    }

    @Override
    public final int computeSize() {
        // size of the version field is folded into the constant
        StreamCodec.intSize();
        // The 4 for version is added to the label's encoded size. The result changes with label,
        // so recompute it after label is reassigned.
        return 4 + StreamCodec.utf16FieldSize(this.label);
    }

    @Override
    public final PacketIO createItem() {
        return new NameRecord2();
    }

    @Override
    public final void writeTo(final ByteChannel channel) throws java.io.IOException {
        StreamCodec.writeUInt32(channel, this.version);
        StreamCodec.writeUtf16String(channel, this.label);
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    @Override
    public final int getId() {
        return 5256;
    }

}
