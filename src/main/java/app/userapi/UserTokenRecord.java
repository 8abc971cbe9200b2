/*
 * Maps request 332, command 13, whose request is seven session fields and whose response is the
 * single value expiresAt. send, receiveRequest and available cover sessionId through revoked in
 * one shared order, while receive reads only expiresAt and reports 4 bytes. All fields but
 * sessionId are private, so they are filled and sent only through these methods. createReceiveItem
 * returns a new AccountSettings.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Пакет 332, команда 13: токен сессии пользователя.
 */
public final class UserTokenRecord extends Request {

    public long sessionId;
    private String token;
    private String device;
    private String agent;
    private String ipAddress;
    private long issuedAt;
    private boolean revoked;
    private long expiresAt;

    /**
     * descriptor is final and left unassigned here, so the static block below must set it exactly
     * once.
     */
    public static final RequestFlags descriptor;

    static {
        new RequestFlags(0, true, false, false, false);
        descriptor = new RequestFlags(1, true, false, false, true);
        new RequestFlags(2, true, true, false, false);
    }

    @Override
    public final int getId() { return 332; }

    @Override
    public final int getCommand() { return 13; }

    @Override
    public final int receive(ByteChannel in) throws IOException {
        expiresAt = StreamCodec.readUInt32(in);
        // receive reports the fixed 4 for the one uint32 value read above, whatever uint32Size
        // returns.
        StreamCodec.uint32Size();
        // размер поля учтён константой 4
        return 4;
    }

    @Override
    public final PacketIO createReceiveItem() { return new AccountSettings(); }

    @Override
    public final int receiveRequest(ByteChannel in) throws IOException {
        sessionId = StreamCodec.readUInt32(in);
        token = StreamCodec.readUtf16Bounded(in, 20);
        device = StreamCodec.readUtf16Bounded(in, 81);
        agent = StreamCodec.readUtf16Bounded(in, 31);
        ipAddress = StreamCodec.readUtf16Bounded(in, 20);
        issuedAt = StreamCodec.readUInt32(in);
        revoked = StreamCodec.readBoolean(in);
        return available();
    }

    @Override
    public final int available() {
        // sessionId is counted as the fixed 4 instead of through uint32Size, while issuedAt
        // further on goes through the helper; both are written by writeUInt32 in send.
        StreamCodec.uint32Size();
        // размер sessionId учтён константой 4
        return 4 + StreamCodec.utf16FieldSizeBounded(token, 20) + StreamCodec.utf16FieldSizeBounded(device, 81) + StreamCodec.utf16FieldSizeBounded(agent, 31) + StreamCodec.utf16FieldSizeBounded(ipAddress, 20) + StreamCodec.uint32Size() + StreamCodec.booleanSize();
    }

    @Override
    public final void send(ByteChannel out) throws IOException {
        StreamCodec.writeUInt32(out, sessionId);
        StreamCodec.writeUtf16Bounded(out, token, 20);
        StreamCodec.writeUtf16Bounded(out, device, 81);
        StreamCodec.writeUtf16Bounded(out, agent, 31);
        StreamCodec.writeUtf16Bounded(out, ipAddress, 20);
        StreamCodec.writeUInt32(out, issuedAt);
        StreamCodec.writeBoolean(out, revoked);
    }
}
