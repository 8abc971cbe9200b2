package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Table restore of a database file. The body is the database path (phone) and the table name.
 * secondTag loads the tables of the file as TableInfo items, thirdTag cancels that load, and
 * columnsTag sends the chosen columns of one table as ColumnItem items.
 */
public final class ContactInfo2 extends Request
{
    public static final RequestFlags secondTag = new RequestFlags(1, true, false, false, true);

    public static final RequestFlags thirdTag = new RequestFlags(2, true, false, false, false);

    public static final RequestFlags columnsTag = new RequestFlags(3, true, false, true, false);

    public String phone;

    public String tableName;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(phone);
        total += StreamCodec.utf16FieldSize(tableName);
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, phone);
        StreamCodec.writeUtf16String(ch, tableName);
    }

    @Override
    public final int receiveRequest(ByteChannel ch) throws IOException
    {
        phone = StreamCodec.readUtf16String(ch);
        tableName = StreamCodec.readUtf16String(ch);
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
        return 7005;
    }

    @Override
    public final int getCommand()
    {
        return 1;
    }

    @Override
    public final PacketIO createItem()
    {
        return new TableInfo();
    }
}
