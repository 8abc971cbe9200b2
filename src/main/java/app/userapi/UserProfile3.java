package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Profile record that mixes 32-bit unsigned values, a date and three kinds of string encoding.
 */
public final class UserProfile3 implements PacketIO {

    public long id;

    public String username;

    public String displayName;

    public String bio;

    public Date createdAt;

    public String avatarUrl;

    public long lastLoginTime;

    public long updatedTime;

    public long expiryTime;

    public long rotationFrequency;
    public long setCount;
    public String userFrom;

    @Override
    public final int available() {
        int size = 0;
        size += StreamCodec.intSize();
        size += StreamCodec.utf16FieldSize(username);
        size += StreamCodec.utf16FieldSizeBounded(displayName, 50);
        size += StreamCodec.utf16Size(64);
        size += StreamCodec.dateSize();
        size += StreamCodec.utf16FieldSize(avatarUrl);
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        return size
                + StreamCodec.intSize()
                + StreamCodec.intSize()
                + StreamCodec.utf16FieldSize(userFrom);
    }

    @Override
    public final void send(ByteChannel client) throws IOException {
        // The id is carried as a 32-bit unsigned value, so only values from 0 to 4294967295 fit
        // the field.
        StreamCodec.writeUInt32(client, id);
        StreamCodec.writeUtf16String(client, username);
        // The display name uses the bounded form with a limit of 50, and receive must pass the
        // same limit.
        StreamCodec.writeUtf16Bounded(client, displayName, 50);
        // The bio is written as a fixed 64-character slot, so its encoded size does not depend on
        // its content.
        StreamCodec.writeFixedUtf16(client, bio, 64);
        StreamCodec.writeDate(client, createdAt);
        StreamCodec.writeUtf16String(client, avatarUrl);
        StreamCodec.writeUInt32(client, lastLoginTime);
        StreamCodec.writeUInt32(client, updatedTime);
        StreamCodec.writeUInt32(client, expiryTime);
        StreamCodec.writeUInt32(client, rotationFrequency);
        StreamCodec.writeUInt32(client, setCount);
        StreamCodec.writeUtf16String(client, userFrom);
    }

    @Override
    public final int receive(ByteChannel client) throws IOException {
        id = StreamCodec.readUInt32(client);
        username = StreamCodec.readUtf16String(client);
        displayName = StreamCodec.readUtf16Bounded(client, 50);
        bio = StreamCodec.readFixedUtf16(client, 64);
        createdAt = StreamCodec.readDate(client);
        avatarUrl = StreamCodec.readUtf16String(client);
        lastLoginTime = StreamCodec.readUInt32(client);
        updatedTime = StreamCodec.readUInt32(client);
        expiryTime = StreamCodec.readUInt32(client);
        rotationFrequency = StreamCodec.readUInt32(client);
        setCount = StreamCodec.readUInt32(client);
        userFrom = StreamCodec.readUtf16String(client);
        return available();
    }
}
