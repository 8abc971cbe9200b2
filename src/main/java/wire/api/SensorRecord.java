/*
 * Carries a timestamp-like long, a sensor name and a double reading over a ByteChannel. send and
 * receive handle them in the same order: recordedAt, sensorName, reading. receive then returns
 * available(), which depends only on sensorName.
 */
package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Wire record with a numeric value, a string and a double.
 */
public final class SensorRecord implements PacketIO {

    @Override
    public final int available() {
        var total = 0;
        total += StreamCodec.intSize();
        total += StreamCodec.utf16FieldSize(this.sensorName);
        total += StreamCodec.doubleSize();
        return total;
    }

    @Override
    public final void send(ByteChannel output) throws IOException {
        StreamCodec.writeUInt32(output, this.recordedAt);
        StreamCodec.writeUtf16String(output, this.sensorName);
        StreamCodec.writeDouble(output, this.reading);
    }

    @Override
    public final int receive(ByteChannel input) throws IOException {
        this.recordedAt = StreamCodec.readUInt32(input);
        this.sensorName = StreamCodec.readUtf16String(input);
        this.reading = StreamCodec.readDouble(input);
        return available();
    }

    /**
     * All three fields are private with no accessors in this class, so values reach them only
     * through receive and leave only through send.
     */
    private long recordedAt;
    private String sensorName;
    private double reading;

}
