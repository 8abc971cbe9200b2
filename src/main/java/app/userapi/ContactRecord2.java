/*
 * Encodes a request under command 2 and id 4302. send writes three texts bounded at 50, a fixed
 * 33-unit code, an unsigned 32-bit amount, an unbounded reference and a status int, and
 * receiveRequest reads them back in that order. available sizes only these seven request fields.
 * The single response value, limit, is read separately by receive and is not counted there.
 * createItem returns an EmptyMessage5.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

public final class ContactRecord2 extends Request {

    public String first;

    public String second;

    public String third;

    public String code;

    /**
     * Stored as a long, matching what readUInt32 returns and writeUInt32 takes.
     */
    public long amount;

    public String reference;

    public int status;

    /**
     * Response-only field: receive fills it, but send does not write it and available does not
     * count it.
     */
    public int limit;

    @Override
    public final int available() {
        int result = 0;
        result += StreamCodec.utf16FieldSizeBounded(first, 50);
        result += StreamCodec.utf16FieldSizeBounded(second, 50);
        result += StreamCodec.utf16FieldSizeBounded(third, 50);
        // The fixed 33-unit code counts the same whatever text it holds; the three bounded texts
        // above vary with their values.
        result += StreamCodec.utf16Size(33);
        result += StreamCodec.uint32Size();
        result += StreamCodec.utf16FieldSize(reference);
        result += StreamCodec.intSize();
        return result;
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    @Override
    public final int getId() {
        return 4302;
    }

    @Override
    public final int receive(ByteChannel buffer) throws IOException {
        limit = StreamCodec.readInt(buffer);
        // Reports the size of the one int just read, independent of the value of limit.
        return StreamCodec.intSize();
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        first = StreamCodec.readUtf16Bounded(buffer, 50);
        second = StreamCodec.readUtf16Bounded(buffer, 50);
        third = StreamCodec.readUtf16Bounded(buffer, 50);
        code = StreamCodec.readFixedUtf16(buffer, 33);
        amount = StreamCodec.readUInt32(buffer);
        reference = StreamCodec.readUtf16String(buffer);
        status = StreamCodec.readInt(buffer);
        // Returns the request size recomputed from the fields just assigned, so limit plays no
        // part in it.
        return available();
    }

    @Override
    public final void send(ByteChannel buffer) throws IOException {
        StreamCodec.writeUtf16Bounded(buffer, first, 50);
        StreamCodec.writeUtf16Bounded(buffer, second, 50);
        StreamCodec.writeUtf16Bounded(buffer, third, 50);
        StreamCodec.writeFixedUtf16(buffer, code, 33);
        StreamCodec.writeUInt32(buffer, amount);
        StreamCodec.writeUtf16String(buffer, reference);
        StreamCodec.writeInt(buffer, status);
    }

    @Override
    public final PacketIO createItem() {
        return new EmptyMessage5();
    }

    public static final RequestFlags KIND_0 = new RequestFlags(
        0,
        true,
        true,
        false,
        false
    );
}
