package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 *  This is ProfileRecord2, a PACKET+IO record whose fields are written and read in declaration order.
 */
public final class ProfileRecord2  implements PacketIO  {

    /**
     * The layout is id, name, then eight ints. checksum is private but is still written and read
     * as the last field.
     */
    public       long  id;    // 4-byte data value.
    public       String   name;
    public       long  retentionFlags;    // 4-byte data value.
    public       long  height;    // 4-byte data value.
    public       long  depth;    // 4-byte data value.
    public       long  weight;    // 4-byte data value.
    public       long  rate;    // 4-byte data value.
    public       long  limit;    // 4-byte data value.
    public       long  offset;    // 4-byte data value.
    private      long           checksum;    // 4-byte data value.

    /**
     * One int for id, the name field, then eight more ints, nine ints in all. A change to the
     * field count must be made here, in send() and in receive().
     */
    @Override
    public final int   available()                                                    {
        int size  = 0;

        size += StreamCodec.intSize();
        size += StreamCodec.utf16FieldSize ( this.name );
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        size += StreamCodec.intSize();
        return size;                }



    /**
     * The order here defines the layout. checksum goes out last, with whatever value this instance
     * currently holds.
     */
    @Override
    public final void  send(ByteChannel  stream) throws IOException {

        StreamCodec.writeUInt32      ( stream,   this.id   );
        StreamCodec.writeUtf16String ( stream,   this.name );
        StreamCodec.writeUInt32      ( stream,   this.retentionFlags );
        StreamCodec.writeUInt32      ( stream,   this.height );
        StreamCodec.writeUInt32      ( stream,   this.depth );
        StreamCodec.writeUInt32      ( stream,   this.weight );
        StreamCodec.writeUInt32      ( stream,   this.rate );
        StreamCodec.writeUInt32      ( stream,   this.limit );
        StreamCodec.writeUInt32      ( stream,   this.offset );
        StreamCodec.writeUInt32      ( stream,   this.checksum );                 }


    /**
     * Must read exactly as send() writes. The fixed-width tail after name means a mis-sized name
     * shifts all eight following ints.
     */
    @Override
    public final int   receive(ByteChannel  stream) throws IOException {

        this.id       = StreamCodec.readUInt32      ( stream );   // 4-byte data value.
        this.name     = StreamCodec.readUtf16String ( stream );
        this.retentionFlags    = StreamCodec.readUInt32      ( stream );   // 4-byte data value.
        this.height   = StreamCodec.readUInt32      ( stream );   // 4-byte data value.
        this.depth    = StreamCodec.readUInt32      ( stream );   // 4-byte data value.
        this.weight   = StreamCodec.readUInt32      ( stream );   // 4-byte data value.
        this.rate     = StreamCodec.readUInt32      ( stream );   // 4-byte data value.
        this.limit    = StreamCodec.readUInt32      ( stream );   // 4-byte data value.
        this.offset   = StreamCodec.readUInt32      ( stream );   // 4-byte data value.
        // checksum is only assigned here and is not checked against anything in this class.
        this.checksum = StreamCodec.readUInt32      ( stream );   // 4-byte data value.
        return this.available();                                                                                }
}
