/*
 * Encodes a request under command 17 and id 262. send writes the fields in the order title,
 * subtitle, code, note, description, region, token, then the six fields from userName to
 * altPassword. receiveRequest reads them back in that same order, and available adds up the size
 * of each one in that order. Bounded fields keep the same limit (80, 50, 255, 50) in all three
 * methods. code and token are fixed-width fields of 33 units. No response fields exist, so receive
 * consumes nothing, and createItem returns a new MessageRecord.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;
import java.io.IOException;

/**
 * Request message whose payload is thirteen UTF-16 text fields; send, receiveRequest and available
 * must list them in the same order with the same bounds.
 */
public final class AccountInfo extends Request {

    public String title;

    public String subtitle;

    public String code;

    public String note;

    /**
     * Private and with no setter in this class, so only receiveRequest gives it a value; until
     * then it holds null, and send writes whatever it currently holds.
     */
    private String description;

    public String region;

    public String token;

    public String userName;
    public String password;
    public String path;
    public String service;
    public String altUserName;
    public String altPassword;

    @Override
    public final int available() {
        int result = 0;
        result += StreamCodec.utf16FieldSizeBounded(title, 80);
        result += StreamCodec.utf16FieldSizeBounded(subtitle, 50);
        // Fixed-width fields are sized from the width alone, so code and token add the same amount
        // whatever text they hold.
        result += StreamCodec.utf16Size(33);
        // note has no bound, so its size follows its full length, like the six fields summed at
        // the return.
        result += StreamCodec.utf16FieldSize(note);
        result += StreamCodec.utf16FieldSizeBounded(description, 255);
        result += StreamCodec.utf16FieldSizeBounded(region, 50);
        result += StreamCodec.utf16Size(33);
        // The six unbounded trailing fields are summed here; adding or moving a field in this
        // expression has to be mirrored in send and receiveRequest, or the size and the wire
        // layout drift apart.
        return result
                + StreamCodec.utf16FieldSize(userName)
                + StreamCodec.utf16FieldSize(password)
                + StreamCodec.utf16FieldSize(path)
                + StreamCodec.utf16FieldSize(service)
                + StreamCodec.utf16FieldSize(altUserName)
                + StreamCodec.utf16FieldSize(altPassword);
    }

    @Override
    public final int getCommand() {
        return 17;
    }

    @Override
    public final int getId() {
        return 262;
    }

    @Override
    public final int receive(ByteChannel buffer) {
        // No response fields are read, so zero is reported.
        return 0;
    }

    @Override
    public final int receiveRequest(ByteChannel buffer) throws IOException {
        title = StreamCodec.readUtf16Bounded(buffer, 80);
        subtitle = StreamCodec.readUtf16Bounded(buffer, 50);
        code = StreamCodec.readFixedUtf16(buffer, 33);
        note = StreamCodec.readUtf16String(buffer);
        description = StreamCodec.readUtf16Bounded(buffer, 255);
        region = StreamCodec.readUtf16Bounded(buffer, 50);
        token = StreamCodec.readFixedUtf16(buffer, 33);
        userName = StreamCodec.readUtf16String(buffer);
        password = StreamCodec.readUtf16String(buffer);
        path = StreamCodec.readUtf16String(buffer);
        service = StreamCodec.readUtf16String(buffer);
        altUserName = StreamCodec.readUtf16String(buffer);
        altPassword = StreamCodec.readUtf16String(buffer);
        // Returns the size recomputed from the values just decoded, which is why every field is
        // assigned before this call.
        return available();
    }

    @Override
    public final void send(ByteChannel buffer) throws IOException {
        StreamCodec.writeUtf16Bounded(buffer, title, 80);
        StreamCodec.writeUtf16Bounded(buffer, subtitle, 50);
        StreamCodec.writeFixedUtf16(buffer, code, 33);
        StreamCodec.writeUtf16String(buffer, note);
        StreamCodec.writeUtf16Bounded(buffer, description, 255);
        StreamCodec.writeUtf16Bounded(buffer, region, 50);
        StreamCodec.writeFixedUtf16(buffer, token, 33);
        StreamCodec.writeUtf16String(buffer, userName);
        StreamCodec.writeUtf16String(buffer, password);
        StreamCodec.writeUtf16String(buffer, path);
        StreamCodec.writeUtf16String(buffer, service);
        StreamCodec.writeUtf16String(buffer, altUserName);
        StreamCodec.writeUtf16String(buffer, altPassword);
    }

    @Override
    public final PacketIO createItem() {
        return new MessageRecord();
    }

    public static final RequestFlags HEADER_SPEC = new RequestFlags(
        0,
        true,
        false,
        false,
        true
    );
}
