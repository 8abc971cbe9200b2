package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 *  This is CounterRecord, a PACKET+IO record whose fields are written and read in declaration order.
 */
public final class CounterRecord   implements PacketIO    {

    /**
     * The layout is key, tag, weekdays, hours, seed. seed is private but still travels on the wire as the
     * last int.
     */
    public       long  key;    // 4-byte data value.
    public       String   tag;
    public       long  weekdays;    // 4-byte data value.
    public       long  hours;    // 4-byte data value.
    private      long  seed;    // 4-byte data value.

    /**
     * Four ints and one string. The string part makes the size depend on the current tag.
     */
    @Override
    public final int   available()                                                      {
        int size  = 0;

        size += StreamCodec.intSize()            ;
        size += StreamCodec.utf16FieldSize     ( this.tag );
        size += StreamCodec.intSize()            ;
        size += StreamCodec.intSize()            ;
        size += StreamCodec.intSize()            ;
        return size;                 }


    /**
     * Write order is the wire layout. receive() relies on seed being last.
     */
    @Override
    public final void  send(ByteChannel  stream)  throws IOException  {

        StreamCodec.writeUInt32      ( stream,   this.key      );
        StreamCodec.writeUtf16String ( stream,   this.tag      );
        StreamCodec.writeUInt32      ( stream,   this.weekdays      );
        StreamCodec.writeUInt32      ( stream,   this.hours      );
        StreamCodec.writeUInt32      ( stream,   this.seed     );                        }



    /**
     * Mirrors send(). The returned size is recomputed from the decoded tag.
     */
    @Override
    public final int   receive(ByteChannel  stream) throws IOException  {

        this.key      = StreamCodec.readUInt32      ( stream );   // 4-byte data value.
        this.tag      = StreamCodec.readUtf16String ( stream );
        this.weekdays      = StreamCodec.readUInt32      ( stream );   // 4-byte data value.
        this.hours      = StreamCodec.readUInt32      ( stream );   // 4-byte data value.
        this.seed     = StreamCodec.readUInt32      ( stream );   // 4-byte data value.
        return this.available();                                                                                }

}
