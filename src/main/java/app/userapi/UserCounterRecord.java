/*
 * Carries request 356, command 3, whose whole request body is the single int count; receive reads
 * nothing and reports zero bytes, and createReceiveItem returns a new UserCode.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Пакет 356, команда 3: единственное целое поле.
 */
public final class UserCounterRecord extends Request {

    public int count;

    public static final RequestFlags descriptor =
            new RequestFlags(0, true, false, false, true);

    /**
     * 0x164 is 356 decimal, as in the class comment.
     */
    @Override
    public final int getId() { return 0x164; }

    @Override
    public final int getCommand() { return 3; }

    @Override
    public final int receive(ByteChannel in) {
        return 0;
    }

    @Override
    public final PacketIO createReceiveItem() { return new UserCode(); }

    @Override
    public final int receiveRequest(ByteChannel in) throws IOException {
        count = StreamCodec.readInt(in);
        return available();
    }

    @Override
    public final int available() {
        // The size returned is the fixed 4 rather than the helper's value, so if send ever writes
        // count with a different width this constant must change with it.
        StreamCodec.intSize();
        // размер поля учтён константой 4
        return 4;
    }

    @Override
    public final void send(ByteChannel out) throws IOException {
        StreamCodec.writeInt(out, count);
    }
}
