/*
 * Carries request 4000, command 1, as three name strings: first and last names bounded to 50 and a
 * middle name of fixed width 33. send, receiveRequest and available handle them in that order,
 * receive reads no response bytes and returns 0, and createReceiveItem returns a new PersonName.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Пакет 4000 (0xFA0), команда 1: имя пользователя.
 */
public final class UserNameRecord extends Request {

    public String firstName;
    public String lastName;
    public String middleName;

    public static final RequestFlags descriptor =
            new RequestFlags(0, true, false, false, true);

    @Override public final int getId()      { return 0xFA0; }
    @Override public final int getCommand() { return 1; }

    @Override
    public final int receive(ByteChannel in) {
        return 0;
    }

    @Override public final PacketIO createReceiveItem() { return new PersonName(); }

    @Override
    public final int receiveRequest(ByteChannel in) throws IOException {
        firstName = StreamCodec.readUtf16Bounded(in, 50);
        lastName = StreamCodec.readUtf16Bounded(in, 50);
        middleName = StreamCodec.readFixedUtf16(in, 33);
        return available();
    }

    @Override
    public final int available() {
        // The middle name adds utf16Size(33) regardless of its content, while the two bounded
        // names are sized from their values and the bound 50.
        return StreamCodec.utf16FieldSizeBounded(firstName, 50) + StreamCodec.utf16FieldSizeBounded(lastName, 50) + StreamCodec.utf16Size(33);
    }

    @Override
    public final void send(ByteChannel out) throws IOException {
        StreamCodec.writeUtf16Bounded(out, firstName, 50);
        StreamCodec.writeUtf16Bounded(out, lastName, 50);
        StreamCodec.writeFixedUtf16(out, middleName, 33);
    }
}
