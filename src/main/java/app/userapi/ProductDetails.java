package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Lists the entries under a path (title) of a backup source; each entry comes back as a
 * NameCount item. rating is the kind of source. firstTag lists files and folders, txtNames lists
 * the names of a database source. The body fields travel in declaration order.
 */
public final class ProductDetails extends Request
{
    public static final RequestFlags firstTag = new RequestFlags(0, true, false, false, true);

    public static final RequestFlags txtNames = new RequestFlags(1, true, false, false, true);

    public int rating;
    public long views;
    public long price;
    public long stock;
    public String title;
    public String description;
    public String summary;
    public String category;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.intSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.longSize();
        total += StreamCodec.utf16FieldSize(title);
        total += StreamCodec.utf16FieldSize(description);
        total += StreamCodec.utf16FieldSize(summary);
        total += StreamCodec.utf16FieldSize(category);
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeInt(ch, rating);
        StreamCodec.writeLong(ch, views);
        StreamCodec.writeLong(ch, price);
        StreamCodec.writeLong(ch, stock);
        StreamCodec.writeUtf16String(ch, title);
        StreamCodec.writeUtf16String(ch, description);
        StreamCodec.writeUtf16String(ch, summary);
        StreamCodec.writeUtf16String(ch, category);
    }

    @Override
    public final int receiveRequest(ByteChannel ch) throws IOException
    {
        rating = StreamCodec.readInt(ch);
        views = StreamCodec.readLong(ch);
        price = StreamCodec.readLong(ch);
        stock = StreamCodec.readLong(ch);
        title = StreamCodec.readUtf16String(ch);
        description = StreamCodec.readUtf16String(ch);
        summary = StreamCodec.readUtf16String(ch);
        category = StreamCodec.readUtf16String(ch);
        return available();
    }

    @Override
    public final int receive(ByteChannel ch)
    {
        return 0;
    }

    @Override
    public final int getId()
    {
        return 7008;
    }

    @Override
    public final int getCommand()
    {
        return 1;
    }

    @Override
    public final PacketIO createItem()
    {
        return new NameCount();
    }
}
