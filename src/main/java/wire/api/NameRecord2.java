/*
 * Carries a single UTF-16 string: send writes it, receive replaces text with the decoded value,
 * and available reports that string's encoded size.
 */
package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 *  This is NameRecord2, a PACKET+IO record holding a single string.
 */
public final class NameRecord2   implements  PacketIO {

    public String     text;

    @Override
    public final int   available() { return 0 + StreamCodec.utf16FieldSize( this.text ); }


    @Override
    public final void  send(ByteChannel  stream) throws IOException { StreamCodec.writeUtf16String( stream,   this.text ); }
    @Override
    public final int   receive(ByteChannel  stream) throws IOException { this.text = StreamCodec.readUtf16String( stream ); return this.available(); }
}
