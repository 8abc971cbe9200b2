/*
 * Request with eight outgoing fields, ending in height, whose strings use three StreamCodec
 * encodings. title is bounded at 80 and avatarUrl at 50; nickname, path, author and summary are
 * plain; bio has a fixed width of 64. send, receiveRequest and available walk the same order, so
 * any limit changed in one of them must change in all three.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Request whose body is four strings, each using a different length rule, then path, author,
 * summary and height. Its reply fields are
 * read straight into this object by receive.
 */
public final class ProfileRecord extends Request {

    public long userId;
    public long score;
    public long joinedAt;
    public String title;
    public String nickname;
    public String bio;
    public String avatarUrl;
    /**
     * Private and set only by receive. Nothing in this class reads it back out.
     */
    private String email;


    /**
     * Constants with first arguments 5 and 6 are declared here, and the one with 0 is declared at
     * the end of the class.
     */
    public static final RequestFlags KIND_5 = new RequestFlags(5, true, true, false, true);

    public static final RequestFlags KIND_6 = new RequestFlags(6, true, true, true, true);

    public String path;
    public String author;
    public String summary;
    public int height;

    @Override
    public final int available() {
        // Sizes in send order. title is bounded by 80, then nickname, then bio, then avatarUrl
        // bounded by 50.
        int available = 0;
        available += StreamCodec.utf16FieldSizeBounded(title, 80);
        available += StreamCodec.utf16FieldSize(nickname);
        String bioValue = bio;
        // Uses the fixed width 64 rather than bio's text, so this term stays constant whatever bio
        // holds.
        available += StreamCodec.utf16Size(64);
        available += StreamCodec.utf16FieldSizeBounded(avatarUrl, 50);
        // The four trailing terms add path, author, summary and one int for height.
        return available
                + StreamCodec.utf16FieldSize(path)
                + StreamCodec.utf16FieldSize(author)
                + StreamCodec.utf16FieldSize(summary)
                + StreamCodec.intSize();
    }

    @Override
    public final int receive(final ByteChannel channel) throws IOException {
        // Reply fields are read in wire order. email's bound of 80 is repeated in the size sum
        // below.
        userId = StreamCodec.readUInt32(channel);
        score = StreamCodec.readUInt32(channel);
        joinedAt = StreamCodec.readUInt32(channel);
        email = StreamCodec.readUtf16Bounded(channel, 80);
        int available = 0;
        long userIdValue = userId;
        available += StreamCodec.intSize();
        long scoreValue = score;
        available += StreamCodec.intSize();
        long joinedAtValue = joinedAt;
        available += StreamCodec.intSize();
        available += StreamCodec.utf16FieldSizeBounded(email, 80);
        return available;
    }

    @Override
    public final void send(final ByteChannel channel) throws IOException {
        StreamCodec.writeUtf16Bounded(channel, title, 80);
        StreamCodec.writeUtf16String(channel, nickname);
        // Fixed width 64, matching readFixedUtf16(channel, 64) in receiveRequest and utf16Size(64)
        // in available.
        StreamCodec.writeFixedUtf16(channel, bio, 64);
        StreamCodec.writeUtf16Bounded(channel, avatarUrl, 50);
        StreamCodec.writeUtf16String(channel, path);
        StreamCodec.writeUtf16String(channel, author);
        StreamCodec.writeUtf16String(channel, summary);
        StreamCodec.writeInt(channel, height);
    }

    @Override
    public final int receiveRequest(final ByteChannel channel) throws IOException {
        title = StreamCodec.readUtf16Bounded(channel, 80);
        nickname = StreamCodec.readUtf16String(channel);
        bio = StreamCodec.readFixedUtf16(channel, 64);
        avatarUrl = StreamCodec.readUtf16Bounded(channel, 50);
        path = StreamCodec.readUtf16String(channel);
        author = StreamCodec.readUtf16String(channel);
        summary = StreamCodec.readUtf16String(channel);
        height = StreamCodec.readInt(channel);
        // All eight fields are set before sizing, so the string terms use the parsed values.
        return available();
    }

    @Override
    public final int getId() {
        return 5306;
    }

    @Override
    public final PacketIO createItem() {
        // Builds a new CountedRecord on every call.
        return new CountedRecord();
    }

    @Override
    public final int getCommand() {
        return 2;
    }

    public static final RequestFlags KIND_0 = new RequestFlags(0, true, true, false, false);
}
