/*
 * Serializes an account record of 23 fields to and from a ByteChannel through StreamCodec, one
 * field at a time in a fixed order. send writes each field, receive reads the same sequence back
 * into the fields, and available adds up the size of each field in that same order. Most strings
 * use the bounded calls with their own limit, and region is the only string that uses the
 * unbounded calls. receive returns available() computed from the values it has just read, so the
 * result describes the object's new state.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * In the shown code, the private fields are assigned only by receive and read only by send and
 * available. Callers can also set the public fields before calling send.
 */
public final class AccountSettings implements PacketIO {
    public long accountId;
    private String nickname;
    private long score;
    private String code;
    private long level;
    private String token;
    private long expiry;
    private int priority;
    public String region;
    public String city;
    private String street;
    public int zipCode;
    private double weight;
    public int quantity;
    public String phone;
    public long amount;
    private String email;
    private String fax;
    private String website;
    private long rank;
    private long createdAt;
    private long modifiedAt;
    public long checksum;

    // Encoded size of all fields.
    @Override
    public final int available() {
        // Each term lines up by position with one call in send. A bounded string is sized with the
        // same limit it is written with, so a field's sizing term, write call and read call have
        // to change together.
        int total = 0;
        total = total + StreamCodec.uint32Size();
        // The size of a string term depends on the field's current value, so the total changes
        // whenever nickname or any other string changes.
        total = total + StreamCodec.utf16FieldSizeBounded(nickname, 20);
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.utf16FieldSizeBounded(code, 10);
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.utf16FieldSizeBounded(token, 12);
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.intSize();
        // region is sized without a bound, which matches the unbounded write and read used for it.
        total = total + StreamCodec.utf16FieldSize(region);
        total = total + StreamCodec.utf16FieldSizeBounded(city, 20);
        total = total + StreamCodec.utf16FieldSizeBounded(street, 20);
        total = total + StreamCodec.intSize();
        total = total + StreamCodec.doubleSize();
        total = total + StreamCodec.intSize();
        total = total + StreamCodec.utf16FieldSizeBounded(phone, 15);
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.utf16FieldSizeBounded(email, 81);
        total = total + StreamCodec.utf16FieldSizeBounded(fax, 20);
        total = total + StreamCodec.utf16FieldSizeBounded(website, 31);
        total = total + StreamCodec.uint32Size();
        // createdAt and modifiedAt use long-sized slots, while the other long fields, such as rank
        // and checksum, use uint32-sized slots.
        total = total + StreamCodec.longSize();
        total = total + StreamCodec.longSize();
        total = total + StreamCodec.uint32Size();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws java.io.IOException {
        // The calls pass no field name, so the wire layout is simply this sequence. receive must
        // read in the same order with the same bounds, or every field after the first difference
        // is decoded from the wrong bytes.
        StreamCodec.writeUInt32(ch, accountId);
        StreamCodec.writeUtf16Bounded(ch, nickname, 20);
        StreamCodec.writeUInt32(ch, score);
        StreamCodec.writeUtf16Bounded(ch, code, 10);
        StreamCodec.writeUInt32(ch, level);
        StreamCodec.writeUtf16Bounded(ch, token, 12);
        StreamCodec.writeUInt32(ch, expiry);
        StreamCodec.writeInt(ch, priority);
        StreamCodec.writeUtf16String(ch, region);
        StreamCodec.writeUtf16Bounded(ch, city, 20);
        StreamCodec.writeUtf16Bounded(ch, street, 20);
        StreamCodec.writeInt(ch, zipCode);
        StreamCodec.writeDouble(ch, weight);
        StreamCodec.writeInt(ch, quantity);
        StreamCodec.writeUtf16Bounded(ch, phone, 15);
        StreamCodec.writeUInt32(ch, amount);
        StreamCodec.writeUtf16Bounded(ch, email, 81);
        StreamCodec.writeUtf16Bounded(ch, fax, 20);
        StreamCodec.writeUtf16Bounded(ch, website, 31);
        StreamCodec.writeUInt32(ch, rank);
        StreamCodec.writeLong(ch, createdAt);
        StreamCodec.writeLong(ch, modifiedAt);
        StreamCodec.writeUInt32(ch, checksum);
    }

    @Override
    public final int receive(ByteChannel ch) throws java.io.IOException {
        // Each assignment replaces the old value as soon as it is read. If a read throws
        // IOException partway through, the fields before it hold new values and the fields after
        // it keep their old ones.
        accountId = StreamCodec.readUInt32(ch);
        nickname = StreamCodec.readUtf16Bounded(ch, 20);
        score = StreamCodec.readUInt32(ch);
        code = StreamCodec.readUtf16Bounded(ch, 10);
        level = StreamCodec.readUInt32(ch);
        token = StreamCodec.readUtf16Bounded(ch, 12);
        expiry = StreamCodec.readUInt32(ch);
        priority = StreamCodec.readInt(ch);
        region = StreamCodec.readUtf16String(ch);
        city = StreamCodec.readUtf16Bounded(ch, 20);
        street = StreamCodec.readUtf16Bounded(ch, 20);
        zipCode = StreamCodec.readInt(ch);
        weight = StreamCodec.readDouble(ch);
        quantity = StreamCodec.readInt(ch);
        phone = StreamCodec.readUtf16Bounded(ch, 15);
        amount = StreamCodec.readUInt32(ch);
        email = StreamCodec.readUtf16Bounded(ch, 81);
        fax = StreamCodec.readUtf16Bounded(ch, 20);
        website = StreamCodec.readUtf16Bounded(ch, 31);
        rank = StreamCodec.readUInt32(ch);
        createdAt = StreamCodec.readLong(ch);
        modifiedAt = StreamCodec.readLong(ch);
        checksum = StreamCodec.readUInt32(ch);
        // The returned count is recomputed from the fields that were just read, not taken from the
        // channel.
        return available();
    }
}
