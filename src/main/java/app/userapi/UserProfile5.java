/*
 * Carries a user id, a name, a registration date, a level and a score as a PacketIO packet. send
 * and receive handle the fields in that order through StreamCodec, and available sums their sizes.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class UserProfile5 implements PacketIO {
    /**
     * Sent as an unsigned 32-bit value, so only 0 to 4294967295 can round-trip.
     */
    public long userId;
    public String userName;
    /** 注册时间。 */
    private Date createdAt;
    /**
     * level and score are private signed ints that only receive sets within this class.
     */
    private int level;
    private int score;

    @Override
    public final int available() {
        int c = 0;
        c += (StreamCodec.intSize());
        // 用户名
        c += (StreamCodec.utf16FieldSize(userName));
        c += (StreamCodec.dateSize());
        c += (StreamCodec.intSize());
        c += (StreamCodec.intSize());
        return c;
    }

    @Override
    public final void send(ByteChannel stream) throws IOException {
        StreamCodec.writeUInt32(stream, userId);
        StreamCodec.writeUtf16String(stream, userName);
        StreamCodec.writeDate(stream, createdAt);
        StreamCodec.writeInt(stream, level);
        StreamCodec.writeInt(stream, score);
    }

    @Override
    public final int receive(ByteChannel stream) throws IOException {
        userId = StreamCodec.readUInt32(stream);
        userName = StreamCodec.readUtf16String(stream);
        createdAt = StreamCodec.readDate(stream);
        level = StreamCodec.readInt(stream);
        score = StreamCodec.readInt(stream);
        // The size is computed from the fields just read, so the string length of userName
        // determines the result.
        return available();
    }
}
