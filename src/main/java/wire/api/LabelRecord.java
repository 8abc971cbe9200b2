/*
 * Serializes a serial number and two strings with StreamCodec: one unsigned 32-bit value, then
 * kind, then detail. send and receive walk that order, and available sums the matching encoded
 * sizes.
 */
package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 *  This is LabelRecord, a PACKET+IO record whose fields are written and read in declaration order.
 */
public final class  LabelRecord   implements  PacketIO {

    public         long  serial;    // 4-byte data item.
    public         String   kind;
    public         String   detail;



    @Override
    public final int   available()                                          {
        int size  = 0;

        size += StreamCodec.intSize()  ;
        // kind and detail appear here without this., which resolves to the same fields because no
        // local shares their names.
        size += StreamCodec.utf16FieldSize   ( kind );
        size += StreamCodec.utf16FieldSize   ( detail );
        return size;                            }


    @Override
    public final void  send(ByteChannel  stream) throws IOException {

        StreamCodec.writeUInt32      ( stream,   this.serial   );
        StreamCodec.writeUtf16String ( stream,   this.kind      );
        StreamCodec.writeUtf16String ( stream,   this.detail      );         }


    @Override
    public final int   receive(ByteChannel  stream) throws IOException  {

        this.serial = StreamCodec.readUInt32      ( stream );   // 4-byte data item.
        this.kind   = StreamCodec.readUtf16String ( stream );
        this.detail = StreamCodec.readUtf16String ( stream );
        // The returned size depends on the lengths of kind and detail as just decoded.
        return this.available();                                                                       }
}
