/*
 * Maps request 238, command 21, in two directions. The outgoing part is seven public fields, name
 * to sequence, that send writes, receiveRequest reads back in the same order and available sizes.
 * The incoming part is read by receive into eleven fields, ten private ones plus the public
 * nickname, and its size is summed there from the values just read; send never writes these.
 * createReceiveItem returns a new OrderRecord4.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Пакет 238, команда 21: профиль пользователя.
 */
public final class UserProfileRecord extends Request {

    public String name;
    public String email;
    public Date createdAt;
    public Date updatedAt;
    public int age;
    public boolean active;
    public long sequence;
    private String contactName;
    private String contactEmail;
    private String city;
    private String zipCode;
    private String phone;
    private String mobile;
    private String fax;
    private int level;
    private String country;
    private String region;
    public String nickname;

    public static final RequestFlags descriptor =
            new RequestFlags(0, true, true, false, true);

    @Override
    public final int getId() { return 238; }

    @Override
    public final int getCommand() { return 21; }

    @Override
    public final int receive(ByteChannel in) throws IOException {
        // Each bound used in a read, such as 61 for contactEmail or 5 for zipCode, is repeated in
        // the size sum at the end of this method; the two must match or the returned count will
        // not describe the bytes consumed.
        contactName = StreamCodec.readUtf16Bounded(in, 50);
        contactEmail = StreamCodec.readUtf16Bounded(in, 61);
        city = StreamCodec.readUtf16Bounded(in, 30);
        zipCode = StreamCodec.readUtf16Bounded(in, 5);
        phone = StreamCodec.readUtf16Bounded(in, 10);
        mobile = StreamCodec.readUtf16Bounded(in, 21);
        fax = StreamCodec.readUtf16Bounded(in, 21);
        level = StreamCodec.readInt(in);
        country = StreamCodec.readUtf16Bounded(in, 50);
        region = StreamCodec.readUtf16Bounded(in, 30);
        // nickname is the only unbounded string in the response, sized with utf16FieldSize rather
        // than the bounded form.
        nickname = StreamCodec.readUtf16String(in);
        return StreamCodec.utf16FieldSizeBounded(contactName, 50) + StreamCodec.utf16FieldSizeBounded(contactEmail, 61) + StreamCodec.utf16FieldSizeBounded(city, 30) + StreamCodec.utf16FieldSizeBounded(zipCode, 5) + StreamCodec.utf16FieldSizeBounded(phone, 10) + StreamCodec.utf16FieldSizeBounded(mobile, 21) + StreamCodec.utf16FieldSizeBounded(fax, 21) + StreamCodec.intSize() + StreamCodec.utf16FieldSizeBounded(country, 50) + StreamCodec.utf16FieldSizeBounded(region, 30) + StreamCodec.utf16FieldSize(nickname);
    }

    @Override
    public final PacketIO createReceiveItem() { return new OrderRecord4(); }

    @Override
    public final int receiveRequest(ByteChannel in) throws IOException {
        name = StreamCodec.readUtf16String(in);
        email = StreamCodec.readUtf16Bounded(in, 50);
        createdAt = StreamCodec.readDate(in);
        updatedAt = StreamCodec.readDate(in);
        age = StreamCodec.readInt(in);
        active = StreamCodec.readBoolean(in);
        sequence = StreamCodec.readUInt32(in);
        // The size comes from available over the decoded values, not from a running count, so
        // available must track any change to these reads.
        return available();
    }

    @Override
    public final int available() {
        return StreamCodec.utf16FieldSize(name) + StreamCodec.utf16FieldSizeBounded(email, 50) + StreamCodec.dateSize() + StreamCodec.dateSize() + StreamCodec.intSize() + StreamCodec.booleanSize() + StreamCodec.uint32Size();
    }

    @Override
    public final void send(ByteChannel out) throws IOException {
        StreamCodec.writeUtf16String(out, name);
        StreamCodec.writeUtf16Bounded(out, email, 50);
        StreamCodec.writeDate(out, createdAt);
        StreamCodec.writeDate(out, updatedAt);
        StreamCodec.writeInt(out, age);
        StreamCodec.writeBoolean(out, active);
        StreamCodec.writeUInt32(out, sequence);
    }
}
