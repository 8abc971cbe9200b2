package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * The static block builds flag code 0 with a different flag pattern and keeps no reference. Only
 * TYPE_SMALL, code 1, is public.
 */
public final class SnapshotQuery extends Request
{
static {
  /* Flag 0 is created but not kept. */
  new RequestFlags(0,true,false,true,false);
}

public static final RequestFlags TYPE_SMALL = new RequestFlags(1,true,false,false,true);

public long parcelId = 0;             /* unsigned */

public static final RequestFlags REQUEST_CODE = new RequestFlags(2, true, false, false, true);

public long snapshotId;
public long createdTicks;

/**
 * weightGrams, volumeCc and label are private, so within this class only receiveRequest sets them.
 * send writes whatever they hold, which is 0 and null on a new instance.
 */
private long weightGrams = 0;           /* unsigned */
private long volumeCc = 0;              /* unsigned */
private String label = null;            /* string */

/**
 * Creates an empty snapshot query.
 */
public SnapshotQuery() {}

/**
 * Returns the known record identifier.
 */
@Override
public final int getId() {
  return 5576;
}

/**
 * Returns the known command code.
 */
@Override
public final int getCommand() {
  return 1;
}

/**
 * Creates an empty range record.
 */
@Override
public final PacketIO createItem() {
  return new RangeRecord();
}

@Override
public final int available() {
  int self = 0;

  // Sized in the same order as send: three unsigned values, then the label.
  self += StreamCodec.intSize();                             /* Parcelid */
  self += StreamCodec.intSize();                             /* Weight. */
  self += StreamCodec.intSize();                             /* Volume. */
  self += StreamCodec.utf16FieldSize(label);                 /* Label. */

  return self
          + StreamCodec.intSize()
          + StreamCodec.longSize();
}

@Override
public final void send(ByteChannel h) throws IOException {
  StreamCodec.writeUInt32(h, parcelId);                    /* parcelId. */
  StreamCodec.writeUInt32(h, weightGrams);                 /* weightGrams. */
  StreamCodec.writeUInt32(h, volumeCc);                    /* volumeCc. */
  StreamCodec.writeUtf16String(h, label);                  /* label. */
  StreamCodec.writeUInt32(h, snapshotId);
  StreamCodec.writeLong(h, createdTicks);
}

@Override
public final int receive(ByteChannel h) {
  // Consumes nothing and returns 0.
  return 0;
}

/**
 * Reads the snapshot fields from a stream.
 */
@Override
public final int receiveRequest(ByteChannel h) throws IOException {
  parcelId = StreamCodec.readUInt32(h);           /* Parcelid */
  weightGrams = StreamCodec.readUInt32(h);        /* Weight. */
  volumeCc = StreamCodec.readUInt32(h);           /* Volume. */
  label = StreamCodec.readUtf16String(h);       /* Label. */

  snapshotId = StreamCodec.readUInt32(h);
  createdTicks = StreamCodec.readLong(h);
  // Returns the size recomputed from the decoded values.
  return this.available();
}

/**
 * Returns a parsed item from the response collection.
 */
public final RangeRecord getItem(int index) {
  // The cast assumes the stored item is a RangeRecord, the type createItem builds.
  return (RangeRecord)this.responseItems.get(index);
}

} /* class SnapshotQuery. */
