package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Twelve fields; the number is bounded at 50 and the memo at 80, and these bounds must match
 * across all three methods.
 */
public final class InvoiceRecord implements PacketIO
{
	public long invoiceId;
    
	public String number;
    private String billingName;
    private int lineCount;
    private long issuedAt;
	
	public long subtotal;
    public long tax;
    
	public String memo;
    
	private String payerName;
	
	public long total;
	
    public String payerEmail;
    public String payerPhone;
    
	@Override
	public final int available()
	{
		int size =
		
		StreamCodec.intSize()
		+ StreamCodec.utf16FieldSizeBounded(this.number, 50)
		+ StreamCodec.utf16FieldSize(this.billingName)
		+ StreamCodec.signedIntSize()
		+ StreamCodec.intSize()
		+ StreamCodec.intSize()
		+ StreamCodec.intSize()
		+ StreamCodec.utf16FieldSizeBounded(this.memo, 80)
		+ StreamCodec.utf16FieldSize(this.payerName)
		+ StreamCodec.intSize()
		+ StreamCodec.utf16FieldSize(this.payerEmail)
		+ StreamCodec.utf16FieldSize(this.payerPhone);
		
		return size;
	}
	
	@Override
	public final void send(final ByteChannel c) throws IOException
	{
		StreamCodec.writeUInt32(c, this.invoiceId);
		StreamCodec.writeUtf16Bounded(c, this.number, 50);
		StreamCodec.writeUtf16String(c, this.billingName);
		StreamCodec.writeInt(c, this.lineCount);
		// Issue time, subtotal, tax and total are unsigned 32-bit and cannot carry negative
		// values.
		StreamCodec.writeUInt32(c, this.issuedAt);
		StreamCodec.writeUInt32(c, this.subtotal);
		StreamCodec.writeUInt32(c, this.tax);
		StreamCodec.writeUtf16Bounded(c, this.memo, 80);
		StreamCodec.writeUtf16String(c, this.payerName);
		StreamCodec.writeUInt32(c, this.total);
		StreamCodec.writeUtf16String(c, this.payerEmail);
		StreamCodec.writeUtf16String(c, this.payerPhone);
	}
	
	@Override
	public final int receive(final ByteChannel c) throws IOException
	{
		this.invoiceId = StreamCodec.readUInt32(c);
		this.number = StreamCodec.readUtf16Bounded(c, 50);
		this.billingName = StreamCodec.readUtf16String(c);
		this.lineCount = StreamCodec.readInt(c);
		this.issuedAt = StreamCodec.readUInt32(c);
		this.subtotal = StreamCodec.readUInt32(c);
		this.tax = StreamCodec.readUInt32(c);
		this.memo = StreamCodec.readUtf16Bounded(c, 80);
		this.payerName = StreamCodec.readUtf16String(c);
		this.total = StreamCodec.readUInt32(c);
		this.payerEmail = StreamCodec.readUtf16String(c);
		this.payerPhone = StreamCodec.readUtf16String(c);
		
		// The size depends on the strings decoded above.
		return available();
	}
}
