/*
 * Serializes a labelled measurement of four fields: a string, a double, a date and an unsigned id.
 * available sums their sizes, send writes them, and receive reads them back in that order before
 * returning the recomputed size.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class FileItem implements PacketIO
{
public String label = null;           /* string */
public double value = 0.0D;           /* double */
public Date recordedAt = null;        /* datetime */
/**
 * long, so the full unsigned 32-bit range from readUInt32 fits.
 */
public long sampleId = 0;             /* unsigned */

/**
 * Creates an empty item.
 */
public FileItem() {}

@Override
public final int available() {
  int self = 0;

  self += StreamCodec.utf16FieldSize(label);                 /* Label. */
  self += StreamCodec.doubleSize();                          /* Value. */
  self += StreamCodec.dateSize();                            /* Recordedat. */
  self += StreamCodec.intSize();                             /* Sampleid. */

  // Only the label's term depends on the data; the other three terms take no argument and are
  // fixed.
  return self;
}

@Override
public final void send(ByteChannel h) throws IOException {
StreamCodec.writeUtf16String(h, label);                  /* label. */
StreamCodec.writeDouble(h, value);                       /* value. */
StreamCodec.writeDate(h, recordedAt);                    /* recordedAt. */
StreamCodec.writeUInt32(h, sampleId);                    /* sampleId. */
}

@Override
public final int receive(ByteChannel h) throws IOException {
  label = StreamCodec.readUtf16String(h);       /* Label. */
  value = StreamCodec.readDouble(h);            /* Value. */
  recordedAt = StreamCodec.readDate(h);           /* Recordedat. */
  sampleId = StreamCodec.readUInt32(h);           /* Sampleid. */

  return this.available();
}

} /* class FileItem. */
