/*
 * Encodes request 218, command 23, as eighteen fields that send writes, receiveRequest reads and
 * available sizes, all three walking the same order from userId to loyaltyId. The response side
 * carries nothing: receive consumes no bytes and returns 0, while createReceiveItem hands back a
 * new UsageWindow. Strings come in three shapes, matched one to one across the three methods:
 * unbounded ones sized from the value, bounded ones sized from the value plus a bound, and fixed
 * ones of width 33 sized from the width alone.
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
 * Пакет 218, команда 23: подробные данные пользователя.
 */
public final class UserDetailRecord extends Request {

    public String userId;
    public String firstName;
    public String lastName;
    public String displayName;
    public long score;
    public String homeCity;
    public String workCity;
    public String bio;
    public int visits;
    public String website;
    public Date joinedAt;
    public long points;
    public long rewards;
    public Date lastSeen;
    /**
     * locale is private yet still travels both ways, being read, sized and sent like its public
     * neighbours.
     */
    private String locale;
    public String timezone;
    public String language;
    public long loyaltyId;

    public static final RequestFlags descriptor =
            new RequestFlags(0, true, false, false, true);

    @Override
    public final int getId() { return 218; }

    @Override
    public final int getCommand() { return 23; }

    @Override
    public final int receive(ByteChannel in) {
        return 0;
    }

    @Override
    public final PacketIO createReceiveItem() { return new UsageWindow(); }

    @Override
    public final int receiveRequest(ByteChannel in) throws IOException {
        userId = StreamCodec.readUtf16String(in);
        // firstName and language are the two fixed-width fields; available counts them with
        // utf16Size(33), which takes no string, so their share of the size is the same whatever
        // they hold.
        firstName = StreamCodec.readFixedUtf16(in, 33);
        lastName = StreamCodec.readUtf16Bounded(in, 84);
        displayName = StreamCodec.readUtf16Bounded(in, 50);
        score = StreamCodec.readUInt32(in);
        // The bound differs per field, for example 8 here and 80 for workCity; each bound appears
        // three times, here, in available and in send, and all three must agree.
        homeCity = StreamCodec.readUtf16Bounded(in, 8);
        workCity = StreamCodec.readUtf16Bounded(in, 80);
        bio = StreamCodec.readUtf16Bounded(in, 50);
        visits = StreamCodec.readInt(in);
        website = StreamCodec.readUtf16Bounded(in, 50);
        joinedAt = StreamCodec.readDate(in);
        points = StreamCodec.readUInt32(in);
        rewards = StreamCodec.readUInt32(in);
        lastSeen = StreamCodec.readDate(in);
        locale = StreamCodec.readUtf16Bounded(in, 10);
        timezone = StreamCodec.readUtf16Bounded(in, 50);
        language = StreamCodec.readFixedUtf16(in, 33);
        loyaltyId = StreamCodec.readUInt32(in);
        // Returning available() ties the reported byte count to the values just decoded, so a
        // change to any read must be mirrored there.
        return available();
    }

    @Override
    public final int available() {
        return StreamCodec.utf16FieldSize(userId) + StreamCodec.utf16Size(33) + StreamCodec.utf16FieldSizeBounded(lastName, 84) + StreamCodec.utf16FieldSizeBounded(displayName, 50) + StreamCodec.uint32Size() + StreamCodec.utf16FieldSizeBounded(homeCity, 8) + StreamCodec.utf16FieldSizeBounded(workCity, 80) + StreamCodec.utf16FieldSizeBounded(bio, 50) + StreamCodec.intSize() + StreamCodec.utf16FieldSizeBounded(website, 50) + StreamCodec.dateSize() + StreamCodec.uint32Size() + StreamCodec.uint32Size() + StreamCodec.dateSize() + StreamCodec.utf16FieldSizeBounded(locale, 10) + StreamCodec.utf16FieldSizeBounded(timezone, 50) + StreamCodec.utf16Size(33) + StreamCodec.uint32Size();
    }

    @Override
    public final void send(ByteChannel out) throws IOException {
        StreamCodec.writeUtf16String(out, userId);
        StreamCodec.writeFixedUtf16(out, firstName, 33);
        StreamCodec.writeUtf16Bounded(out, lastName, 84);
        StreamCodec.writeUtf16Bounded(out, displayName, 50);
        StreamCodec.writeUInt32(out, score);
        StreamCodec.writeUtf16Bounded(out, homeCity, 8);
        StreamCodec.writeUtf16Bounded(out, workCity, 80);
        StreamCodec.writeUtf16Bounded(out, bio, 50);
        StreamCodec.writeInt(out, visits);
        StreamCodec.writeUtf16Bounded(out, website, 50);
        StreamCodec.writeDate(out, joinedAt);
        StreamCodec.writeUInt32(out, points);
        StreamCodec.writeUInt32(out, rewards);
        StreamCodec.writeDate(out, lastSeen);
        StreamCodec.writeUtf16Bounded(out, locale, 10);
        StreamCodec.writeUtf16Bounded(out, timezone, 50);
        StreamCodec.writeFixedUtf16(out, language, 33);
        StreamCodec.writeUInt32(out, loyaltyId);
    }
}
