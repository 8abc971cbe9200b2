package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Wide customer record. Every field is positional, so adding one means editing available, send and
 * receive at the same position.
 */
public final class CustomerRecord implements PacketIO {

    public String firstName;

    public String lastName;

    public String street;

    public String city;

    public String region;

    public String postalCode;

    public String country;

    public Date birthDate;

    public String phone;

    public long version;

    public long size;

    public boolean active;

    public boolean verified;

    public boolean locked;

    public boolean deleted;

    public String role;

    public String team;

    public String department;

    public String jobTitle;

    public String manager;

    public String notes;

    @Override
    public final int available() {
        int size = 0;
        size += StreamCodec.utf16FieldSize(firstName);
        size += StreamCodec.utf16FieldSize(lastName);
        size += StreamCodec.utf16FieldSize(street);
        size += StreamCodec.utf16FieldSize(city);
        size += StreamCodec.utf16FieldSize(region);
        size += StreamCodec.utf16FieldSize(postalCode);
        size += StreamCodec.utf16FieldSize(country);
        size += StreamCodec.floatSize();
        size += StreamCodec.utf16FieldSize(phone);
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.flagSize();
        size += StreamCodec.flagSize();
        size += StreamCodec.flagSize();
        size += StreamCodec.flagSize();
        size += StreamCodec.utf16FieldSize(role);
        size += StreamCodec.utf16FieldSize(team);
        size += StreamCodec.utf16FieldSize(department);
        size += StreamCodec.utf16FieldSize(jobTitle);
        size += StreamCodec.utf16FieldSize(manager);
        size += StreamCodec.utf16FieldSize(notes);
        return size;
    }

    @Override
    public final void send(ByteChannel client) throws IOException {
        StreamCodec.writeUtf16String(client, firstName);
        StreamCodec.writeUtf16String(client, lastName);
        StreamCodec.writeUtf16String(client, street);
        StreamCodec.writeUtf16String(client, city);
        StreamCodec.writeUtf16String(client, region);
        StreamCodec.writeUtf16String(client, postalCode);
        StreamCodec.writeUtf16String(client, country);
        // The birth date sits between the country and phone strings, and readDate must consume
        // exactly what writeDate produced.
        StreamCodec.writeDate(client, birthDate);
        StreamCodec.writeUtf16String(client, phone);
        // Version and size are 32-bit unsigned values, each limited to 0 through 4294967295.
        StreamCodec.writeUInt32(client, version);
        StreamCodec.writeUInt32(client, size);
        // The four status flags go out in the fixed order active, verified, locked, deleted.
        StreamCodec.writeBoolean(client, active);
        StreamCodec.writeBoolean(client, verified);
        StreamCodec.writeBoolean(client, locked);
        StreamCodec.writeBoolean(client, deleted);
        StreamCodec.writeUtf16String(client, role);
        StreamCodec.writeUtf16String(client, team);
        StreamCodec.writeUtf16String(client, department);
        StreamCodec.writeUtf16String(client, jobTitle);
        StreamCodec.writeUtf16String(client, manager);
        StreamCodec.writeUtf16String(client, notes);
    }

    @Override
    public final int receive(ByteChannel client) throws IOException {
        firstName = StreamCodec.readUtf16String(client);
        lastName = StreamCodec.readUtf16String(client);
        street = StreamCodec.readUtf16String(client);
        city = StreamCodec.readUtf16String(client);
        region = StreamCodec.readUtf16String(client);
        postalCode = StreamCodec.readUtf16String(client);
        country = StreamCodec.readUtf16String(client);
        birthDate = StreamCodec.readDate(client);
        phone = StreamCodec.readUtf16String(client);
        version = StreamCodec.readUInt32(client);
        size = StreamCodec.readUInt32(client);
        active = StreamCodec.readBoolean(client);
        verified = StreamCodec.readBoolean(client);
        locked = StreamCodec.readBoolean(client);
        deleted = StreamCodec.readBoolean(client);
        role = StreamCodec.readUtf16String(client);
        team = StreamCodec.readUtf16String(client);
        department = StreamCodec.readUtf16String(client);
        jobTitle = StreamCodec.readUtf16String(client);
        manager = StreamCodec.readUtf16String(client);
        notes = StreamCodec.readUtf16String(client);
        // The returned size is recomputed from the values just read, not counted from the bytes
        // consumed.
        return available();
    }
}
