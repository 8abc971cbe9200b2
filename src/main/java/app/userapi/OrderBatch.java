/*
 * Request that carries one order's 13 fields and names SessionRecord3 as the type of its response
 * items. available sizes the fields, send writes them, and receiveRequest reads them back in the
 * same order and returns the size recomputed from what it read. receive reads nothing and returns
 * 0. getItem gives typed access to the parsed items.
 */
package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

public final class OrderBatch extends Request
{
/**
 * The three constants share every argument except the first, which runs 0, 1 and 2.
 */
public static final RequestFlags TYPE_STANDARD = new RequestFlags(0,true,false,false,true);
public static final RequestFlags TYPE_ADVANCED = new RequestFlags(1,true,false,false,true);
public static final RequestFlags TYPE_EXPERT = new RequestFlags(2,true,false,false,true);

/**
 * Unsigned fields are long so a full unsigned 32-bit value fits; each is sized with intSize and
 * sent with writeUInt32.
 */
public long orderId = 0;              /* unsigned */
public long customerId = 0;           /* unsigned */
public long shipmentId = 0;           /* unsigned */
public String orderNote = null;       /* string */
public long subtotal = 0;             /* unsigned */
public Date placedDate = null;        /* datetime */
public Date deliveredDate = null;     /* datetime */
public long total = 0;                /* unsigned */
public String street = null;          /* string */
public String cityName = null;        /* string */
public boolean isPaid = false;        /* boolean */
public int itemCount = 0;             /* integer */
public String couponCode = null;      /* string */

/**
 * Creates an empty orders batch request.
 */
public OrderBatch() {}

/**
 * Returns the known record identifier.
 */
@Override
public final int getId() {
  return 5088;
}

/**
 * Returns the known batch command code.
 */
@Override
public final int getCommand() {
  return 10;
}

/**
 * Creates an empty session record.
 */
@Override
public final PacketIO createItem() {
  // Each call returns a fresh, empty SessionRecord3; getItem casts collection elements to this
  // same type.
  return new SessionRecord3();
}

@Override
public final int available() {
  // Four string fields make the size depend on content. The other nine terms are fixed-size,
  // including the two dateSize terms for placedDate and deliveredDate.
  int self = 0;

  self += StreamCodec.intSize();                             /* orderId */
  self += StreamCodec.intSize();                             /* customerId */
  self += StreamCodec.intSize();                             /* shipmentId */
  self += StreamCodec.utf16FieldSize(orderNote);             /* orderNote */
  self += StreamCodec.intSize();                             /* subtotal */
  self += StreamCodec.dateSize();                            /* placedDate */
  self += StreamCodec.dateSize();                            /* deliveredDate */
  self += StreamCodec.intSize();                             /* total */
  self += StreamCodec.utf16FieldSize(street);                /* street */
  self += StreamCodec.utf16FieldSize(cityName);              /* cityName */
  self += StreamCodec.booleanSize();                         /* isPaid */
  self += StreamCodec.intSize();                             /* itemCount */
  self += StreamCodec.utf16FieldSize(couponCode);            /* couponCode */

  return self;
}

@Override
public final void send(ByteChannel h) throws IOException {
  // Write order is the wire layout; receiveRequest reads the same 13 values in this sequence.
  StreamCodec.writeUInt32(h, orderId);                     /* orderId. */
  StreamCodec.writeUInt32(h, customerId);                  /* customerId. */
  StreamCodec.writeUInt32(h, shipmentId);                  /* shipmentId. */
  StreamCodec.writeUtf16String(h, orderNote);              /* orderNote. */
  StreamCodec.writeUInt32(h, subtotal);                    /* subtotal. */
  StreamCodec.writeDate(h, placedDate);                    /* placedDate. */
  StreamCodec.writeDate(h, deliveredDate);                 /* deliveredDate. */
  StreamCodec.writeUInt32(h, total);                       /* total. */
  StreamCodec.writeUtf16String(h, street);                 /* street. */
  StreamCodec.writeUtf16String(h, cityName);               /* cityName. */
  // isPaid is the only boolean: it is sized by booleanSize and read back with readBoolean.
  StreamCodec.writeBoolean(h, isPaid);                     /* isPaid. */
  StreamCodec.writeInt(h, itemCount);                      /* itemCount. */
  StreamCodec.writeUtf16String(h, couponCode);             /* couponCode. */
}

@Override
public final int receive(ByteChannel h) {
  // Reads nothing and returns 0; receiveRequest parses the request body instead.
  return 0;
}

/**
 * Reads the batch fields from a stream.
 */
@Override
public final int receiveRequest(ByteChannel h) throws IOException {
  // Each read mirrors the write at the same position, so a skipped or reordered read puts every
  // later value in the wrong field.
  orderId = StreamCodec.readUInt32(h);            /* orderId */
  customerId = StreamCodec.readUInt32(h);         /* customerId */
  shipmentId = StreamCodec.readUInt32(h);         /* shipmentId */
  orderNote = StreamCodec.readUtf16String(h);   /* orderNote */
  subtotal = StreamCodec.readUInt32(h);           /* subtotal */
  placedDate = StreamCodec.readDate(h);           /* placedDate */
  deliveredDate = StreamCodec.readDate(h);        /* deliveredDate */
  total = StreamCodec.readUInt32(h);              /* total */
  street = StreamCodec.readUtf16String(h);      /* street */
  cityName = StreamCodec.readUtf16String(h);    /* cityName */
  isPaid = StreamCodec.readBoolean(h);            /* isPaid */
  itemCount = StreamCodec.readInt(h);           /* itemCount */
  couponCode = StreamCodec.readUtf16String(h);  /* couponCode */

  // Recomputed from the values just read, so the four strings count at their received lengths.
  return this.available();
}

/**
 * Gets a parsed item from the response collection.
 */
public final SessionRecord3 getItem(int index) {
  // The cast assumes the element is a SessionRecord3, the type createItem builds; any other type
  // throws ClassCastException.
  return (SessionRecord3)this.responseItems.get(index);
}

} /* class OrderBatch. */
