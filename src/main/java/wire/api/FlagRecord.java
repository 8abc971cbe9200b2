/*
 * Writes a caption string followed by a boolean to a ByteChannel and reads them back in the same
 * order. available sums their StreamCodec sizes, so callers can learn the encoded length before
 * sending.
 */
package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 *  This is FlagRecord, a PACKET+IO record holding a caption and a boolean flag.
 */
public final class FlagRecord     implements  PacketIO {

    public String   caption;
    public boolean  visible;

    @Override
    public final int   available()                                  {
        int size  = 0;

        size += StreamCodec.utf16FieldSize ( this.caption );
        size += StreamCodec.booleanSize()        ;
        return size;                                     }


    @Override
    public final void  send(ByteChannel  stream) throws IOException  {

        StreamCodec.writeUtf16String ( stream,   this.caption );
        StreamCodec.writeBoolean     ( stream,   this.visible );                    }


    @Override
    public final int   receive(ByteChannel  stream) throws IOException  {

        this.caption = StreamCodec.readUtf16String ( stream );
        this.visible = StreamCodec.readBoolean  ( stream );
        // Returns the encoded size of the values just read; it follows from the caption's length
        // and is not read from the stream.
        return this.available();                                                                               }
}
