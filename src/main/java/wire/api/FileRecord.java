/*
 * Encodes a file-description record on a ByteChannel with StreamCodec as three unsigned 32-bit
 * values interleaved with three UTF-16 strings. send fixes the wire order, receive reads the
 * fields back in that order, and available adds up the encoded size of each in the same sequence,
 * so the three methods must change together.
 */
package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 *  This is FileRecord, a PACKET+IO record whose fields are written and read in declaration order.
 */
public final class FileRecord    implements PacketIO   {

    public       long  code;     // 4-byte data item.
    public       String   title;
    public       String   path;
    /**
     * A 4-byte item sent fourth, after path and before owner.
     */
    public       long  size;     // 4-byte data item.
    public       String   owner;
    public       long  revision;     // 4-byte data item.


    @Override
    public final int   available()                                     {
        // This local counter shadows the size field, so inside available the field is reachable
        // only as this.size.
        int size  = 0;

        size += StreamCodec.intSize()  ;
        size += StreamCodec.utf16FieldSize  ( this.title );
        size += StreamCodec.utf16FieldSize  ( this.path );
        size += StreamCodec.intSize()  ;
        size += StreamCodec.utf16FieldSize  ( this.owner );
        size += StreamCodec.intSize()  ;
        return size;                                                                              }



    @Override
    public final void  send(ByteChannel  stream) throws IOException {

        StreamCodec.writeUInt32             ( stream,   this.code    );
        StreamCodec.writeUtf16String        ( stream,   this.title   );
        StreamCodec.writeUtf16String        ( stream,   this.path    );
        StreamCodec.writeUInt32             ( stream,   this.size    );
        StreamCodec.writeUtf16String        ( stream,   this.owner   );
        StreamCodec.writeUInt32             ( stream,   this.revision );                         }


    @Override
    public final int   receive(ByteChannel  stream) throws IOException {

        // Reads must follow send's order exactly; a single out-of-place read shifts every later
        // field.
        this.code     = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        this.title    = StreamCodec.readUtf16String        ( stream );
        this.path     = StreamCodec.readUtf16String        ( stream );
        this.size     = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        this.owner    = StreamCodec.readUtf16String        ( stream );
        this.revision = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        // Reports the byte size recomputed from the strings just read, not a count taken from the
        // channel.
        return this.available();                                                                  }

}
