/*
 * Describes a time span and a place as a PacketIO packet. The wire carries two unsigned 32-bit
 * times, then latitude and longitude as doubles, then the address, city and country strings. send
 * and receive walk the fields in that order, and available sums their sizes using the current
 * string values.
 */
package app.userapi;

import java.io.IOException;
import ds.api.abstractapi.ByteChannel;
import ds.api.abstractapi.PacketIO;
import ds.api.abstractapi.StreamCodec;

public final class GeoLocation implements PacketIO {
    /** 起始时间。 */
    public long startTime;

    public long endTime;

    /** 纬度。 */
    public double latitude;

    /** 经度。 */
    public double longitude;

    public String address;

    private String city;

    private String country;

    @Override
    public final int available() {
        int c = 0;
        // These two int-sized slots cover startTime and endTime.
        c += (StreamCodec.intSize());
        c += (StreamCodec.intSize());
        c += (StreamCodec.doubleSize());
        c += (StreamCodec.doubleSize());
        c += (StreamCodec.utf16FieldSize(this.address));
        c += (StreamCodec.utf16FieldSize(this.city));
        c += (StreamCodec.utf16FieldSize(this.country));
        return c;
    }

    @Override
    public final void send(ByteChannel stream) throws IOException {
        StreamCodec.writeUInt32(stream, this.startTime);
        StreamCodec.writeUInt32(stream, this.endTime);
        StreamCodec.writeDouble(stream, this.latitude);
        StreamCodec.writeDouble(stream, this.longitude);
        StreamCodec.writeUtf16String(stream, this.address);
        StreamCodec.writeUtf16String(stream, this.city);
        StreamCodec.writeUtf16String(stream, this.country);
    }

    @Override
    public final int receive(ByteChannel stream) throws IOException {
        this.startTime = StreamCodec.readUInt32(stream);
        this.endTime = StreamCodec.readUInt32(stream);
        this.latitude = StreamCodec.readDouble(stream);
        this.longitude = StreamCodec.readDouble(stream);
        this.address = StreamCodec.readUtf16String(stream);
        this.city = StreamCodec.readUtf16String(stream);
        this.country = StreamCodec.readUtf16String(stream);
        // Returns the size of the decoded values, which includes the three strings just read.
        return this.available();
    }
}
