/*
 * Encodes a twenty-field profile to and from a ByteChannel through StreamCodec. send writes
 * numeric, string and date fields in a fixed order, and receive reads them back into the same
 * fields in that order before returning available(). The class is not final, but all three methods
 * are final, so a subclass can add members but cannot change how this record is sized, written or
 * read. Only name, token and code feed into available(); every other term is a fixed helper size.
 */
package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Wire record with numeric, string and date fields.
 */
public class ProfileRecord implements PacketIO {

    /**
     * Adds up twenty size terms, of which only the three string terms take arguments. name is
     * sized with bound 12, token without a bound, and code with bound 10.
     */
    @Override
    public final int available() {
        var total = 0;
        total += StreamCodec.intSize();
        total += StreamCodec.utf16FieldSizeBounded(this.name, 12);
        total += StreamCodec.intSize();
        total += StreamCodec.utf16FieldSize(this.token);
        total += StreamCodec.utf16FieldSizeBounded(this.code, 10);
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.intSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.booleanSize();
        total += StreamCodec.floatSize();
        total += StreamCodec.longSize();
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        total += StreamCodec.intSize();
        return total;
    }

    /**
     * Writes sequence first and version last. The long fields here go through the UInt32 helpers,
     * except weight, which uses writeLong. Int fields use writeInt, and expiresAt uses the date
     * helper.
     */
    @Override
    public final void send(ByteChannel output) throws IOException {
        StreamCodec.writeUInt32(output, this.sequence);
        StreamCodec.writeUtf16Bounded(output, this.name, 12);
        StreamCodec.writeUInt32(output, this.offset);
        StreamCodec.writeUtf16String(output, this.token);
        StreamCodec.writeUtf16Bounded(output, this.code, 10);
        StreamCodec.writeUInt32(output, this.mask);
        StreamCodec.writeUInt32(output, this.limit);
        StreamCodec.writeInt(output, this.kind);
        StreamCodec.writeUInt32(output, this.size);
        StreamCodec.writeInt(output, this.priority);
        StreamCodec.writeInt(output, this.level);
        StreamCodec.writeInt(output, this.status);
        StreamCodec.writeInt(output, this.count);
        StreamCodec.writeInt(output, this.mode);
        StreamCodec.writeDate(output, this.expiresAt);
        StreamCodec.writeLong(output, this.weight);
        StreamCodec.writeUInt32(output, this.rank);
        StreamCodec.writeUInt32(output, this.score);
        StreamCodec.writeUInt32(output, this.total);
        StreamCodec.writeUInt32(output, this.version);
    }

    /**
     * Mirrors send field for field. Moving a read here without moving the matching write in send
     * misaligns every field after it. An IOException leaves the fields read so far updated and the
     * rest unchanged.
     */
    @Override
    public final int receive(ByteChannel input) throws IOException {
        this.sequence = StreamCodec.readUInt32(input);
        this.name = StreamCodec.readUtf16Bounded(input, 12);
        this.offset = StreamCodec.readUInt32(input);
        this.token = StreamCodec.readUtf16String(input);
        this.code = StreamCodec.readUtf16Bounded(input, 10);
        this.mask = StreamCodec.readUInt32(input);
        this.limit = StreamCodec.readUInt32(input);
        this.kind = StreamCodec.readInt(input);
        this.size = StreamCodec.readUInt32(input);
        this.priority = StreamCodec.readInt(input);
        this.level = StreamCodec.readInt(input);
        this.status = StreamCodec.readInt(input);
        this.count = StreamCodec.readInt(input);
        this.mode = StreamCodec.readInt(input);
        this.expiresAt = StreamCodec.readDate(input);
        this.weight = StreamCodec.readLong(input);
        this.rank = StreamCodec.readUInt32(input);
        this.score = StreamCodec.readUInt32(input);
        this.total = StreamCodec.readUInt32(input);
        this.version = StreamCodec.readUInt32(input);
        // The returned size is recomputed from the new name, token and code.
        return available();
    }

    public long sequence;
    public String name;
    public long offset;
    /**
     * token, code, mode and expiresAt are private and have no accessors in this class. They are
     * reachable only through send and receive, so callers cannot set them before sending or
     * inspect them after receiving.
     */
    private String token;
    private String code;
    public long mask;
    public long limit;
    public int kind;
    public long size;
    public int priority;
    public int level;
    public int status;
    public int count;
    private int mode;
    private java.util.Date expiresAt;
    public long weight;
    public long rank;
    public long score;
    public long total;
    public long version;

}
