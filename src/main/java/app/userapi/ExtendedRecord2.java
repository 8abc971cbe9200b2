package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request for the virtual machine replication settings of a backup set. The record travels whole both
 * ways: the host and account of the virtualization server, the client that runs the replication, the
 * source and destination versions and the session. Listing kinds return the hosts, datastores or
 * folders found as BookRecord items; a set's destination as VmrNode items.
 */
public final class ExtendedRecord2 extends Request {

    public static final RequestFlags TYPE_ONE = new RequestFlags(1, true, false, false, false);
    public static final RequestFlags TYPE_THREE = new RequestFlags(3, true, false, false, true);
    public static final RequestFlags TYPE_FOUR = new RequestFlags(4, true, false, false, false);
    public static final RequestFlags TYPE_FIVE = new RequestFlags(5, true, false, false, true);
    public static final RequestFlags TYPE_SIX = new RequestFlags(6, true, false, false, true);
    public static final RequestFlags TYPE_SEVEN = new RequestFlags(7, true, true, false, true);
    public static final RequestFlags TYPE_EIGHT = new RequestFlags(8, true, false, false, true);
    public static final RequestFlags TYPE_NINE = new RequestFlags(9, true, true, false, true);
    public static final RequestFlags TYPE_TEN = new RequestFlags(10, true, false, true, false);
    public static final RequestFlags TYPE_SAVE = new RequestFlags(11, true, false, true, false);
    public static final RequestFlags LOAD = new RequestFlags(12, true, true, false, true);
    public static final RequestFlags SAVE = new RequestFlags(13, true, false, true, false);
    public static final RequestFlags SAVE_SOURCE = new RequestFlags(14, true, false, false, false);
    public static final RequestFlags APPLY = new RequestFlags(15, true, false, true, false);
    public static final RequestFlags VERIFY = new RequestFlags(16, true, false, false, false);
    public static final RequestFlags LIST_DSCLIENTS = new RequestFlags(17, true, true, false, true);
    public static final RequestFlags MODE = new RequestFlags(18, true, true, false, false);
    public static final RequestFlags REPLY_ACCEPT = new RequestFlags(19, true, false, false, true);
    public static final RequestFlags REPLY_REJECT = new RequestFlags(20, true, false, false, true);

    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String zipCode;
    public String address;
    public String city;
    public long sourceVersion;
    public long expiresAt;
    public long createdAt;
    public long visitCount;
    public long score;
    public long rank;
    public long level;
    public int kind;
    public long type;
    public long mode;
    public String status;
    public long version;

    @Override
    public final int getId() {
        return 6421;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        int length = 0;
        length += StreamCodec.utf16FieldSize(firstName);
        length += StreamCodec.utf16FieldSize(lastName);
        length += StreamCodec.utf16FieldSize(email);
        length += StreamCodec.utf16FieldSize(phone);
        length += StreamCodec.utf16FieldSize(zipCode);
        length += StreamCodec.utf16FieldSize(address);
        length += StreamCodec.utf16FieldSize(city);
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.intSize();
        length += StreamCodec.longSize();
        length += StreamCodec.longSize();
        length += StreamCodec.utf16FieldSize(status);
        length += StreamCodec.longSize();
        return length;
    }

    @Override
    public final void send(final ByteChannel ch) throws IOException {
        StreamCodec.writeUtf16String(ch, firstName);
        StreamCodec.writeUtf16String(ch, lastName);
        StreamCodec.writeUtf16String(ch, email);
        StreamCodec.writeUtf16String(ch, phone);
        StreamCodec.writeUtf16String(ch, zipCode);
        StreamCodec.writeUtf16String(ch, address);
        StreamCodec.writeUtf16String(ch, city);
        StreamCodec.writeLong(ch, sourceVersion);
        StreamCodec.writeLong(ch, expiresAt);
        StreamCodec.writeLong(ch, createdAt);
        StreamCodec.writeLong(ch, visitCount);
        StreamCodec.writeLong(ch, score);
        StreamCodec.writeLong(ch, rank);
        StreamCodec.writeLong(ch, level);
        StreamCodec.writeInt(ch, kind);
        StreamCodec.writeLong(ch, type);
        StreamCodec.writeLong(ch, mode);
        StreamCodec.writeUtf16String(ch, status);
        StreamCodec.writeLong(ch, version);
    }

    @Override
    public final int receiveRequest(final ByteChannel ch) throws IOException {
        firstName = StreamCodec.readUtf16String(ch);
        lastName = StreamCodec.readUtf16String(ch);
        email = StreamCodec.readUtf16String(ch);
        phone = StreamCodec.readUtf16String(ch);
        zipCode = StreamCodec.readUtf16String(ch);
        address = StreamCodec.readUtf16String(ch);
        city = StreamCodec.readUtf16String(ch);
        sourceVersion = StreamCodec.readLong(ch);
        expiresAt = StreamCodec.readLong(ch);
        createdAt = StreamCodec.readLong(ch);
        visitCount = StreamCodec.readLong(ch);
        score = StreamCodec.readLong(ch);
        rank = StreamCodec.readLong(ch);
        level = StreamCodec.readLong(ch);
        kind = StreamCodec.readInt(ch);
        type = StreamCodec.readLong(ch);
        mode = StreamCodec.readLong(ch);
        status = StreamCodec.readUtf16String(ch);
        version = StreamCodec.readLong(ch);
        return available();
    }

    @Override
    public final int receive(final ByteChannel ch) throws IOException {
        firstName = StreamCodec.readUtf16String(ch);
        lastName = StreamCodec.readUtf16String(ch);
        email = StreamCodec.readUtf16String(ch);
        phone = StreamCodec.readUtf16String(ch);
        zipCode = StreamCodec.readUtf16String(ch);
        address = StreamCodec.readUtf16String(ch);
        city = StreamCodec.readUtf16String(ch);
        sourceVersion = StreamCodec.readLong(ch);
        expiresAt = StreamCodec.readLong(ch);
        createdAt = StreamCodec.readLong(ch);
        visitCount = StreamCodec.readLong(ch);
        score = StreamCodec.readLong(ch);
        rank = StreamCodec.readLong(ch);
        level = StreamCodec.readLong(ch);
        kind = StreamCodec.readInt(ch);
        type = StreamCodec.readLong(ch);
        mode = StreamCodec.readLong(ch);
        status = StreamCodec.readUtf16String(ch);
        version = StreamCodec.readLong(ch);
        return available();
    }

    /**
     * A set's destination (TYPE_SEVEN, LOAD) is read as VmrNode items, the listings as BookRecord items.
     */
    @Override
    public final PacketIO createItem() {
        return replyFlags == TYPE_SEVEN || replyFlags == LOAD ? new VmrNode() : new BookRecord();
    }

}
