/*
 * Serializes a range record over a ByteChannel through StreamCodec: send and receive walk the same
 * seven fields in the same order, and available sums one size term per field. The encoding is
 * positional, so adding, removing or moving a field means changing all three methods together, or
 * every later read lands on the wrong bytes.
 */
package app.userapi;

import static ds.api.abstractapi.StreamCodec.*;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;

/**
 * Wire record with two UInt32 values followed by two strings, then snapshotPath, timestamp and
 * volume.
 */
public final class RangeRecord implements PacketIO {

    public long minValue;
    public long maxValue;
    public String label;
    public String unit;

    public String snapshotPath;
    public long timestamp;
    public String volume;

    public RangeRecord() {
    }

    @Override
    public final int available() {
        long longMinValue = minValue;
        int iAvailable = intSize();
        long longMaxValue = maxValue;
        int iAvailable2 = iAvailable + intSize();
        int iAvailable3 = iAvailable2 + utf16FieldSize(label);
        // Only the string terms take a field value; the others are no-argument helpers, so the
        // total changes only when label, unit, snapshotPath or volume change.
        return iAvailable3 + utf16FieldSize(unit)
                + ds.api.abstractapi.StreamCodec.utf16FieldSize(snapshotPath)
                + ds.api.abstractapi.StreamCodec.intSize()
                + ds.api.abstractapi.StreamCodec.utf16FieldSize(volume);
    }

    @Override
    public final void send(ByteChannel channel) throws IOException {
        writeUInt32(channel, minValue);
        writeUInt32(channel, maxValue);
        writeUtf16String(channel, label);
        writeUtf16String(channel, unit);
        // The fully qualified calls name the same statically imported StreamCodec methods used
        // above, so they behave identically.
        ds.api.abstractapi.StreamCodec.writeUtf16String(channel, snapshotPath);
        ds.api.abstractapi.StreamCodec.writeUInt32(channel, timestamp);
        ds.api.abstractapi.StreamCodec.writeUtf16String(channel, volume);
    }

    @Override
    public final int receive(ByteChannel channel) throws IOException {
        minValue = readUInt32(channel);
        maxValue = readUInt32(channel);
        label = readUtf16String(channel);
        unit = readUtf16String(channel);
        snapshotPath = ds.api.abstractapi.StreamCodec.readUtf16String(channel);
        timestamp = ds.api.abstractapi.StreamCodec.readUInt32(channel);
        volume = ds.api.abstractapi.StreamCodec.readUtf16String(channel);
        // If a read throws partway, earlier fields already hold new values while later ones keep
        // their old ones.
        return available();
    }

}
