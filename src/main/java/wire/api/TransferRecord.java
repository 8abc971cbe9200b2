/*
 * Encodes a transfer record through StreamCodec as two unsigned 32-bit values, two strings, two
 * more 32-bit values and two more strings. send defines that wire order and receive consumes the
 * fields in the identical order. available sums each field's encoded size in the same sequence, so
 * callers can size a buffer or frame before sending. Four strings make the total depend on text
 * lengths, so it must be recomputed after any field changes.
 */
package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 *  This is TransferRecord, a PACKET+IO record whose fields are written and read in declaration order.
 */
public final class TransferRecord    implements PacketIO   {

    public       long  startTime;     // 4-byte data item.
    public       long  endTime;     // 4-byte data item.
    public       String   title;
    public       String   note;
    public       long  priority;     // 4-byte data item.
    public       long  retries;     // 4-byte data item.
    public       String   author;
    public       String   source;


    @Override
    public final int   available()                                    {
        int size  = 0;

        // One term per field, in send's order; a new field needs a term here as well as a write
        // and a read.
        size += StreamCodec.intSize()  ;
        size += StreamCodec.intSize()  ;
        size += StreamCodec.utf16FieldSize  ( this.title );
        size += StreamCodec.utf16FieldSize  ( this.note );
        size += StreamCodec.intSize()  ;
        size += StreamCodec.intSize()  ;
        size += StreamCodec.utf16FieldSize  ( this.author );
        size += StreamCodec.utf16FieldSize  ( this.source );
        return size;                                                                              }



    @Override
    public final void  send(ByteChannel  stream) throws IOException {

        StreamCodec.writeUInt32             ( stream,   this.startTime );
        StreamCodec.writeUInt32             ( stream,   this.endTime );
        StreamCodec.writeUtf16String        ( stream,   this.title   );
        StreamCodec.writeUtf16String        ( stream,   this.note    );
        StreamCodec.writeUInt32             ( stream,   this.priority );
        StreamCodec.writeUInt32             ( stream,   this.retries );
        StreamCodec.writeUtf16String        ( stream,   this.author  );
        StreamCodec.writeUtf16String        ( stream,   this.source  );       }


    @Override
    public final int   receive(ByteChannel  stream) throws IOException {

        // The first two reads fill startTime and endTime; swapping their order would exchange the
        // two values while still consuming the same bytes.
        this.startTime = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        this.endTime   = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        this.title     = StreamCodec.readUtf16String        ( stream );
        this.note      = StreamCodec.readUtf16String        ( stream );
        this.priority  = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        this.retries   = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        this.author    = StreamCodec.readUtf16String        ( stream );
        this.source    = StreamCodec.readUtf16String        ( stream );
        // Returns the size recomputed from the four decoded strings and four numbers.
        return available();                                                                       }

}
