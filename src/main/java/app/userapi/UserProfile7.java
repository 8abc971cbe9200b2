/*
 * Serializes a 15-field record over a ByteChannel with StreamCodec. All five strings are bounded,
 * and they are followed by counters split between the 64-bit long calls and the unsigned 32-bit
 * calls, plus one Date and a signed int edition. send, receive and available follow the same
 * order, and receive returns available() for the values it has just read.
 */
package app.userapi;

import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class UserProfile7 implements PacketIO {
    public String title;
    public String author;
    public String publisher;
    public String summary;
    public long pageCount;
    public long wordCount;
    public long fileSize;
    public java.util.Date publishedDate;
    public int edition;
    public String language;
    public long revision;
    public long rating;
    public long copies;
    public long views;
    public long lastAccess;

    // Encoded size of all fields.
    @Override
    public final int available() {
        // Every string term is bounded, so each string's sizing call must carry the same limit as
        // its write and read calls: title 80, author 50, publisher 50, summary 81 and language 20.
        int total = 0;
        total = total + StreamCodec.utf16FieldSizeBounded(title, 80);
        total = total + StreamCodec.utf16FieldSizeBounded(author, 50);
        total = total + StreamCodec.utf16FieldSizeBounded(publisher, 50);
        total = total + StreamCodec.utf16FieldSizeBounded(summary, 81);
        // pageCount, revision, copies and lastAccess take long-sized slots, while wordCount,
        // fileSize, rating and views take uint32-sized slots. Switching a field from one kind to
        // the other in only one method shifts every later field.
        total = total + StreamCodec.longSize();
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.uint32Size();
        // The date field's width is taken from dateSize. It must stay in step with whatever
        // writeDate emits.
        total = total + StreamCodec.dateSize();
        total = total + StreamCodec.intSize();
        total = total + StreamCodec.utf16FieldSizeBounded(language, 20);
        total = total + StreamCodec.longSize();
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.longSize();
        total = total + StreamCodec.uint32Size();
        total = total + StreamCodec.longSize();
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws java.io.IOException {
        // The write order, including where the Date and the int edition fall between the counters,
        // is the layout that receive decodes field by field.
        StreamCodec.writeUtf16Bounded(ch, title, 80);
        StreamCodec.writeUtf16Bounded(ch, author, 50);
        StreamCodec.writeUtf16Bounded(ch, publisher, 50);
        StreamCodec.writeUtf16Bounded(ch, summary, 81);
        StreamCodec.writeLong(ch, pageCount);
        StreamCodec.writeUInt32(ch, wordCount);
        StreamCodec.writeUInt32(ch, fileSize);
        StreamCodec.writeDate(ch, publishedDate);
        StreamCodec.writeInt(ch, edition);
        StreamCodec.writeUtf16Bounded(ch, language, 20);
        StreamCodec.writeLong(ch, revision);
        StreamCodec.writeUInt32(ch, rating);
        StreamCodec.writeLong(ch, copies);
        StreamCodec.writeUInt32(ch, views);
        StreamCodec.writeLong(ch, lastAccess);
    }

    @Override
    public final int receive(ByteChannel ch) throws java.io.IOException {
        // Each read overwrites its field immediately, so an IOException partway through leaves
        // earlier fields new and later fields as they were.
        title = StreamCodec.readUtf16Bounded(ch, 80);
        author = StreamCodec.readUtf16Bounded(ch, 50);
        publisher = StreamCodec.readUtf16Bounded(ch, 50);
        summary = StreamCodec.readUtf16Bounded(ch, 81);
        pageCount = StreamCodec.readLong(ch);
        wordCount = StreamCodec.readUInt32(ch);
        fileSize = StreamCodec.readUInt32(ch);
        publishedDate = StreamCodec.readDate(ch);
        edition = StreamCodec.readInt(ch);
        language = StreamCodec.readUtf16Bounded(ch, 20);
        revision = StreamCodec.readLong(ch);
        rating = StreamCodec.readUInt32(ch);
        copies = StreamCodec.readLong(ch);
        views = StreamCodec.readUInt32(ch);
        lastAccess = StreamCodec.readLong(ch);
        // Returns the size recomputed from the decoded strings and counters, not a byte count
        // taken from the channel.
        return available();
    }
}
