package app.userapi;

import java.io.IOException;
import java.util.Date;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

/**
 * Fourteen fields go on the wire in declaration order; send, receive and available must list them
 * identically or every later field is misread.
 */
public final class AccountProfile implements PacketIO
{
	public String firstName;
	public String lastName;
    
	public long accountId;
    
	public String street;
    public String city;
    
    public Date birthDate;
    
    public String postalCode;
    public String region;
    public String country;
    
    public String phone;
    public String email;
    
    public long balance;
    
    public String website;
    
	public String targetFolder;

	@Override
	public final int available()
	{
		// The birth date is counted with floatSize, so available stays correct only while
		// writeDate takes the same number of bytes as a float.
		int size =
		
		StreamCodec.utf16FieldSize(this.firstName)
		+ StreamCodec.utf16FieldSize(this.lastName)
		+ StreamCodec.intSize()
		+ StreamCodec.utf16FieldSize(this.street)
		+ StreamCodec.utf16FieldSize(this.city)
		+ StreamCodec.floatSize()
		+ StreamCodec.utf16FieldSize(this.postalCode)
		+ StreamCodec.utf16FieldSize(this.region)
		+ StreamCodec.utf16FieldSize(this.country)
		+ StreamCodec.utf16FieldSize(this.phone)
		+ StreamCodec.utf16FieldSize(this.email)
		+ StreamCodec.intSize()
		+ StreamCodec.utf16FieldSize(this.website);
		
		return size
		        + StreamCodec.utf16FieldSize(targetFolder);
	}
	
	@Override
	public final void send(final ByteChannel c) throws IOException
	{
		StreamCodec.writeUtf16String(c, this.firstName);
		StreamCodec.writeUtf16String(c, this.lastName);
		// The account id is written as an unsigned 32-bit value, so only ids that fit in 32 bits
		// survive a round trip even though the field is a long.
		StreamCodec.writeUInt32(c, this.accountId);
		StreamCodec.writeUtf16String(c, this.street);
		StreamCodec.writeUtf16String(c, this.city);
		StreamCodec.writeDate(c, this.birthDate);
		StreamCodec.writeUtf16String(c, this.postalCode);
		StreamCodec.writeUtf16String(c, this.region);
		StreamCodec.writeUtf16String(c, this.country);
		StreamCodec.writeUtf16String(c, this.phone);
		StreamCodec.writeUtf16String(c, this.email);
		// The balance is also unsigned 32-bit: a negative balance cannot be carried as it stands.
		StreamCodec.writeUInt32(c, this.balance);
		StreamCodec.writeUtf16String(c, this.website);
		StreamCodec.writeUtf16String(c, targetFolder);
	}
	
	@Override
	public final int receive(final ByteChannel c) throws IOException
	{
		this.firstName = StreamCodec.readUtf16String(c);
		this.lastName = StreamCodec.readUtf16String(c);
		this.accountId = StreamCodec.readUInt32(c);
		this.street = StreamCodec.readUtf16String(c);
		this.city = StreamCodec.readUtf16String(c);
		this.birthDate = StreamCodec.readDate(c);
		this.postalCode = StreamCodec.readUtf16String(c);
		this.region = StreamCodec.readUtf16String(c);
		this.country = StreamCodec.readUtf16String(c);
		this.phone = StreamCodec.readUtf16String(c);
		this.email = StreamCodec.readUtf16String(c);
		this.balance = StreamCodec.readUInt32(c);
		this.website = StreamCodec.readUtf16String(c);
		
		targetFolder = StreamCodec.readUtf16String(c);
		// The returned size depends on the string lengths just read.
		return available();
	}
}
