/*
 * Serializes an account record to and from a ByteChannel through StreamCodec. send writes nine
 * fields in a fixed order and receive reads them back in that same order. available adds up the
 * encoded size of each field. The three methods share one layout: two unsigned 32-bit values, four
 * length-bearing UTF-16 strings, one fixed-width string, a boolean and a final 32-bit value.
 * Adding, removing or reordering a field must be done in all three at once, or the peer reads
 * misaligned bytes.
 */
package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 *  This is AccountRecord, a PACKET+IO record whose fields are written and read in declaration order.
 */
public final class  AccountRecord       implements  PacketIO {

    /**
     * Private, yet still written first on the wire; only receive assigns it, so its value comes
     * from the last received message.
     */
    private       long  sequence;    // 4-byte data item.
    public        long  amount;    // 4-byte data item.
    public        String   currency;
    public        String   holder;
    public        String   region;
    public        String   city;
    /**
     * Sized, written and read with the same width 20 in available, send and receive; changing one
     * of the three without the others breaks the byte count and every field after it.
     */
    public        String   fixedCode;    // written with length 20.
    public        boolean  active;
    public        long  balance;    // 4-byte data item.



    @Override
    public final int   available()  {
        int size  = 0;

        size += StreamCodec.intSize()            ;
        size += StreamCodec.intSize()            ;
        size += StreamCodec.utf16FieldSize ( this.currency );
        size += StreamCodec.utf16FieldSize ( this.holder );
        size += StreamCodec.utf16FieldSize ( this.region );
        size += StreamCodec.utf16FieldSize ( this.city );
        size += StreamCodec.fixedUtf16Size ( this.fixedCode, 20 );
        size += StreamCodec.booleanSize()        ;
        size += StreamCodec.intSize()            ;
        return size;                                      }



    @Override
    public final void  send(ByteChannel  stream) throws IOException  {

        StreamCodec.writeUInt32      ( stream,   this.sequence   );
        StreamCodec.writeUInt32      ( stream,   this.amount     );
        StreamCodec.writeUtf16String ( stream,   this.currency        );
        StreamCodec.writeUtf16String ( stream,   this.holder        );
        StreamCodec.writeUtf16String ( stream,   this.region        );
        StreamCodec.writeUtf16String ( stream,   this.city       );
        StreamCodec.writeFixedUtf16  ( stream,   this.fixedCode, 20  );
        StreamCodec.writeBoolean     ( stream,   this.active );
        StreamCodec.writeUInt32      ( stream,   this.balance    );                  }



    @Override
    public final int   receive(ByteChannel  stream) throws IOException  {

        this.sequence  = StreamCodec.readUInt32      ( stream );    // 4-byte data item.
        this.amount    = StreamCodec.readUInt32      ( stream );    // 4-byte data item.
        this.currency  = StreamCodec.readUtf16String ( stream );
        this.holder    = StreamCodec.readUtf16String ( stream );
        this.region    = StreamCodec.readUtf16String ( stream );
        this.city      = StreamCodec.readUtf16String ( stream );
        this.fixedCode = StreamCodec.readFixedUtf16  ( stream, 20 );   // read with length 20.
        this.active    = StreamCodec.readBoolean     ( stream );
        this.balance   = StreamCodec.readUInt32      ( stream );    // 4-byte data item.
        // Returns the size computed from the values just read, which equals the bytes consumed
        // only while available tallies exactly what send writes.
        return this.available();                                                                                }
}
