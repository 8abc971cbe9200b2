package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Wire record whose field order is its layout: available, send and receive must list the same eight
 * fields in the same order, or the other side reads bytes into the wrong fields.
 */
public final class SelectedOwner implements PacketIO
{
public long userId = 0;               /* unsigned */
public String nickName = null;        /* string */
public String token = null;           /* string */
public long createdAt = 0;            /* unsigned */

public String description;
public int kind;
public String label;
public String value;

/**
 * Creates an empty record.
 */
public SelectedOwner() {}

@Override
public final int available() {
  int self = 0;

  self += StreamCodec.intSize();                             /* userId. */
  // The bound of 80 also appears in send and receive. Change all three together, or the counted
  // size and the bytes written no longer agree.
  self += StreamCodec.utf16FieldSizeBounded(nickName, 80);   /* nickName. */
  self += StreamCodec.utf16FieldSize(token);                 /* token. */
  self += StreamCodec.intSize();                             /* createdAt. */

  return self
          + StreamCodec.utf16FieldSize(description)
          + StreamCodec.intSize()
          + StreamCodec.utf16FieldSize(label)
          + StreamCodec.utf16FieldSize(value);
}

@Override
public final void send(ByteChannel h) throws IOException {
  StreamCodec.writeUInt32(h, userId);                      /* userId. */
  StreamCodec.writeUtf16Bounded(h, nickName, 80);          /* nickName. */
  StreamCodec.writeUtf16String(h, token);                  /* token. */
  StreamCodec.writeUInt32(h, createdAt);                   /* createdAt. */
  StreamCodec.writeUtf16String(h, description);
  StreamCodec.writeInt(h, kind);
  StreamCodec.writeUtf16String(h, label);
  StreamCodec.writeUtf16String(h, value);
}

@Override
public final int receive(ByteChannel h) throws IOException {
  userId = StreamCodec.readUInt32(h);           /* userId. */
  nickName = StreamCodec.readUtf16Bounded(h, 80); /* nickName. */
  token = StreamCodec.readUtf16String(h);       /* token. */
  createdAt = StreamCodec.readUInt32(h);        /* createdAt. */

  description = StreamCodec.readUtf16String(h);
  kind = StreamCodec.readInt(h);
  label = StreamCodec.readUtf16String(h);
  value = StreamCodec.readUtf16String(h);
  // Returns the size recomputed from the values just read, not a count taken from the channel.
  return this.available();
}

} /* class SelectedOwner. */
