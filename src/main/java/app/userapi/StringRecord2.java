package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Six UTF-16 string fields, written and read in declaration order. The wire format has no field
 * tags, so the order alone decides which value lands in which field.
 */
public final class StringRecord2 implements PacketIO {

    public String name;

    public String surname;

    public String email;

    public String phone;

    private String sessionToken;

    private String passwordHash;

    @Override
    public final int available() {
        int size = 0;
        size += StreamCodec.utf16FieldSize(name);
        size += StreamCodec.utf16FieldSize(surname);
        size += StreamCodec.utf16FieldSize(email);
        size += StreamCodec.utf16FieldSize(phone);
        size += StreamCodec.utf16FieldSize(sessionToken);
        size += StreamCodec.utf16FieldSize(passwordHash);
        return size;
    }

    @Override
    public final void send(ByteChannel client) throws IOException {
        StreamCodec.writeUtf16String(client, name);
        StreamCodec.writeUtf16String(client, surname);
        StreamCodec.writeUtf16String(client, email);
        StreamCodec.writeUtf16String(client, phone);
        StreamCodec.writeUtf16String(client, sessionToken);
        StreamCodec.writeUtf16String(client, passwordHash);
    }

    @Override
    public final int receive(ByteChannel client) throws IOException {
        name = StreamCodec.readUtf16String(client);
        surname = StreamCodec.readUtf16String(client);
        email = StreamCodec.readUtf16String(client);
        phone = StreamCodec.readUtf16String(client);
        sessionToken = StreamCodec.readUtf16String(client);
        passwordHash = StreamCodec.readUtf16String(client);
        return available();
    }
}
