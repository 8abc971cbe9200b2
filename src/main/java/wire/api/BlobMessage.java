package wire.api;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.Request;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.StreamCodec;

/**
 * Downloads one chunk of an upgrade package: the platform in offset, the chunk length, the chunk
 * size (chunkCount) and the package name (title). The reply carries the length taken (createdStamp),
 * the bytes and their count (payload, modifiedStamp) and the package size (accessStamp); mimeType
 * names the package to ask for.
 */
public final class BlobMessage extends Request {
	
	public int offset;
	public int length;
	public long chunkCount;
	public String title;
	
	// response
	public int createdStamp;
	public long modifiedStamp;
	public long accessStamp;
	public String mimeType;
	public byte[] payload;
	
	public static final RequestFlags KIND_BLOB = new RequestFlags (0, true, true, false, false);
	
	@Override
	public final int computeSize()
	{
		int avail = 0;
		avail += StreamCodec.intSize();
		avail += StreamCodec.intSize();
		avail += StreamCodec.uInt32Size();
		avail += StreamCodec.utf16FieldSize(title);
		return avail;
	}
	
	@Override
	public final void writeTo(ByteChannel channel) throws IOException
	{
		StreamCodec.writeInt(channel, offset);
		StreamCodec.writeInt(channel, length);
		StreamCodec.writeUInt32(channel, chunkCount);
		StreamCodec.writeUtf16String(channel, title);
	}
	
	@Override
	public final int receiveRequest(ByteChannel channel) throws IOException
	{
		offset = StreamCodec.readInt(channel);
		length = StreamCodec.readInt(channel);
		chunkCount = StreamCodec.readUInt32(channel);
		title = StreamCodec.readUtf16String(channel);
		return computeSize();
	}
	
	/**
	 * Reads the reply body (createdStamp, modifiedStamp, accessStamp, mimeType, payload) and returns the sizes of the fields read,
	 * summed.
	 */
	@Override
	public final int readFrom(ByteChannel channel) throws IOException
	{
		createdStamp = StreamCodec.readInt(channel);
		modifiedStamp = StreamCodec.readUInt32(channel);
		accessStamp = StreamCodec.readUInt32(channel);
		mimeType = StreamCodec.readUtf16String(channel);
		payload = StreamCodec.readByteArray(channel);
		int resultSize = 0;
		resultSize += StreamCodec.intSize();
		resultSize += StreamCodec.uInt32Size();
		resultSize += StreamCodec.uInt32Size();
		resultSize += StreamCodec.utf16FieldSize(mimeType);
		resultSize += StreamCodec.byteArraySize(payload);
		return resultSize;
	}
	
	@Override
	public final int getCommand() {
		return 1;
	}
	
	@Override
	public final int getId() {
		return 0x1850;
	}
	
}
