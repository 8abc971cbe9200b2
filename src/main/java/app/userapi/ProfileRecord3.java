/*
 * Encodes a request with command 1 and id 5312 whose body has fifteen fields. It starts with five
 * strings and two unsigned 32-bit numbers, then seven more strings, and ends with an int status.
 * send, receiveRequest and available() walk the fields in the same order, so any change to one
 * must be made in all three. receive reads nothing, and createItem and getEntry type the response
 * entries as LayoutRecord.
 */
package app.userapi;

import java.io.IOException;

public final class ProfileRecord3 extends ds.api.abstractapi.Request {

    public static final ds.api.abstractapi.RequestFlags KIND_A = new ds.api.abstractapi.RequestFlags(0, true, false, false, true);

    public String nickname;
    public String email;
    /**
     * bio is the only string sized without looking at its value: available() uses utf16Size(64),
     * so its term stays the same whatever bio holds.
     */
    public String bio;
    public String region;
    public String website;
    public long rank;
    public long score;

    public String server;
    public String domain;
    public String userName;
    public String password;
    public String credentialSet;
    public String clientId;
    public String clientName;
    public int status;

    @Override
    public final int getId() {
        return 5312;
    }

    @Override
    public final int getCommand() {
        return 1;
    }

    @Override
    public final int available() {
        // nickname and region use the bounded size helper with 80 and 50, the same bounds passed
        // to writeUtf16Bounded and readUtf16Bounded. A bound changed in one place but not the
        // others could make available() disagree with what is written.
        return ds.api.abstractapi.StreamCodec.utf16FieldSizeBounded(nickname, 80) + ds.api.abstractapi.StreamCodec.utf16FieldSize(email) + ds.api.abstractapi.StreamCodec.utf16Size(64) + ds.api.abstractapi.StreamCodec.utf16FieldSizeBounded(region, 50) + ds.api.abstractapi.StreamCodec.utf16FieldSize(website) + ds.api.abstractapi.StreamCodec.intSize() + ds.api.abstractapi.StreamCodec.intSize()
                + ds.api.abstractapi.StreamCodec.utf16FieldSize(server)
                + ds.api.abstractapi.StreamCodec.utf16FieldSize(domain)
                + ds.api.abstractapi.StreamCodec.utf16FieldSize(userName)
                + ds.api.abstractapi.StreamCodec.utf16FieldSize(password)
                + ds.api.abstractapi.StreamCodec.utf16FieldSize(credentialSet)
                + ds.api.abstractapi.StreamCodec.utf16FieldSize(clientId)
                + ds.api.abstractapi.StreamCodec.utf16FieldSize(clientName)
                + ds.api.abstractapi.StreamCodec.intSize();
    }

    @Override
    public final int receive(ds.api.abstractapi.ByteChannel ignored) {
        return 0;
    }

    @Override
    public final void send(ds.api.abstractapi.ByteChannel out) throws IOException {
        // Each bounded or fixed-length call here passes the same number as its matching read in
        // receiveRequest and its size term in available().
        ds.api.abstractapi.StreamCodec.writeUtf16Bounded(out, nickname, 80);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, email);
        ds.api.abstractapi.StreamCodec.writeFixedUtf16(out, bio, 64);
        ds.api.abstractapi.StreamCodec.writeUtf16Bounded(out, region, 50);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, website);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, rank);
        ds.api.abstractapi.StreamCodec.writeUInt32(out, score);
        // The seven strings from server to clientName follow rank and score, and receiveRequest
        // assigns them in this exact order.
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, server);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, domain);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, userName);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, password);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, credentialSet);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, clientId);
        ds.api.abstractapi.StreamCodec.writeUtf16String(out, clientName);
        ds.api.abstractapi.StreamCodec.writeInt(out, status);
    }

    @Override
    public final int receiveRequest(ds.api.abstractapi.ByteChannel in) throws IOException {
        nickname = ds.api.abstractapi.StreamCodec.readUtf16Bounded(in, 80);
        email = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        bio = ds.api.abstractapi.StreamCodec.readFixedUtf16(in, 64);
        region = ds.api.abstractapi.StreamCodec.readUtf16Bounded(in, 50);
        website = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        rank = ds.api.abstractapi.StreamCodec.readUInt32(in);
        score = ds.api.abstractapi.StreamCodec.readUInt32(in);

        server = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        domain = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        userName = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        password = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        credentialSet = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        clientId = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        clientName = ds.api.abstractapi.StreamCodec.readUtf16String(in);
        status = ds.api.abstractapi.StreamCodec.readInt(in);
        // Returned after all fields are read, so the string terms in available() measure the
        // values just assigned.
        return available();
    }

    @Override
    public final ds.api.abstractapi.PacketIO createItem() {
        return new LayoutRecord();
    }

    public final LayoutRecord getEntry(int index) {
        // Casts the entry at index in responseItems to LayoutRecord; an entry of any other type
        // throws ClassCastException.
        return (LayoutRecord) responseItems.get(index);
    }

}
