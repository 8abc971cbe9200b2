/*
 * Carries a book's descriptive text, its publishing numbers, three counters and three trailing
 * strings as one PacketIO packet. available adds up the encoded size of every field, send writes
 * the fields to a ByteChannel, and receive reads them back in the same sequence. receive then
 * returns the size recomputed from what it decoded. The three methods share only the object's
 * fields, so an instance needs no setup before it is sent or filled.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Nineteen fields are written in declaration order: strings as UTF-16 fields, the long fields as
 * unsigned 32-bit values, and edition as an int. Adding a field means changing send, receive and
 * available together at the same position.
 */
public class BookRecord implements PacketIO {
    public String title;

    public String author;

    public String publisher;

    /**
     * Written and read as an unsigned 32-bit value, so only 0 to 4294967295 can come back
     * unchanged after a round trip.
     */
    public long publishTime;

    /**
     * Signed int on the wire, written with writeInt and read with readInt, unlike the long fields
     * around it.
     */
    public int edition;

    public String isbn;

    /**
     * Also an unsigned 32-bit value, so a size above 4294967295 cannot round-trip unchanged.
     */
    public long size;

    public String language;

    public String format;

    public String category;

    private String notes;

    public String summary;

    private String coverUrl;

    /**
     * rating, views and downloads go out as three consecutive unsigned 32-bit values in this
     * order.
     */
    public long rating;

    public long views;

    public long downloads;

    /**
     * name, clientName and port are the last three strings on the wire, after downloads; port
     * travels as text, not as a number.
     */
    public String name;
    public String clientName;
    public String port;

    @Override
    public int available() {
        // Running total in send's order: string slots use utf16FieldSize of the value held now, so
        // the result changes whenever a string field changes.
        int c = 0;
        c += (StreamCodec.utf16FieldSize(this.title));
        c += (StreamCodec.utf16FieldSize(this.author));
        c += (StreamCodec.utf16FieldSize(this.publisher));
        // These two slots are publishTime and edition; the slot after isbn is size, and the three
        // after coverUrl are rating, views and downloads.
        c += (StreamCodec.intSize());
        c += (StreamCodec.intSize());
        c += (StreamCodec.utf16FieldSize(this.isbn));
        c += (StreamCodec.intSize());
        c += (StreamCodec.utf16FieldSize(this.language));
        c += (StreamCodec.utf16FieldSize(this.format));
        c += (StreamCodec.utf16FieldSize(this.category));
        c += (StreamCodec.utf16FieldSize(this.notes));
        c += (StreamCodec.utf16FieldSize(this.summary));
        c += (StreamCodec.utf16FieldSize(this.coverUrl));
        c += (StreamCodec.intSize());
        c += (StreamCodec.intSize());
        c += (StreamCodec.intSize());
        // The final three strings are added here, matching the last three writes in send.
        return c
                + StreamCodec.utf16FieldSize(name)
                + StreamCodec.utf16FieldSize(clientName)
                + StreamCodec.utf16FieldSize(port);
    }

    @Override
    public void send(ByteChannel stream) throws IOException {
        // The write order is the wire format: swapping two writes of the same type still produces
        // readable bytes, but receive would place the values in the wrong fields.
        StreamCodec.writeUtf16String(stream, this.title);
        StreamCodec.writeUtf16String(stream, this.author);
        StreamCodec.writeUtf16String(stream, this.publisher);
        StreamCodec.writeUInt32(stream, this.publishTime);
        StreamCodec.writeInt(stream, this.edition);
        StreamCodec.writeUtf16String(stream, this.isbn);
        StreamCodec.writeUInt32(stream, this.size);
        StreamCodec.writeUtf16String(stream, this.language);
        StreamCodec.writeUtf16String(stream, this.format);
        StreamCodec.writeUtf16String(stream, this.category);
        StreamCodec.writeUtf16String(stream, this.notes);
        StreamCodec.writeUtf16String(stream, this.summary);
        StreamCodec.writeUtf16String(stream, this.coverUrl);
        StreamCodec.writeUInt32(stream, this.rating);
        StreamCodec.writeUInt32(stream, this.views);
        StreamCodec.writeUInt32(stream, this.downloads);
        StreamCodec.writeUtf16String(stream, name);
        StreamCodec.writeUtf16String(stream, clientName);
        StreamCodec.writeUtf16String(stream, port);
    }

    @Override
    public int receive(ByteChannel stream) throws IOException {
        // Fields are assigned one by one, so if the codec throws an IOException partway, the
        // fields read so far keep their new values and the rest keep their old ones.
        this.title = StreamCodec.readUtf16String(stream);
        this.author = StreamCodec.readUtf16String(stream);
        this.publisher = StreamCodec.readUtf16String(stream);
        this.publishTime = StreamCodec.readUInt32(stream);
        this.edition = StreamCodec.readInt(stream);
        this.isbn = StreamCodec.readUtf16String(stream);
        this.size = StreamCodec.readUInt32(stream);
        this.language = StreamCodec.readUtf16String(stream);
        this.format = StreamCodec.readUtf16String(stream);
        this.category = StreamCodec.readUtf16String(stream);
        this.notes = StreamCodec.readUtf16String(stream);
        this.summary = StreamCodec.readUtf16String(stream);
        this.coverUrl = StreamCodec.readUtf16String(stream);
        this.rating = StreamCodec.readUInt32(stream);
        this.views = StreamCodec.readUInt32(stream);
        this.downloads = StreamCodec.readUInt32(stream);
        name = StreamCodec.readUtf16String(stream);
        clientName = StreamCodec.readUtf16String(stream);
        port = StreamCodec.readUtf16String(stream);
        // The return value is computed from the decoded fields rather than counted from the
        // stream, so it equals the bytes consumed only while available and receive describe the
        // same layout.
        return this.available();
    }
}
