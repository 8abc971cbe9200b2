/*
 * Encodes a 13-field file activity record onto a ByteChannel and decodes it back, using
 * StreamCodec for every field. send and receive go through the fields in the same order, and
 * available adds one size term per field in that order. The four strings use the unbounded calls,
 * the two Date fields go through writeDate and readDate, and every long field uses the unsigned
 * 32-bit calls.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class FileActivity implements PacketIO {
    public long serial;
    public long version;
    public String kind;
    public long size;
    private long mask;
    public java.util.Date createdDate;
    private long flagBits;
    public String host;
    public java.util.Date updatedDate;
    private long generation;
    public String path;
    public long depth;
    public String trailer;

    // Encoded size of all fields.
    @Override
    public final int available() {
        // The terms for kind, host, path and trailer depend on those strings' current values, so
        // the total has to be recomputed after any of them changes.
        int total = 0;
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.utf16FieldSize(kind);
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.floatSize();
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.utf16FieldSize(host);
        total = total + StreamCodec.floatSize();
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.utf16FieldSize(path);
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.utf16FieldSize(trailer);
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws java.io.IOException {
        // The order of writes is the wire layout, and receive must follow it exactly. Moving one
        // call shifts every field after it.
        StreamCodec.writeUInt32(ch, serial);
        StreamCodec.writeUInt32(ch, version);
        StreamCodec.writeUtf16String(ch, kind);
        StreamCodec.writeUInt32(ch, size);
        StreamCodec.writeUInt32(ch, mask);
        StreamCodec.writeDate(ch, createdDate);
        StreamCodec.writeUInt32(ch, flagBits);
        StreamCodec.writeUtf16String(ch, host);
        StreamCodec.writeDate(ch, updatedDate);
        StreamCodec.writeUInt32(ch, generation);
        StreamCodec.writeUtf16String(ch, path);
        StreamCodec.writeUInt32(ch, depth);
        StreamCodec.writeUtf16String(ch, trailer);
    }

    @Override
    public final int receive(ByteChannel ch) throws java.io.IOException {
        // The fields are overwritten in sequence. If a read fails with IOException, the earlier
        // fields already hold new data and the later ones keep their old values.
        serial = StreamCodec.readUInt32(ch);
        version = StreamCodec.readUInt32(ch);
        kind = StreamCodec.readUtf16String(ch);
        size = StreamCodec.readUInt32(ch);
        mask = StreamCodec.readUInt32(ch);
        createdDate = StreamCodec.readDate(ch);
        flagBits = StreamCodec.readUInt32(ch);
        host = StreamCodec.readUtf16String(ch);
        updatedDate = StreamCodec.readDate(ch);
        generation = StreamCodec.readUInt32(ch);
        path = StreamCodec.readUtf16String(ch);
        depth = StreamCodec.readUInt32(ch);
        trailer = StreamCodec.readUtf16String(ch);
        // Returns the size computed from the values just decoded.
        return available();
    }
}
