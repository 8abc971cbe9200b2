/*
 * Encodes a personal profile as four unbounded name strings, a java.util.Date, a signed long
 * score, a phone string and a boolean flag. send and receive walk the fields in the same order,
 * and available sums a size term for each one in that order. Any field added must go into all
 * three methods at the same position, or a reader will decode later fields from the wrong bytes.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class ProfileDetails2 implements PacketIO {
    public String givenName;
    public String familyName;
    public String middleName;
    /**
     * Private with no accessor here; only receive assigns it within this class.
     */
    private String nickname;
    /**
     * Sent through the codec's date encoding, whose size is given by dateSize.
     */
    public Date birthDate;
    /**
     * Written as a full signed long, not as uint32.
     */
    public long score;
    public String phone;
    public boolean active;

    @Override
    public final int available() {
        // The four name strings vary with their text; the date, the long and the boolean add fixed
        // sizes, and phone adds another variable term.
        return StreamCodec.utf16FieldSize(this.givenName) + StreamCodec.utf16FieldSize(this.familyName) + StreamCodec.utf16FieldSize(this.middleName) + StreamCodec.utf16FieldSize(this.nickname) + StreamCodec.dateSize() + StreamCodec.longSize() + StreamCodec.utf16FieldSize(this.phone) + StreamCodec.booleanSize();
    }

    @Override
    public final void send(final ByteChannel out) throws IOException {
        StreamCodec.writeUtf16String(out, this.givenName);
        StreamCodec.writeUtf16String(out, this.familyName);
        StreamCodec.writeUtf16String(out, this.middleName);
        StreamCodec.writeUtf16String(out, this.nickname);
        StreamCodec.writeDate(out, this.birthDate);
        StreamCodec.writeLong(out, this.score);
        StreamCodec.writeUtf16String(out, this.phone);
        StreamCodec.writeBoolean(out, this.active);
    }

    @Override
    public final int receive(final ByteChannel in) throws IOException {
        this.givenName = StreamCodec.readUtf16String(in);
        this.familyName = StreamCodec.readUtf16String(in);
        this.middleName = StreamCodec.readUtf16String(in);
        this.nickname = StreamCodec.readUtf16String(in);
        this.birthDate = StreamCodec.readDate(in);
        this.score = StreamCodec.readLong(in);
        this.phone = StreamCodec.readUtf16String(in);
        this.active = StreamCodec.readBoolean(in);
        // Recomputed from the fields just decoded.
        return this.available();
    }
}
