package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Lists the folders under a path; the folders come back as NamePair items. amountCents is the
 * kind of listing. The five strings, version and amountCents always travel; currency and cvv
 * (the mode and the filter) follow only for kind 17.
 */
public final class PaymentDetails extends Request
{
    public static final RequestFlags thirdTag = new RequestFlags(2, true, false, false, true);

    public String bankCode;
    public String cardNumber;
    public String holderName;
    public String expiry;
    public String routing;
    public int version;
    public long amountCents;
    public int currency;
    public String cvv;

    @Override
    public final int available()
    {
        int total = 0;
        total += StreamCodec.utf16FieldSize(bankCode);
        total += StreamCodec.utf16FieldSize(cardNumber);
        total += StreamCodec.utf16FieldSize(holderName);
        total += StreamCodec.utf16FieldSize(expiry);
        total += StreamCodec.utf16FieldSize(routing);
        total += StreamCodec.intSize();
        total += StreamCodec.longSize();
        if (amountCents == 17L)
        {
            total += StreamCodec.intSize();
            total += StreamCodec.utf16FieldSize(cvv);
        }
        return total;
    }

    @Override
    public final void send(ByteChannel ch) throws IOException
    {
        StreamCodec.writeUtf16String(ch, bankCode);
        StreamCodec.writeUtf16String(ch, cardNumber);
        StreamCodec.writeUtf16String(ch, holderName);
        StreamCodec.writeUtf16String(ch, expiry);
        StreamCodec.writeUtf16String(ch, routing);
        StreamCodec.writeInt(ch, version);
        StreamCodec.writeLong(ch, amountCents);
        if (amountCents == 17L)
        {
            StreamCodec.writeInt(ch, currency);
            StreamCodec.writeUtf16String(ch, cvv);
        }
    }

    @Override
    public final int receiveRequest(ByteChannel ch) throws IOException
    {
        bankCode = StreamCodec.readUtf16String(ch);
        cardNumber = StreamCodec.readUtf16String(ch);
        holderName = StreamCodec.readUtf16String(ch);
        expiry = StreamCodec.readUtf16String(ch);
        routing = StreamCodec.readUtf16String(ch);
        version = StreamCodec.readInt(ch);
        amountCents = StreamCodec.readLong(ch);
        if (amountCents == 17L)
        {
            currency = StreamCodec.readInt(ch);
            cvv = StreamCodec.readUtf16String(ch);
        }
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
        return 7007;
    }

    @Override
    public final int getCommand()
    {
        return 1;
    }

    @Override
    public final PacketIO createItem()
    {
        return new NamePair();
    }
}
