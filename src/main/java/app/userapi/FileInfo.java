/*
 * Serializes an entry of nine fields: two unsigned ids, four strings, two dates and a long. send
 * writes them and receive reads them back in the same order, then returns available recomputed
 * from the read values. startId and endId are private and only receive assigns them, so a fresh
 * instance sends them as 0.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class FileInfo implements PacketIO
{
/**
 * Set only by receive and changed by no other member, so both start at 0 and stay 0 until a
 * receive.
 */
private long startId = 0;             /* unsigned */
private long endId = 0;               /* unsigned */
public String title = null;           /* string */
public String location = null;        /* string */
public Date startTime = null;         /* datetime */
public Date endTime = null;           /* datetime */
public String notes = null;           /* string */
public String organizer = null;       /* string */
/**
 * Written with writeLong and read with readLong as a full 64-bit value, unlike the unsigned ids
 * above.
 */
public long priority = 0;             /* long */

/**
 * Creates an empty file information packet.
 */
public FileInfo() {}

@Override
public final int available() {
int self = 0;

self += StreamCodec.intSize();                             /* startId. */
self += StreamCodec.intSize();                             /* endId. */
self += StreamCodec.utf16FieldSize(title);                 /* title. */
self += StreamCodec.utf16FieldSize(location);              /* Location. */
self += StreamCodec.floatSize();                           /* Starttime. */
self += StreamCodec.floatSize();                           /* Endtime. */
self += StreamCodec.utf16FieldSize(notes);                 /* Notes. */
self += StreamCodec.utf16FieldSize(organizer);             /* Organizer. */
self += StreamCodec.longSize();                            /* Priority. */

return self;
}

@Override
public final void send(ByteChannel h) throws IOException {
StreamCodec.writeUInt32(h, startId);                     /* Startid. */
StreamCodec.writeUInt32(h, endId);                       /* Endid. */
StreamCodec.writeUtf16String(h, title);                  /* Title. */
StreamCodec.writeUtf16String(h, location);               /* Location. */
// The two dates sit between the title and location strings and the notes and organizer strings;
// receive reads them back at the same position with readDate.
StreamCodec.writeDate(h, startTime);                     /* Starttime. */
StreamCodec.writeDate(h, endTime);                       /* Endtime. */
StreamCodec.writeUtf16String(h, notes);                  /* Notes. */
StreamCodec.writeUtf16String(h, organizer);              /* Organizer. */
StreamCodec.writeLong(h, priority);                      /* Priority. */
}

@Override
public final int receive(ByteChannel h) throws IOException {
startId = StreamCodec.readUInt32(h);            /* Startid. */
endId = StreamCodec.readUInt32(h);              /* Endid. */
title = StreamCodec.readUtf16String(h);       /* Title. */
location = StreamCodec.readUtf16String(h);    /* Location. */
startTime = StreamCodec.readDate(h);            /* Starttime. */
endTime = StreamCodec.readDate(h);              /* Endtime. */
notes = StreamCodec.readUtf16String(h);       /* Notes. */
organizer = StreamCodec.readUtf16String(h);   /* Organizer. */
priority = StreamCodec.readLong(h);             /* Priority. */

// Recomputed from the values just read, so title, location, notes and organizer count at their
// received lengths.
return this.available();
}

} /* class FileInfo. */
