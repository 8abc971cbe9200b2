/*
 * Encodes two uint32 values held in longs followed by a boolean. Every field has a fixed size, so
 * available returns a constant.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class StatusFlags2 implements PacketIO {
    public long left;
    public long right;
    public boolean enabled;

    @Override
    public final int available() {
        // all three fields are counted in the constant
        StreamCodec.uint32Size();
        StreamCodec.uint32Size();
        StreamCodec.booleanSize();
        // The value is constant because no field varies in length. Adding a field to send and
        // receive means changing this number.
        return 12;
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeUInt32(out, this.left);
        StreamCodec.writeUInt32(out, this.right);
        StreamCodec.writeBoolean(out, this.enabled);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.left = StreamCodec.readUInt32(in);
        this.right = StreamCodec.readUInt32(in);
        this.enabled = StreamCodec.readBoolean(in);
        // Always the same constant, whatever was read.
        return this.available();
    }
}
