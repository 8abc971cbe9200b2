/*
 * Encodes a fixed block of eight uint32 values held in longs: version first, then seven counters
 * in declared order. No field is variable-length, so the encoded size never depends on the values
 * and available returns a constant.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class CounterBlock implements PacketIO {
    /**
     * Private and assigned only in receive, so a freshly built instance sends 0 in this slot.
     */
    private long version;
    public long firstValue;
    public long secondValue;
    public long thirdValue;
    public long fourthValue;
    public long fifthValue;
    public long sixthValue;
    public long seventhValue;

    @Override
    public final int available() {
        // all eight uint32 fields are counted in the constant
        StreamCodec.uint32Size();
        StreamCodec.uint32Size();
        StreamCodec.uint32Size();
        StreamCodec.uint32Size();
        StreamCodec.uint32Size();
        StreamCodec.uint32Size();
        StreamCodec.uint32Size();
        StreamCodec.uint32Size();
        // Eight uint32 fields at 4 bytes each gives 8 × 4 = 32. Any field added to or removed from
        // send and receive must change this number too.
        return 32;
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeUInt32(out, this.version);
        StreamCodec.writeUInt32(out, this.firstValue);
        StreamCodec.writeUInt32(out, this.secondValue);
        StreamCodec.writeUInt32(out, this.thirdValue);
        StreamCodec.writeUInt32(out, this.fourthValue);
        StreamCodec.writeUInt32(out, this.fifthValue);
        StreamCodec.writeUInt32(out, this.sixthValue);
        StreamCodec.writeUInt32(out, this.seventhValue);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.version = StreamCodec.readUInt32(in);
        this.firstValue = StreamCodec.readUInt32(in);
        this.secondValue = StreamCodec.readUInt32(in);
        this.thirdValue = StreamCodec.readUInt32(in);
        this.fourthValue = StreamCodec.readUInt32(in);
        this.fifthValue = StreamCodec.readUInt32(in);
        this.sixthValue = StreamCodec.readUInt32(in);
        this.seventhValue = StreamCodec.readUInt32(in);
        // Always 32, whatever values were read.
        return this.available();
    }
}
