package wire.api;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 *  This is EventRecord, a PACKET+IO record whose fields are written and read in declaration order.
 */
public final class EventRecord   implements PacketIO {

    /**
     * The layout is start, stop, label, delay, period, expiry. expiry is private, so it is set
     * only by receive().
     */
    public       long  start;    // 4-byte data item.
    public       long  stop;     // 4-byte data item.
    public       String   label;
    public       long  delay;     // 4-byte data item.
    public       long  period;     // 4-byte data item.
    private      Date      expiry;     // date value.

    /**
     * Four ints, one string and one date. Only the string part varies with content.
     */
    @Override
    public final int  available() {
        int size  = 0;

        size += StreamCodec.intSize()  ;
        size += StreamCodec.intSize()  ;
        size += StreamCodec.utf16FieldSize  ( this.label );
        size += StreamCodec.intSize()  ;
        size += StreamCodec.intSize()  ;
        size += StreamCodec.dateSize();
        return size;                                                                               }

    /**
     * expiry is written last. receive() depends on that position to decode it.
     */
    @Override
    public final void send(ByteChannel  stream) throws IOException {

        StreamCodec.writeUInt32             ( stream,   this.start   );  // 4-byte data item.
        StreamCodec.writeUInt32             ( stream,   this.stop    );  // 4-byte data item.
        StreamCodec.writeUtf16String        ( stream,   this.label   );
        StreamCodec.writeUInt32             ( stream,   this.delay   );  // 4-byte data item.
        StreamCodec.writeUInt32             ( stream,   this.period  );  // 4-byte data item.
        StreamCodec.writeDate               ( stream,   this.expiry  );  // date value.
    }


    /**
     * Mirrors send(). The returned size is recomputed from the decoded label.
     */
    @Override
    public final int  receive(ByteChannel  stream) throws IOException {

        this.start   = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        this.stop    = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        this.label   = StreamCodec.readUtf16String        ( stream );
        this.delay   = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        this.period  = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        this.expiry  = StreamCodec.readDate               ( stream );   // date value.
        return available();                                                                        }
}
