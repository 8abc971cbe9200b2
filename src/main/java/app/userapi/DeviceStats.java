/*
 * Encodes a counter snapshot: four unsigned 32-bit values, a label, three more unsigned values, a
 * double ratio, another unsigned value, a long and a final unsigned value. send and receive fix
 * that sequence, not the field declarations, and available mirrors it. The private delta, zeta and
 * kappa are set only by receive and read only by send.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class DeviceStats implements PacketIO {
    public double ratio;
    public long alpha;
    public long beta;
    public long gamma;
    private long delta;
    public String label;
    public long epsilon;
    private long zeta;
    public long eta;
    public long theta;
    private long kappa;
    public long iota;

    @Override
    public final int available() {
        int total = 0;
        // the leading fixed-size fields are counted in the constant below
        StreamCodec.longUSize();
        StreamCodec.longUSize();
        StreamCodec.longUSize();
        StreamCodec.longUSize();
        // The constant 16 accounts for alpha, beta, gamma and delta, whose size calls above have
        // their results discarded; if one of those four changes type, this constant must change
        // with it.
        total += 16 + StreamCodec.utf16FieldSize(label);
        total += StreamCodec.longUSize();
        total += StreamCodec.longUSize();
        total += StreamCodec.longUSize();
        total += StreamCodec.doubleSize();
        total += StreamCodec.longUSize();
        // longSize, not longUSize, because iota is the one slot written with writeLong rather than
        // writeUInt32.
        total += StreamCodec.longSize();
        total += StreamCodec.longUSize();
        return total;
    }

    @Override
    public final void send(ByteChannel channels) throws IOException {
        StreamCodec.writeUInt32(channels, alpha);
        StreamCodec.writeUInt32(channels, beta);
        StreamCodec.writeUInt32(channels, gamma);
        StreamCodec.writeUInt32(channels, delta);
        StreamCodec.writeUtf16String(channels, label);
        StreamCodec.writeUInt32(channels, epsilon);
        StreamCodec.writeUInt32(channels, zeta);
        StreamCodec.writeUInt32(channels, eta);
        StreamCodec.writeDouble(channels, ratio);
        StreamCodec.writeUInt32(channels, theta);
        StreamCodec.writeLong(channels, iota);
        StreamCodec.writeUInt32(channels, kappa);
    }

    @Override
    public final int receive(ByteChannel channels) throws IOException {
        alpha = StreamCodec.readUInt32(channels);
        beta = StreamCodec.readUInt32(channels);
        gamma = StreamCodec.readUInt32(channels);
        delta = StreamCodec.readUInt32(channels);
        label = StreamCodec.readUtf16String(channels);
        epsilon = StreamCodec.readUInt32(channels);
        zeta = StreamCodec.readUInt32(channels);
        eta = StreamCodec.readUInt32(channels);
        // ratio sits between eta and theta on the wire, so its read must stay at this position
        // even though it is declared first.
        ratio = StreamCodec.readDouble(channels);
        theta = StreamCodec.readUInt32(channels);
        iota = StreamCodec.readLong(channels);
        kappa = StreamCodec.readUInt32(channels);
        return available();
    }
}
