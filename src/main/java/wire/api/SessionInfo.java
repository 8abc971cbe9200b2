/*
 * Serializes a session record with StreamCodec as five unsigned 32-bit values, two UTF-16 strings
 * and one date, in the order send writes them. receive decodes in that same order and returns the
 * size that available computes from the decoded values. available groups some terms per line, but
 * its total still matches send field by field. A change to one of the three methods needs the same
 * change in the other two.
 */
package wire.api;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 *  This is SessionInfo, a PACKET+IO record whose fields are written and read in declaration order.
 */
public final class  SessionInfo implements PacketIO {

    public       long  id;     // 4-byte data item.
    public       String   token;
    public       Date   createdAt;     // date value
    public       long  version;     // 4-byte data item.
    public       String   label;
    public       long  flags;     // 4-byte data item.
    public       long  offset;     // 4-byte data item.
    public       long  length;     // 4-byte data item.


    @Override
    public final int   available()                                    {
        int size  = 0;

        size += StreamCodec.intSize()  + StreamCodec.utf16FieldSize  ( this.token );
        size += StreamCodec.dateSize();
        // The int here stands for version, which send writes before label; the three lines below
        // cover flags, offset and length.
        size += StreamCodec.intSize()  + StreamCodec.utf16FieldSize  ( this.label );
        size += StreamCodec.intSize()  ;
        size += StreamCodec.intSize()  ;
        size += StreamCodec.intSize()  ;
        return size;                                                                              }



    @Override
    public final void  send(ByteChannel  stream) throws IOException {

        StreamCodec.writeUInt32             ( stream,   this.id      );
        StreamCodec.writeUtf16String        ( stream,   this.token   );
        // The date sits between token and version; its width comes from dateSize, which must stay
        // in step with writeDate and readDate.
        StreamCodec.writeDate               ( stream,   this.createdAt );
        StreamCodec.writeUInt32             ( stream,   this.version );
        StreamCodec.writeUtf16String        ( stream,   this.label   );
        StreamCodec.writeUInt32             ( stream,   this.flags   );
        StreamCodec.writeUInt32             ( stream,   this.offset  );
        StreamCodec.writeUInt32             ( stream,   this.length  );       }


    @Override
    public final int   receive(ByteChannel  stream) throws IOException {

        this.id        = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        this.token     = StreamCodec.readUtf16String        ( stream );
        this.createdAt = StreamCodec.readDate               ( stream );   // date value
        this.version   = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        this.label     = StreamCodec.readUtf16String        ( stream );
        this.flags     = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        this.offset    = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        this.length    = StreamCodec.readUInt32             ( stream );   // 4-byte data item.
        return available();                                                                       }

}
