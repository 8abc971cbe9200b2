/*
 * Encodes and decodes a fixed-size item: an int level, a 32-bit unsigned value, two doubles and a
 * 32-bit unsigned stamp, in the same order in both directions.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

import java.io.IOException;

public final class MetricsRecord implements PacketIO {

    private int levelA;
    private long stampA;
    private long valueLong;
    private double ratioA;
    private double ratioB;

    @Override
    public int available() {
        // The first term uses intSize for levelA, which is read with readInt. The sum is right
        // only when the two widths agree.
        int total_size = 0;
        total_size += StreamCodec.intSize();
        total_size += StreamCodec.intSize();
        total_size += StreamCodec.doubleSize();
        total_size += StreamCodec.doubleSize();
        total_size += StreamCodec.intSize();
        return total_size;
    }

    @Override
    public void send(ByteChannel out) throws IOException {
        StreamCodec.writeInt(out, levelA);
        StreamCodec.writeUInt32(out, valueLong);
        StreamCodec.writeDouble(out, ratioA);
        StreamCodec.writeDouble(out, ratioB);
        StreamCodec.writeUInt32(out, stampA);
    }

    @Override
    public int receive(ByteChannel in) throws IOException {
        levelA = StreamCodec.readInt(in);
        valueLong = StreamCodec.readUInt32(in);
        ratioA = StreamCodec.readDouble(in);
        ratioB = StreamCodec.readDouble(in);
        stampA = StreamCodec.readUInt32(in);
        // No field here varies in size, so available() gives the same total on every call.
        return available();
    }
}
